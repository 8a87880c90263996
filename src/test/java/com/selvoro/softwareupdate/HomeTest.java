/*
 * Robolectric tests of the home screen, plus helpers the other test classes share. install adds a
 * fake package labelled "Label <name>" with version "v-<name>", next takes the next queued started
 * Intent or null, launch builds MainActivity through full start-up, and text reads a TextView. The
 * tests cover the app counts, the pulsing border, the drawer and its entries, and when the rating
 * dialog appears and where it leads.
 */
package com.selvoro.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "v-" + packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Label " + packageName;
        // Only this flag decides which list a package joins, and the non-empty label also passes
        // ScanActivity.userApps' label check.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static MainActivity launch() {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCounts() {
        // The app itself is the third user app.
        install("a.one", false);
        install("a.two", false);
        install("s.one", true);
        install("s.two", true);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        View home = controller.get().getWindow().getDecorView();
        // The total is the four packages installed here plus the app under test.
        assertEquals("5", text(home, R.id.show_application));
        assertEquals("3 App", text(home, R.id.app_list));
        assertEquals("2 App", text(home, R.id.sym_list));
        // Only checks that home_center has an Animation, not what the animation is.
        assertNotNull(home.findViewById(R.id.home_center).getAnimation());

        // The border pulses until the activity is destroyed.
        View border = home.findViewById(R.id.home_cicle_border);
        float alpha = border.getAlpha();
        // Advancing the main looper's clock by 160 ms runs the animation frames due in that time,
        // so the alpha must have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160));
        assertNotEquals(alpha, border.getAlpha(), 0f);
        // After destroy, a further second of looper time must leave the alpha unchanged.
        controller.destroy();
        alpha = border.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(alpha, border.getAlpha(), 0f);
    }

    /** Robolectric draws no frames: the drawer's slide settles on the scroll that a frame runs. */
    static DrawerLayout settle(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        // One second of looper time is taken as enough for the slide; the final idle runs whatever
        // the scroll step posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    @Test
    public void drawerOpensFromToolbarAndRunsEntries() {
        MainActivity main = launch();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_actionbar);
        ArrayList<View> found = new ArrayList<View>();
        // The navigation button is found by its content description, which is the drawer_open
        // string the toggle sets while the drawer is closed.
        toolbar.findViewsWithText(found, main.getText(R.string.drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        DrawerLayout drawer = settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the open drawer; the second one finishes MainActivity.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The fragment's view is the ListView itself, since onCreateView returns it directly.
        ListView list = (ListView) main.getFragmentManager()
                .findFragmentById(R.id.fragment_drawer).getView();
        // Positions 0 and 1 are checked by action (device info settings, a chooser), and positions
        // 2 and 3 by target class (feedback, agreement).
        String[] expected = {Settings.ACTION_DEVICE_INFO_SETTINGS, Intent.ACTION_CHOOSER,
                FeedbackActivity.class.getName(), UserAgreementActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // A null view is enough, because onItemClick reads only the position.
            list.performItemClick(null, i, i);
            Intent intent = next();
            // Each tap must queue exactly one Intent; a missing one makes next() return null and
            // this line throw.
            assertEquals(expected[i], i < 2 ? intent.getAction()
                    : intent.getComponent().getClassName());
        }
    }

    @Test
    public void ratingIsAskedEveryThirdLaunch() {
        MainActivity.valueOfLaunchCountModified = false; // a new process
        launch();
        launch(); // created again in the same process
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity.valueOfLaunchCountModified = false;
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity.valueOfLaunchCountModified = false;
        launch();
        // Only launches after a reset are expected to count, so this is the third counted launch
        // and the first that may show the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static void rate(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        // The click is handled through a posted message, so idle lets onClick run and queue its
        // Intent before next() is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingSubmitOpensStoreOrMail() {
        MainActivity main = launch();
        main.ShowDialog();
        // The expected store-then-mail split requires forceMode off and an upper bound of 3 or 4,
        // since 4 stars must reach it and 2 must not.
        rate(4);
        // The store URI carries the app's own package name, taken from the context.
        assertEquals("market://details?id=com.selvoro.softwareupdate", next().getDataString());
        main.ShowDialog();
        rate(2);
        assertEquals("mailto:" + main.getText(R.string.feedback_support_email),
                next().getDataString());

        // The Submits above stored the rated flag, and three counted launches must then show no
        // dialog; reset clears the dialogs left over from rating.
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) {
            MainActivity.valueOfLaunchCountModified = false;
            launch();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
