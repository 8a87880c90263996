/*
 * Static helpers over a private "PersistentUser" preferences file. setRating only ever writes
 * true, so isRating reports false until the first call and true from then on.
 */
package com.selvoro.softwareupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps about its user: whether they have rated it.
 */
public class PersistentUser {
    private static final String RATING = "isRating";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PersistentUser", Context.MODE_PRIVATE);
    }

    public static boolean isRating(Context context) {
        return prefs(context).getBoolean(RATING, false);
    }

    public static void setRating(Context context) {
        // commit writes to disk before returning, so a following isRating sees the flag.
        prefs(context).edit().putBoolean(RATING, true).commit();
    }
}
