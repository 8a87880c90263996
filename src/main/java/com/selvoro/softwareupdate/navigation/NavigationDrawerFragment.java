/*
 * Builds the drawer's content in code as a white ListView of the drawer_items strings and forwards
 * taps to the host activity. The host must call setup once the fragment's view is in its layout.
 * setup stores the DrawerLayout and the container view, which isDrawerOpen and closeDrawer need,
 * so calling either of those before setup throws a NullPointerException.
 */
package com.selvoro.softwareupdate.navigation;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvoro.softwareupdate.R;

/**
 * The drawer's list of entries. A tap hands its position to the activity's DrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No layout resource is used, so the order of drawer_items alone fixes the position each
        // entry passes to the callback.
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(this);
        return list;
    }

    /**
     * Joins the drawer to the toolbar's navigation button.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle makes the toolbar's navigation button open and close the drawer; the two
        // strings become that button's content description in each state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState brings the indicator in step with the drawer's state at setup time, and the
        // listener keeps it in step afterwards.
        toggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * A host activity that does not implement DrawerCallbacks fails here with a
     * ClassCastException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((DrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
    }
}
