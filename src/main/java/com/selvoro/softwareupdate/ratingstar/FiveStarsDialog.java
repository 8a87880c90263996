/*
 * Callers configure the dialog through chained setters, then call showAfter. showAfter keeps a
 * request counter in its own preferences file and builds an AlertDialog around the
 * dialog_five_stars layout, with this object as the Submit listener. onClick reads the RatingBar
 * stored by the last showAfter, so it relies on showAfter having run first.
 */
package com.selvoro.softwareupdate.ratingstar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.selvoro.softwareupdate.R;
import com.selvoro.softwareupdate.utils.PersistentUser;

/**
 * A five-star rating prompt. Submit records that the user has rated, then opens the app's store
 * page for a rating at or above the upper bound (any rating in force mode), else an e-mail to the
 * support address. Cancel just closes it.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {
    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean forceMode;
    /**
     * Stays 0 unless set, and every rating is at least 0, so without setUpperBound Submit always
     * opens the store.
     */
    private int upperBound;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts this request in preferences and shows the dialog once it has been asked more than
     * {@code times} times; 0 shows it at once.
     */
    public void showAfter(int times) {
        SharedPreferences prefs = context.getSharedPreferences("FiveStarsDialog",
                Context.MODE_PRIVATE);
        // The count is stored before the check, so every call increments it whether or not the
        // dialog shows. Example: showAfter(2) on a fresh install stores 1 and then 2 without
        // showing, shows on the third call when the count is 3, and shows on every later call
        // because nothing here resets the count.
        int asked = prefs.getInt("asked", 0) + 1;
        prefs.edit().putInt("asked", asked).commit();
        if (asked > times) {
            // Inflated without a parent because the AlertDialog hosts it; ratingBar is replaced on
            // each show, so onClick reads the most recent dialog's bar.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_five_stars, null);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            new AlertDialog.Builder(context).setTitle(title).setMessage(rateText)
                    .setView(view).setPositiveButton(R.string.submit, this)
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The rated flag is stored before either Intent is started, whatever the rating.
        PersistentUser.setRating(context);
        // Example with an upper bound of 4: four stars opens the store and two stars opens mail,
        // while forceMode sends both to the store.
        if (forceMode || ratingBar.getRating() >= upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            context.startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + supportEmail)));
        }
    }
}
