/*
 * Reuses HomeTest's launch and text helpers and asserts nothing. It passes whenever MainActivity
 * starts and the four TextViews are found.
 */
package com.selvoro.softwareupdate;

import static com.selvoro.softwareupdate.HomeTest.launch;
import static com.selvoro.softwareupdate.HomeTest.text;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): runs MainActivity under Robolectric and prints what the home screen
 * shows. Not part of the test run: `-Dtest=Start` selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        View home = launch().getWindow().getDecorView();
        System.out.println("Installed apps: " + text(home, R.id.show_application));
        System.out.println("User apps: " + text(home, R.id.app_list));
        System.out.println("System apps: " + text(home, R.id.sym_list));
        // Printed without a caption.
        System.out.println(text(home, R.id.name_dev));
    }
}
