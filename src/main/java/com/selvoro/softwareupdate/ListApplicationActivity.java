/*
 * Shows every user app in ListUpdateActivity's list and supplies the package names itself instead
 * of receiving them.
 */
package com.selvoro.softwareupdate;

import android.os.Bundle;

/**
 * Lists the user apps with ListUpdateActivity's rows; a row opens AppActivity.
 */
public class ListApplicationActivity extends ListUpdateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list goes into this activity's own Intent under the key ScanActivity uses, before
        // super.onCreate runs.
        getIntent().putStringArrayListExtra("PkListUpdate",
                ScanActivity.userApps(getPackageManager()));
        super.onCreate(savedInstanceState);
        textTitle.setText(R.string.title_installed);
    }
}
