/*
 * Same detail screen as AppActivity, but its overridden actionIntent points the button at the
 * system settings page for the package.
 */
package com.selvoro.softwareupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * AppActivity for a system package: the button opens the system's app-info screen.
 */
public class SystemActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because that is where btnAction is assigned.
        btnAction.setText(R.string.app_info);
    }

    @Override
    Intent actionIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + pk));
    }
}
