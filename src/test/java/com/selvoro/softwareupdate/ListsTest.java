/*
 * Robolectric tests of the three package lists and the detail screens, each starting from two fake
 * user and two fake system packages. start checks that a queued Intent targets the expected class
 * before building that activity from it, so every hop from tap to screen is verified by class
 * name. rows flattens each bound row to label|package|version and sorts the result, so the package
 * manager's order does not matter; the detail helpers tap a row, follow its Intent and press the
 * action button.
 */
package com.selvoro.softwareupdate;

import static com.selvoro.softwareupdate.HomeTest.install;
import static com.selvoro.softwareupdate.HomeTest.launch;
import static com.selvoro.softwareupdate.HomeTest.next;
import static com.selvoro.softwareupdate.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * The third row is the app under test, with its own label and version.
     */
    static final List<String> USER_ROWS = Arrays.asList("Label a.one|a.one|v-a.one",
            "Label a.two|a.two|v-a.two", "Software Update|com.selvoro.softwareupdate|1.0");

    @Before
    public void installApps() {
        install("a.one", false);
        install("a.two", false);
        install("s.one", true);
        install("s.two", true);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails here, before anything is built, when a tap started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Binds every row of the list, sorted as "label|package|version". */
    static List<String> rows(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.placelist);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates and binds a fresh row, so rows that would
            // be off screen are read too.
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(text(row, R.id.txtName) + "|" + text(row, R.id.txtPackage) + "|"
                    + text(row, R.id.txtVersion));
        }
        // Plain string order, so an uppercase "Label" row sorts before a lowercase package name,
        // for example "Label s.two|…" before "s.one|…".
        Collections.sort(rows);
        return rows;
    }

    /** Taps the second row and opens the detail screen that it starts, for the tapped package. */
    static <T extends AppActivity> T tapSecondRow(Activity list, Class<T> type) {
        ListView lv = (ListView) list.findViewById(R.id.placelist);
        // Position 1 is the second row in adapter order, which need not be the second row after
        // sorting.
        lv.performItemClick(null, 1, 1);
        T detail = start(type, next());
        // The extra must name the package of the row that was tapped, read again from the adapter.
        assertEquals(text(lv.getAdapter().getView(1, null, lv), R.id.txtPackage),
                detail.getIntent().getStringExtra("DetailAPK"));
        return detail;
    }

    static Intent detailShowsAndActs(AppActivity detail, String pk) {
        View screen = detail.getWindow().getDecorView();
        // The expected label and version follow install's naming pattern.
        assertEquals("Label " + pk + "|" + pk + "|v-" + pk, text(screen, R.id.txtName) + "|"
                + text(screen, R.id.txtPackage) + "|" + text(screen, R.id.txtVersion));
        detail.findViewById(R.id.btn_action).performClick();
        return next();
    }

    @Test
    public void scanListsUserApps() {
        launch().findViewById(R.id.rl_scan).performClick();
        ScanActivity scan = start(ScanActivity.class, next());
        // ScanActivity finishes inside onCreate, so it is already finishing once built.
        assertTrue(scan.isFinishing());
        Activity list = start(ListUpdateActivity.class, next());
        assertEquals(USER_ROWS, rows(list));
        tapSecondRow(list, AppActivity.class);
    }

    @Test
    public void appDetailOpensStorePage() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(
                launch(), AppActivity.class).putExtra("DetailAPK", "a.two");
        // The store URI is built from the "DetailAPK" extra alone.
        Intent store = detailShowsAndActs(start(AppActivity.class, intent), "a.two");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=a.two", store.getDataString());
    }

    @Test
    public void installedListsUserApps() {
        launch().findViewById(R.id.ins_btn).performClick();
        Activity list = start(ListApplicationActivity.class, next());
        // The title is set after the parent's onCreate, replacing the inherited one.
        assertEquals("Installed Apps", text(list.getWindow().getDecorView(), R.id.textTitle));
        assertEquals(USER_ROWS, rows(list));
        tapSecondRow(list, AppActivity.class);
    }

    @Test
    public void systemListOpensAppInfo() {
        launch().findViewById(R.id.sys_btn).performClick();
        Activity list = start(ListSystemActivity.class, next());
        // Only the two flagged packages appear, because the app under test is not a system
        // package.
        assertEquals(Arrays.asList("Label s.one|s.one|v-s.one", "Label s.two|s.two|v-s.two"),
                rows(list));
        // A system row opens SystemActivity rather than AppActivity.
        SystemActivity detail = tapSecondRow(list, SystemActivity.class);
        String pk = detail.getIntent().getStringExtra("DetailAPK");
        Intent info = detailShowsAndActs(detail, pk);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + pk, info.getDataString());
    }

    @Test
    public void rowOfMissingPackageShowsOnlyItsName() {
        Activity list = start(ListUpdateActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(launch(), ListUpdateActivity.class).putStringArrayListExtra(
                        "PkListUpdate", new ArrayList<String>(Arrays.asList("a.one", "gone"))));
        // "gone" is not installed, so its row shows the package name as the label and an empty
        // version.
        assertEquals(Arrays.asList("Label a.one|a.one|v-a.one", "gone|gone|"), rows(list));

        Activity system = start(ListSystemActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(list, ListSystemActivity.class));
        // s.one is deleted after the list was built. Its row is expected to stay but, bound
        // afterwards, to show only its name, so the list keeps the names it was created with while
        // each row's details are looked up when it is bound.
        shadowOf(list.getPackageManager()).deletePackage("s.one");
        assertEquals(Arrays.asList("Label s.two|s.two|v-s.two", "s.one|s.one|"), rows(system));
    }

    @Test
    public void listBackFinishesWithSlide() {
        Activity list = start(ListUpdateActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(launch(), ListUpdateActivity.class)
                .putStringArrayListExtra("PkListUpdate", new ArrayList<String>()));
        // The back button comes from the shared header, which finishes with a slide to the right.
        list.findViewById(R.id.ib_back).performClick();
        assertTrue(list.isFinishing());
        assertEquals(R.anim.anim_slide_out_right,
                shadowOf(list).getPendingTransitionExitAnimationResourceId());
    }
}
