/*
 * The fragment casts its host activity to this type on each tap.
 */
package com.selvoro.softwareupdate.navigation;

/**
 * Implemented by the activity that holds a NavigationDrawerFragment; called with the position of
 * the tapped drawer entry.
 */
public interface DrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
