/*
 * Lists the device's system apps and opens a detail screen for the one tapped. onCreate first puts
 * every installed application's package name into listSystem. It then removes each non-system
 * package that has a non-empty label, so listSystem ends up holding the system apps plus any user
 * app whose label is empty. The inner ImageAdapter reads listSystem by row position, and
 * onItemClick uses the same position, so the list must not change after setAdapter. A banner and
 * an interstitial ad load from one shared request, and the back button shows the interstitial as
 * it finishes the screen.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ListSystemActivity extends Activity implements
        AdapterView.OnItemClickListener {

    TextView textTitle;
    List<ApplicationInfo> packages;
    List<PackageInfo> packs;
    ListView lv;
    ImageButton ib_back;
    PackageManager manager;
    PackageInfo info;
    ArrayList<String> updateListPK;
    String date;


    /**
     * Package names of user apps with non-empty labels, gathered only so they can be subtracted
     * from listSystem.
     */
    List<String> listInstall = new ArrayList<String>();
    /**
     * Starts as every installed package name and, after onCreate, holds the rows of the list,
     * indexed by adapter position.
     */
    List<String> listSystem = new ArrayList<String>();


    /**
     * One request object serves both the banner and the interstitial.
     */
    private AdRequest adRequest;
    private InterstitialAd intAd;
    private AdView adView;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_list);

        // Gets the current year
        date = new SimpleDateFormat("yyyy").format(new Date());

        // Creates an ad request
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(
                        Integer.parseInt(date) - 14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true).addKeyword("update")
                .addKeyword("software").addKeyword("system")
                .addKeyword("android").addKeyword("update android")
                .addKeyword("android update").build();



        // Loads ads into the adView
        adView = (AdView) findViewById(R.id.adsView);
        // The birthday set on the request is February 1 of the parsed current year minus 14, so a
        // year string parsed as N gives N − 14; the request also tags itself for child-directed
        // treatment.
        adView.loadAd(adRequest);

        // Prepares an ad listener
        adView.setAdListener(new AdListener() {

            public void onAdLoaded() {

                // The banner becomes visible only once an ad has loaded; a failed load leaves its
                // visibility as the layout set it.
                adView.setVisibility(View.VISIBLE);
            }
        });

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        // Loaded here so it has a chance to be ready before the back button asks to show it.
        intAd.loadAd(adRequest);



        textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText("System List");
        lv = (ListView) findViewById(R.id.placelist);
        updateListPK = getIntent().getStringArrayListExtra("PkListUpdate");
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button ends this screen, shows the interstitial and slides out to the
                // right, the reverse of the left slide used when a detail screen opens.
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });

        manager = getPackageManager();

        // Every installed application, system or not, seeds listSystem; user apps are taken out
        // below.
        packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);
        packs = manager.getInstalledPackages(0);

        for (ApplicationInfo packageInfo : packages) {
            listSystem.add(packageInfo.packageName);
        }

        for (PackageInfo packInfo : packs) {
            if (packInfo != null) {
                // A clear FLAG_SYSTEM bit marks a user-installed package, and only those go on to
                // the label check.
                if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    CharSequence labelCS = packInfo.applicationInfo
                            .loadLabel(manager);
                    Log.e("pkgMgr", "" + labelCS.length());
                    if (labelCS != null) {
                        String labelStr = labelCS.toString();
                        if (labelStr.length() > 0) {// skip packages with empty
                            // names
                            listInstall.add(packInfo.packageName);
                            Log.e("pkgMgr", packInfo.packageName);
                        }
                    }
                }
            }
        }



        // What remains after removing user apps are the system apps
        for (int i = 0; i < listInstall.size(); i++) {
            // List.remove(Object) drops the first equal entry, if there is one. Example: installed
            // A (system), B (user, labelled), C (user, empty label) leaves listSystem as A and C.
            listSystem.remove(listInstall.get(i));

        }

        Log.e("pkgSize", "" + listSystem.size());

        // The adapter reads listSystem live, so listSystem has to be fully built before this call.
        lv.setAdapter(new ImageAdapter(this));
        lv.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(ListSystemActivity.this,
                SystemActivity.class);
        // getItem and getItemId carry no data, so the click position indexes listSystem directly;
        // the package name goes to SystemActivity under DetailAPK.
        intent.putExtra("DetailAPK", listSystem.get(position));
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);

    }

    /**
     * Binds each listSystem entry to a list_update row showing icon, label, package name and
     * version.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return listSystem.size();
        }

        /**
         * Returns no item; rows and clicks work from the position into listSystem instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches a row's four child views so that a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView imgIcon;
            TextView txtName;
            TextView txtPackage;
            TextView txtVersion;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Inflated without a parent; the holder goes into the view's tag so later reuse
                // can fetch it.
                convertView = mInflater.inflate(R.layout.list_update, null);

                holder = new ViewHolder();
                holder.imgIcon = (ImageView) convertView
                        .findViewById(R.id.imgIcon);
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.txtName);
                holder.txtPackage = (TextView) convertView
                        .findViewById(R.id.txtPackage);
                holder.txtVersion = (TextView) convertView
                        .findViewById(R.id.txtVersion);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // info is an activity field overwritten for each row bound; the label and version
                // below read it. A package not found leaves it null: the row shows the package
                // name as its label and no version.
                info = manager.getPackageInfo(listSystem.get(position),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
                e.printStackTrace();
            }

            Drawable icon = null;
            try {
                icon = getPackageManager().getApplicationIcon(
                        listSystem.get(position));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // When the icon lookup fails, this sets a null drawable, which clears any icon left
            // over from the row's previous use.
            holder.imgIcon.setImageDrawable(icon);

            // The label falls back to the raw package name when getPackageInfo failed above.
            holder.txtName
                    .setText(info == null ? listSystem.get(position)
                            : info.applicationInfo.loadLabel(
                            getPackageManager()).toString());
            holder.txtPackage.setText(listSystem.get(position));
            holder.txtVersion.setText(info == null ? "" : "" + info.versionName);

            return convertView;
        }
    }
}
