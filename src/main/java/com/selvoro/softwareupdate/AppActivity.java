/*
 * Turns the package name passed in the "DetailAPK" extra into a detail screen. onCreate fills the
 * views from the package manager, then wires the button to whatever actionIntent returns, so a
 * subclass changes only the button's target by overriding that method. Other screens call the
 * static header helper after their own setContentView.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the "DetailAPK" package's icon, label, package name and version. The button opens its
 * store page.
 */
public class AppActivity extends Activity {
    String pk;
    Button btnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        header(this, R.string.title_app);

        // The package name is shown before the lookup, so it stays on screen even when the lookup
        // fails.
        pk = getIntent().getStringExtra("DetailAPK");
        ((TextView) findViewById(R.id.txtPackage)).setText(pk);
        PackageManager manager = getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which is only logged, and the icon,
            // label and version stay as the layout has them. Because the version is joined to an
            // empty string, a null versionName shows as the text "null".
            PackageInfo info = manager.getPackageInfo(pk, 0);
            ((ImageView) findViewById(R.id.imgIcon)).setImageDrawable(
                    info.applicationInfo.loadIcon(manager));
            ((TextView) findViewById(R.id.txtName)).setText(
                    info.applicationInfo.loadLabel(manager));
            ((TextView) findViewById(R.id.txtVersion)).setText("" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Kept in a field so SystemActivity can relabel it once this onCreate has returned.
        btnAction = (Button) findViewById(R.id.btn_action);
        btnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(actionIntent());
            }
        });
    }

    Intent actionIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pk));
    }

    /**
     * Sets the header's title; its back button finishes with the slide-right transition.
     */
    static void header(final Activity activity, int title) {
        ((TextView) activity.findViewById(R.id.textTitle)).setText(title);
        // The current layout must contain textTitle and ib_back; otherwise findViewById returns
        // null and these calls throw.
        activity.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });
    }
}
