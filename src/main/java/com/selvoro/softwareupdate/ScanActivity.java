/*
 * A screen with no layout of its own. onCreate computes the user-app package names, starts
 * ListUpdateActivity with them and finishes at once, so it is not left on the back stack.
 * ListApplicationActivity reuses the static filter.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Gathers the user apps, hands them to ListUpdateActivity in "PkListUpdate" and finishes.
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ListUpdateActivity.class);
        intent.putStringArrayListExtra("PkListUpdate", userApps(getPackageManager()));
        startActivity(intent);
        finish();
    }

    /**
     * MainActivity's rule for a user app: FLAG_SYSTEM clear and a non-empty label.
     */
    static ArrayList<String> userApps(PackageManager manager) {
        ArrayList<String> list = new ArrayList<String>();
        // Only packageName and applicationInfo are read, so flags 0 asks for nothing extra.
        // Example: two third-party packages, two system ones and this app give three names, in the
        // package manager's order.
        for (PackageInfo packInfo : manager.getInstalledPackages(0)) {
            if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && packInfo.applicationInfo.loadLabel(manager).length() > 0) {
                list.add(packInfo.packageName);
            }
        }
        return list;
    }
}
