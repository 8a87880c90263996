/*
 * Home screen that starts crash reporting, wires the navigation drawer, runs the ripple, rotation
 * and alpha-pulse animations, and routes three buttons to the scan, installed-app and system-app
 * screens. onCreate counts installed applications and shows the total and the user apps
 * (non-system packages with a non-empty label). It also shows their difference as the system
 * count. While PersistentUser.isRating returns false, onCreate bumps a launch counter kept in this
 * activity's preferences and opens the rating dialog when the count is a multiple of three. The
 * alpha pulse runs on a Handler that onDestroy clears.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.selvoro.softwareupdate.navigation.DrawerCallbacks;
import com.selvoro.softwareupdate.navigation.NavigationDrawerFragment;
import com.selvoro.softwareupdate.ratingstar.FiveStarsDialog;
import com.selvoro.softwareupdate.ripple.RippleBackground;
import com.selvoro.softwareupdate.utils.PersistentUser;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements DrawerCallbacks {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private Toolbar mToolbar;

    TextView nameDev, show_application, appList, symList;
    RelativeLayout rl_scan, ins_btn, sys_btn;
    Context mContext;
    /**
     * Total installed applications; the system count shown is this minus the size of listPk.
     */
    int sizeList;
    PackageManager manager;
    List<ApplicationInfo> packages;
    List<PackageInfo> packs;
    /**
     * Package names of user apps with non-empty labels, used only for the count.
     */
    List<String> listPk = new ArrayList<String>();
    RippleBackground rippleBackground;
    ImageView homeCenter, home_cicle_border;
    Handler handler;

    //Rating
    static public SharedPreferences preferences;
    // Static like the flag below, so that an activity created again in the same process, which
    // skips re-reading the count, still holds it.
    static int launchCount;
    /**
     * True once this process has stored an incremented count. It gates both the re-read in
     * onCreate and the dialog, and it is reset when the dialog opens.
     */
    static public boolean valueOfLaunchCountModified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before the layout and the rest of onCreate run.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        mContext = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        // setup needs the DrawerLayout and toolbar from the layout just set, so it has to follow
        // setContentView.
        mNavigationDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        rippleBackground = (RippleBackground) findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        nameDev = (TextView) findViewById(R.id.name_dev);
        nameDev.setText("Developer by SampleStudio");

        homeCenter = (ImageView) findViewById(R.id.home_center);

        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.rotate_around_center_point);
        homeCenter.startAnimation(animation);

        home_cicle_border = (ImageView) findViewById(R.id.home_cicle_border);

        show_application = (TextView) findViewById(R.id.show_application);
        appList = (TextView) findViewById(R.id.app_list);
        symList = (TextView) findViewById(R.id.sym_list);

        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        rl_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });

        ins_btn = (RelativeLayout) findViewById(R.id.ins_btn);
        ins_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListApplicationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });

        sys_btn = (RelativeLayout) findViewById(R.id.sys_btn);
        sys_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListSystemActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });

        // Starts the border pulse; onDestroy relies on handler having been set here.
        animateCircle();

        manager = getPackageManager();

        packages = manager
                .getInstalledApplications(PackageManager.GET_META_DATA);
        // Example: 120 applications here and 35 qualifying user apps below give the texts 120, 35
        // App and 85 App.
        sizeList = packages.size();
        show_application.setText("" + sizeList);
        packs = manager.getInstalledPackages(0);

        for (PackageInfo packInfo : packs) {
            if (packInfo != null) {
                if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    CharSequence labelCS = packInfo.applicationInfo
                            .loadLabel(manager);
                    Log.e("pkgMgr", "" + labelCS.length());
                    if (labelCS != null) {
                        String labelStr = labelCS.toString();
                        if (labelStr.length() > 0) {// skip packages with empty
                            // names

                            listPk.add(packInfo.packageName);
                            Log.e("pkgMgr", packInfo.packageName);
                        }
                    }
                }
            }
        }

        appList.setText("" + listPk.size() + " App");
        // The system count is derived rather than measured: it covers every application not
        // counted as a labelled user app, including user apps with empty labels.
        symList.setText("" + (sizeList - listPk.size()) + " App");
        if (!PersistentUser.isRating(mContext)) {

            // Reads the stored count, increments it and commits it synchronously. Once the flag is
            // set, later creations in the same process skip this block until a dialog resets the
            // flag.
            if (!valueOfLaunchCountModified) {
                preferences = getPreferences(MODE_PRIVATE);
                launchCount = preferences.getInt("launchCount", 0);

                // If commit fails, the flag stays false, so no dialog appears even on a multiple
                // of three, and the next onCreate reads and increments again.
                if (preferences.edit().putInt("launchCount", ++launchCount)
                        .commit()) {
                    valueOfLaunchCountModified = true;
                }
                Log.e("launchCount", "" + launchCount + "-"
                        + valueOfLaunchCountModified);
            }

            // Ask for a rating every third launch
            if ((launchCount % 3) == 0) {

                // Trace: a stored 2 becomes 3, the commit succeeds and 3 % 3 is 0, so the flag is
                // cleared and the dialog shows. Because the flag is now false, the next onCreate
                // in this process reads and increments to 4 instead of showing the dialog again.
                if (valueOfLaunchCountModified) {
                    valueOfLaunchCountModified = false;

                    ShowDialog();
                    Log.e("launchCountFinish", "" + launchCount + "-"
                            + valueOfLaunchCountModified);

                }
            }
        }

    }

    /**
     * Posts a runnable that reposts itself every 80 ms, moving home_cicle_border's alpha by 0.05
     * per tick.
     */
    private void animateCircle() {
        handler = new Handler();

        // Pulses the border's alpha between roughly 0.2 and 1
        Runnable runnable = new Runnable() {

            boolean flag = false;
            // Starts mid-range and falls first, because flag starts false.
            float alpha = .5f;

            @Override
            public void run() {

                home_cicle_border.setAlpha(alpha);

                // The bounds are checked after setAlpha, so the value applied goes one step past
                // each bound before the direction flips.
                if (alpha < 0.2f) {

                    flag = true;

                }

                if (alpha > 1.0f) {

                    flag = false;
                }

                if (flag) {
                    alpha += .05f;
                } else {
                    alpha -= .05f;
                }

                // Reposting from inside run keeps the loop alive until onDestroy removes it.
                handler.postDelayed(this, 80);
            }
        };
        handler.postDelayed(runnable, 80);
	}

    @Override
    protected void onDestroy() {
        // Ends the pulse loop, which would otherwise keep this activity alive.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Positions 0 to 3 open device info settings, a share chooser, feedback and the user
        // agreement; any other position does nothing. Only the last two close the drawer.
        switch (position) {

            case 0:
                final Intent deviceInfo = new Intent(
                        android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(deviceInfo);

                break;
            case 1:
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Your body here";
                String shareSub = "Your subject here";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text subject and
                // body.
                startActivity(Intent.createChooser(sharingIntent, "Share using"));

                break;

            case 2:
                Intent intentFeed = new Intent(this, FeedbackActivity.class);
                startActivity(intentFeed);
                mNavigationDrawerFragment.closeDrawer();
                break;

            case 3:

                Intent intentUse = new Intent(this, UserAgreementActivity.class);
                startActivity(intentUse);
                mNavigationDrawerFragment.closeDrawer();

                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // shut.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the rating dialog with the feedback address from resources and shows it through
     * showAfter(0); onCreate calls it only when the launch count is a multiple of three and a new
     * count has just been stored.
     */
    public void ShowDialog() {
        final FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this,
                getText(R.string.feedback_support_email).toString());
        fiveStarsDialog.setTitle("Rate your experience")
                .setRateText("How would you rate our app?")
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(0);
    }

}
