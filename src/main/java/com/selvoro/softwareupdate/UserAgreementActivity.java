/*
 * Static screen that only inflates the agreement layout and reuses AppActivity.header for its
 * title and back button.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the user agreement in a scrolling view.
 */
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        AppActivity.header(this, R.string.title_agreement);
    }
}
