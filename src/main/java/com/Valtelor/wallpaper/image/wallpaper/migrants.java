/*
 * Shows a gallery of wallpaper images packaged as app resources and lets the user set one as
 * wallpaper, save it to the Downloads folder, or share it, while ad placements are driven by a
 * configuration that can be refreshed from Firebase. At creation, loadStrings turns an encoded raw
 * resource into name/value pairs in the "ballet" preferences, and nearly every later string,
 * number and path is read back from there. The configuration is a RemoteConfig kept as JSON under
 * "kernels" with a version under "grazing". onCreate compares that version with the one in the
 * database and then applies the local copy, publishes a default, or downloads the newer record,
 * and each of these ends in applyConfig. Gallery scrolling, resuming and the three buttons then
 * reuse the parsed config, and ImageLoader decodes the selected full-size image off the main
 * thread into the shared preview.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class migrants extends Activity  implements AdapterView.OnItemSelectedListener, View.OnClickListener {




    /**
     * Lets the nested ImageLoader store its decoded result on the activity it was given; the
     * bitmap kept here is the one recycled when the next decode replaces it.
     */
    static void setCachedBitmap(migrants activity, Bitmap bmp) {
        activity.cachedBitmap = bmp;
    }

    /**
     * Bitmap currently shown in the preview, held so it can be recycled before a newer decode
     * takes its place.
     */
    private Bitmap cachedBitmap;
    private Gallery gallery;
    private ImageView preview;
    /**
     * Decode in flight, if any; the loader clears it after posting a result, and it is cancelled
     * on a new selection or on destroy.
     */
    private migrants.ImageLoader loader;
    /**
     * Resource ids for gallery thumbnails and for the matching full-size images; the same position
     * indexes both lists, so they line up only while every name in both arrays resolves.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> rawIds;
    String schema;
    String redskinsPref;
    /**
     * Counts thumbnail views built by the adapter since the last ad check; compared against config
     * thresholds and reset to zero each time a check fires.
     */
    int viewCounter = 0;
    boolean loadingDisabled;

    String ncaaValueA;



    /**
     * Version number read from the database child "detecting"; null until the read returns, or
     * when that child has no value.
     */
    Long remoteTags;
    boolean remoteLoaded;
    AdRecord pendingRecord;

    int quality;

    String topsValue;
    /**
     * Drawn once per onCreate in 1..quality and compared with the config's premier value to decide
     * whether ads stay enabled this session.
     */
    long randomDraw;
    int permissionRequest;
    /**
     * Which button is waiting on the storage permission prompt: 1 is save to Downloads, 2 is
     * share; onRequestPermissionsResult resumes that action.
     */
    int pendingAction;

    /**
     * Every pref read and write in this activity goes to the private "ballet" file; after each
     * apply the field is fetched again from getSharedPreferences.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Configuration last parsed from the "kernels" JSON; applyConfig, the adapter and refreshCache
     * each parse it again before use.
     */
    RemoteConfig config;
    AdRecord remoteConfig;
    AdRecord storedRecord;
    RemoteConfig mLocalConfig;
    RemoteConfig newConfig;
    String emptyString;
    /**
     * Default config version, parsed from the "leading" pref. A stored version of zero is replaced
     * by it, and a local version below it skips the offline apply.
     */
    long threshold;
    long sampleLimit;
    /**
     * Version of the locally stored config from "grazing", or threshold after a first-run save.
     */
    Long storedGrazing;

    FirebaseDatabase database;
    DatabaseReference wallpaperRef;
    /**
     * resumeCount counts onResume calls on this instance; refreshCount counts ad checks triggered
     * by gallery scrolling and chooses which threshold the adapter compares against.
     */
    long resumeCount;
    long refreshCount;


    /**
     * Resource type name passed to getIdentifier when image names are turned into ids.
     */
    String resourceType;

    String nameA;
    String nameB;
    String folderA;
    String folderB;
    String ncaaValue;
    String watchersPref;
    String nameC;
    String sopranoPref;
    String nosePref;
    String nameE;
    String nameF;
    String databasePath;

    String ncaaValueB;
    String hunksPref;
    String expectedTops;

    /**
     * These strings are concatenated into cache, Downloads and MediaStore paths and column names;
     * all come from the prefs that loadStrings fills.
     */
    String  renaultPref;
    String  fileBase;
    String  cacheDirName;
    String  extensionPart;
    String  mediaPrefix;
    String  touchedValue;
    String  storagePath;
    String  fileSuffix;
    String  pathSuffix;
    String  dataColumn;
    String  mimeColumn;
    String  dateColumn;
    String  civiliansPref;
    String nameB1;

    /**
     * Name of the image last saved to Downloads; copyToDownloads sets it and onImageSaved uses it
     * to build the recorded path.
     */
    String selectedName;
    String chooserTitle;

    boolean pendingFlag;



    /**
     * Passes every activity result to AdHelper without inspecting it, so the ad code receives the
     * results of activities it starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        AdHelper.onResult(requestCode, resultCode, imageReturnedIntent);
    }







    /**
     * Order matters here: loadStrings must fill the prefs before any getString below, and
     * setupViews runs before the config branch so the gallery exists whatever the network outcome.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        // Per-instance counters start at zero, so the first onResume, which follows onCreate, can
        // be told apart from later ones.
        refreshCount = 0;
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        editor=prefs.edit();
        // Fills the "ballet" prefs from the packaged resource; if this step stores nothing, every
        // getString that follows returns the empty default.
        loadStrings();
        emptyString = "";
        schema = prefs.getString("schema", emptyString);
        redskinsPref = prefs.getString("redskins", emptyString);

        ncaaValueA = prefs.getString("operated", emptyString);
        nameA = prefs.getString("glitter", emptyString);
        nameB = prefs.getString("gonzalez", emptyString);
        ncaaValue = prefs.getString("theories", emptyString);
        folderA = prefs.getString("arya", emptyString);
        folderB = prefs.getString("estate", emptyString);
        watchersPref = prefs.getString("watchers", emptyString);
        nameC = prefs.getString("homecoming", emptyString);
        sopranoPref = prefs.getString("soprano", emptyString);
        nosePref = prefs.getString("nose", emptyString);
        nameE = prefs.getString("assuming", emptyString);
        nameF = prefs.getString("standards", emptyString);
        databasePath = prefs.getString("cycle", emptyString);

        hunksPref = prefs.getString("hunks", emptyString);
        ncaaValueB = prefs.getString("realty", emptyString);
        expectedTops = prefs.getString("slug", emptyString);

        topsValue = prefs.getString("elaborate", emptyString);

        renaultPref = prefs.getString("renault", emptyString);
        fileBase = prefs.getString("erected", emptyString);
        cacheDirName = prefs.getString("painful", emptyString);
        extensionPart = prefs.getString("paavan", emptyString);
        mediaPrefix = prefs.getString("materially", emptyString);
        touchedValue = prefs.getString("touched", emptyString);
        storagePath = prefs.getString("favors", emptyString);
        fileSuffix = prefs.getString("barrels", emptyString);
        pathSuffix = prefs.getString("download", emptyString);
        dataColumn = prefs.getString("suede", emptyString);
        dateColumn = prefs.getString("para", emptyString);
        mimeColumn = prefs.getString("napa", emptyString);
        civiliansPref = prefs.getString("civilians", emptyString);


        resourceType = prefs.getString("convey", emptyString);
        chooserTitle = prefs.getString("messaging", emptyString);

        // Both keys fall back to the "schema" pref when missing, and parseLong and parseInt throw
        // NumberFormatException if the chosen text is not a decimal number; threshold and quality
        // read the same key.
        threshold = Long.parseLong(prefs.getString("leading", schema));
        sampleLimit = Long.parseLong(prefs.getString("unemployed", schema));
        quality = Integer.parseInt(prefs.getString("leading", schema));

        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCounter = 0;
        AdHelper.init(this);

        Random random = new Random();
        // nextInt needs quality greater than zero; with quality 10 the draw lies between 1 and 10.
        randomDraw = random.nextInt(quality) + 1;

        editor=prefs.edit();
        // Per-launch state: "antenna" counts launches, the counters "sarup", "heaters" and
        // "staple" restart at zero, and "savar" (ads allowed) and "seville" are reset below before
        // any config is applied.
        editor.putString("ncaa", ncaaValue);
        editor.putLong("antenna", prefs.getLong("antenna", 0) + 1);
        editor.putLong("sarup", 0);
        editor.putLong("heaters", 0);
        editor.putLong("staple", 0);

        // Stores an independent draw in 1..quality under "madin" followed by each of eight
        // pref-derived names.
        Random randomGenerator = new Random();
        int randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + nameA, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + nameB, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + folderA, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + folderB, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + nameC, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + sopranoPref, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + nameE, randomRange);

        randomGenerator = new Random();
        randomRange = randomGenerator.nextInt(quality) + 1;
        editor.putLong("madin" + nameF, randomRange);

        editor.putBoolean("savar", true);
        editor.putBoolean("seville", false);

        editor.putString("decorative", prefs.getString("lars", emptyString));

        editor.apply();
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);

        // Views and resource lists are built before any ad decision, so the gallery appears
        // whether or not the config branch below completes.
        setupViews();

        Gson gson = new Gson();


        // An empty "kernels" string means no config has been saved yet; storedGrazing then stays 0
        // and a default config is saved just below.
        String json=prefs.getString("kernels", emptyString);
        storedRecord = new AdRecord();
        storedGrazing = 0L;

        if (!json.equals(emptyString)) {
            storedRecord.outback = gson.fromJson(json, RemoteConfig.class);
            storedGrazing = prefs.getLong("grazing", 0L);
            storedRecord.detecting=storedGrazing ;
        }

        // First run: a default config is written with version threshold, and storedGrazing becomes
        // threshold so the offline branches below apply it.
        if (storedGrazing == 0) {
            saveLocalConfig();
            storedGrazing = threshold;
        }

        // Version check against the database, with three outcomes traced below; every offline or
        // failing path falls back to applying the local config, but only when storedGrazing is at
        // least threshold.
        if (isOnline()) {

            try {

                if (isPlayServicesAvailable(this)) {
                    remoteTags = null; // null by default

                    database = FirebaseDatabase.getInstance();



                    wallpaperRef = database.getReference(databasePath + prefs.getString("composers", emptyString)).child("detecting");

                    remoteLoaded = false;
                    // Reads only the version child, once; the full record is fetched by
                    // loadRemoteConfig only when the versions differ.
                    database.getReference(databasePath + prefs.getString("composers", emptyString)).child("detecting").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            remoteLoaded = true;
                            remoteTags = snapshot.getValue(Long.class);

                            // no remote version yet: publish the default config
                            if (remoteTags == null) {
                                // pushConfig builds the default from prefs and writes it with
                                // version threshold; remoteTags is then set to threshold so the
                                // comparison below treats the record just written as current.
                                pushConfig();
                                remoteTags = new Long(threshold);

                            }


                            // Long.equals compares values. Stored 3 and remote 3 apply the local
                            // JSON; remote 5 against stored 3 downloads the record.
                            if (remoteTags.equals(storedGrazing)) {
                                applyConfig();
                            } else {

                                // A remote value of 999 keeps the local copy as long as the local
                                // version is not below threshold; with threshold 3, stored 3
                                // applies locally while stored 2 downloads the full record.
                                if ((remoteTags == 999) && (storedGrazing >= threshold)) {
                                    applyConfig();
                                } else {
                                    loadRemoteConfig();
                                }
                            }
                        }

                        // Database errors reach the user only when "seville" is true; otherwise
                        // the failure is silent and the local config is applied under the usual
                        // threshold rule.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;

                            if (getSharedPreferences("ballet", Context.MODE_PRIVATE).getBoolean("seville", false)) {
                                Toast.makeText(migrants.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            if (storedGrazing >= threshold) {
                                applyConfig();
                            }
                        }
                    });
                } else {

                    // Without Play Services no database access is attempted.
                    if (getSharedPreferences("ballet", Context.MODE_PRIVATE).getBoolean("seville", false)) {
                        Toast.makeText(migrants.this, "approx", Toast.LENGTH_LONG).show();
                    }


                    if (storedGrazing >= threshold) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {

                // Any exception thrown while setting up the database read lands here; its message
                // is shown under the same "seville" rule.
                if (getSharedPreferences("ballet", Context.MODE_PRIVATE).getBoolean("seville", false)) {
                    Toast.makeText(migrants.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // default scenario
                if (storedGrazing >= threshold) {
                    applyConfig();
                }
            }
        } else {
            // default scenario
            if (storedGrazing >= threshold) {
                applyConfig();
            }
        }

    }



    /**
     * Asks for write and read storage access under request code permissionRequest; the answer
     * arrives in onRequestPermissionsResult, which looks only at the first grant result, the write
     * permission.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
    }


    /**
     * Publishes a default config, replacing the whole record at databasePath plus the "composers"
     * pref with version threshold. The four numeric fields go through Long.parseLong, so each of
     * those prefs needs a decimal number or this throws.
     */
    private void pushConfig() {

        newConfig = new RemoteConfig();

        newConfig.premier = Long.parseLong(prefs.getString("closing", emptyString));
        newConfig.skipped = 0;

        newConfig.helsinki = Long.parseLong(prefs.getString("adjust", emptyString));
        newConfig.pharmacies = Long.parseLong(prefs.getString("leased", emptyString));
        newConfig.parody = Long.parseLong(prefs.getString("strap", emptyString));

        newConfig.vanessa = prefs.getString("interval", emptyString);
        newConfig.administer = prefs.getString("cameroon", emptyString);
        newConfig.audience = prefs.getString("ultra", emptyString);
        newConfig.tops = topsValue;

        // Slot strings start empty; applyConfig and the other readers also turn null slots into
        // empty strings before building an AdSlot.
        newConfig.lieutenant11 = emptyString;
        newConfig.lieutenant12 = emptyString;
        newConfig.lieutenant21 = emptyString;
        newConfig.lieutenant22 = emptyString;
        newConfig.lieutenant31 = emptyString;
        newConfig.lieutenant32 = emptyString;
        newConfig.lieutenant41 = emptyString;
        newConfig.lieutenant42 = emptyString;

        // Wrap the config together with its version
        AdRecord record = new AdRecord();
        record.detecting = threshold;
        record.outback = newConfig;

        database.getReference(databasePath + prefs.getString("composers", emptyString)).setValue(record);
    }

    /**
     * Builds the same default config as pushConfig but keeps it locally: JSON under "kernels" and
     * version threshold under "grazing", written through the editor obtained earlier in onCreate.
     */
    private void saveLocalConfig() {
        newConfig = new RemoteConfig();

        newConfig.premier = Long.parseLong(prefs.getString("closing", emptyString));
        newConfig.skipped = 0;

        newConfig.helsinki = Long.parseLong(prefs.getString("adjust", emptyString));
        newConfig.pharmacies = Long.parseLong(prefs.getString("leased", emptyString));
        newConfig.parody = Long.parseLong(prefs.getString("strap", emptyString));

        newConfig.vanessa = prefs.getString("interval", emptyString);
        newConfig.administer = prefs.getString("cameroon", emptyString);
        newConfig.audience = prefs.getString("ultra", emptyString);
        newConfig.tops = topsValue;

        newConfig.lieutenant11 = emptyString;
        newConfig.lieutenant12 = emptyString;
        newConfig.lieutenant21 = emptyString;
        newConfig.lieutenant22 = emptyString;
        newConfig.lieutenant31 = emptyString;
        newConfig.lieutenant32 = emptyString;
        newConfig.lieutenant41 = emptyString;
        newConfig.lieutenant42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        editor.putLong("grazing", threshold);
        editor.putString("kernels", json);
        editor.apply();
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the full record once, saves its config and version as the new local copy and
     * applies it. A null record leaves the local copy untouched and applies nothing, and a
     * cancelled read shows a fixed message.
     */
    private void loadRemoteConfig() {
        database.getReference(databasePath + prefs.getString("composers", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue maps the node into AdRecord: detecting carries the version, outback the
                // config.
                remoteConfig = snapshot.getValue(AdRecord.class);

                if (remoteConfig != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.outback);
                    editor.putString("kernels", json);
                    editor.putLong("grazing", remoteConfig.detecting);
                    editor.apply();
                    prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);

                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(migrants.this, "mubarak", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Decides whether ads are allowed this session, then, unless the config marks the expected
     * tops value, starts loading both ad slots. It expects "kernels" to hold JSON, which every
     * caller ensures by saving or downloading a config first.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("kernels", emptyString), RemoteConfig.class);

        // Turns ads off for this session when the launch draw exceeds premier: with quality 10 and
        // premier 7, draws 8 to 10 clear "savar", about three launches in ten.
        if (randomDraw > config.premier) {
            editor.putBoolean("savar", false);
            editor.apply();
            prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        }

        // When tops equals the expected value from prefs, "seville" is set, which enables the
        // error toasts, and neither ad slot is loaded.
        if (config.tops.equals(expectedTops)) {
            editor.putBoolean("seville", true);
            editor.apply();
            prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        } else {
            // A missing field is replaced with an empty string so AdSlot always receives a
            // non-null value.
            if (config.lieutenant21 == null) {
                config.lieutenant21 = "";
            }
            AdSlot startSlot = new AdSlot(config.lieutenant21);

            // Four gates for the first slot: the impression and click counts AdHelper reports for
            // folderA stay under the slot's limits, "syamantak" is below 1, and "savar" is still
            // true; only then does shouldShow weigh the first-time, interval and limit settings
            // before a rewarded load.
            if ((AdHelper.getImpressionCount(this, folderA) < startSlot.maxDailyShows) && (AdHelper.getClickCount(this, folderA) < startSlot.maxDailyClicks) && (prefs.getLong("syamantak", 0) < 1) && (prefs.getBoolean("savar", false))) {
                if (AdHelper.shouldShow(this, folderA, startSlot.adFirstTime, startSlot.adEvery, startSlot.adLimit)) {
                    AdHelper.setAdType(startSlot.network);
                    AdHelper.loadAdWithReward(startSlot.adId, this, startSlot.digitalId, folderA);
                }
            }

            if (config.lieutenant22 == null) {
                config.lieutenant22 = "";
            }
            // The second slot, keyed by folderB, uses the same four gates but loads without the
            // shouldShow check; refreshCache and onResume later show or reload it.
            AdSlot scrollSlot = new AdSlot(config.lieutenant22);

            if ((AdHelper.getImpressionCount(this, folderB) < scrollSlot.maxDailyShows) && (AdHelper.getClickCount(this, folderB) < scrollSlot.maxDailyClicks) && (prefs.getLong("syamantak", 0) < 1) && (prefs.getBoolean("savar", false))) {
                AdHelper.setAdType(scrollSlot.network);
                AdHelper.loadAd(scrollSlot.adId, this, folderB);
            }
        }
    }

    /**
     * Only write permission is checked; on versions before M onClick never calls this.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }




    /**
     * Streams the full-size raw resource for this position straight to the system wallpaper; on
     * success it reports RESULT_OK and runs onWallpaperSet, and on IOException it only logs.
     */
    private void setWallpaperAt(int position) {
        // Set this image as the wallpaper
        try (InputStream wallpaperStream = getResources().openRawResource(rawIds.get(position))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            // Failed to set wallpaper
            Log.e("duration", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // destroyAds runs before super.onDestroy. A running decode is cancelled so it cannot post to
        // a destroyed activity.
        AdHelper.destroyAds(this);
        super.onDestroy();
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    /**
     * Each selection starts a fresh decode of the full-size image; a decode still running for an
     * earlier selection is cancelled first, so an older result cannot overwrite a newer one.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
// do not overlap, few things as important as correctness of the wallpaper
            loader.cancelDecode();
        }
        // While loadingDisabled is set, selections leave the preview unchanged.
        if (!loadingDisabled) {
            loader = (migrants.ImageLoader)
                    new migrants.ImageLoader(this).execute(position);
        }
    }


    /**
     * The first onResume follows onCreate and does nothing, because applyConfig already handled
     * the ads; from the second on, the folderB slot is loaded or kept under the same four gates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean lControl2;
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);

        resumeCount = resumeCount + 1;

        if (resumeCount > 1) {

            lControl2 = false;

            if (resumeCount == 2) {
                lControl2 = true;
            }

            if (resumeCount > 2) {
                lControl2 = true;
            }

            if (lControl2) {
                if (config.lieutenant22 == null) {
                    config.lieutenant22 = "";
                }

                AdSlot scrollSlot = new AdSlot(config.lieutenant22);

                if ((AdHelper.getImpressionCount(this, folderB) < scrollSlot.maxDailyShows) && (AdHelper.getClickCount(this, folderB) < scrollSlot.maxDailyClicks) && (prefs.getLong("syamantak", 0) < 1) && (prefs.getBoolean("savar", false))) {

                    // Loads only when no ad is ready; an ad already ready for folderB is kept as
                    // it is.
                    if (!AdHelper.isAdReady(this)) {
                        AdHelper.setAdType(scrollSlot.network);
                        AdHelper.loadAd(scrollSlot.adId, this, folderB);
                    } else {
                        // When isAdReady reports true for a folder other than folderB, destroyAds runs
                        // before loading for folderB. When it already matches folderB, nothing is
                        // reloaded.
                        if (!AdHelper.lastPlacementAlt.equals(folderB)) {
                            AdHelper.destroyAds(this);
                            AdHelper.setAdType(scrollSlot.network);
                            AdHelper.loadAd(scrollSlot.adId, this, folderB);
                        }
                    }
                }
            }

            if (!lControl2) {
                finish();
            }


        }
    }



    /**
     * Resumes the action stored in pendingAction once the first requested permission is granted;
     * the request code is not checked, and on denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                // copyToDownloads must succeed before onImageSaved runs, because that method
                // relies on selectedName.
                if (copyToDownloads(gallery.getSelectedItemPosition())) {
                    onImageSaved();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }


    /**
     * Turns resource names from two string arrays into ids of type resourceType in package pkg; a
     * name that resolves to 0 is skipped, which shortens its list and moves every later position
     * down by one.
     */
    private void collectResources(Resources res,
                                  String pkg,
                                  int arrayResId,
                                  int thumbResId) {
        // Collect the full-size images
        String[] paths = res.getStringArray(arrayResId);

        for (String path : paths) {
            int resId = res.getIdentifier(path, resourceType, pkg);
            if (resId != 0) {
                rawIds.add(resId);
            }
        }
        // Collect the thumbnails
        String[] thumbs = res.getStringArray(thumbResId);
        for (String thumb : thumbs) {
            int resId = res.getIdentifier(thumb, resourceType, pkg);
            if (resId != 0) {

                thumbIds.add(resId);
            }
        }

    }


    /**
     * Rebuilds both id lists from the avaya (full-size) and statutes (thumbnail) arrays; 24 is
     * only the starting capacity.
     */
    private void loadResourceIds() {
        int length = 24;
        thumbIds = new ArrayList<>(length);
        rawIds = new ArrayList<>(length);



        // collect from resources array
        Resources res = getResources();
        collectResources(res, getApplication().getPackageName(),
                R.array.avaya, R.array.statutes
        );

    }

    /**
     * After a wallpaper is set, records the "mammals" value under "cyclone", bumps "sarup" (reset
     * each launch) and "sedan" (kept across launches), then opens terry.
     */
    public void onWallpaperSet() {

        editor=prefs.edit();
        editor.putString("cyclone", prefs.getString("mammals", emptyString));
        editor.putLong("sarup", prefs.getLong("sarup", 0) + 1);
        editor.putLong("sedan", prefs.getLong("sedan", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        Intent open=new Intent(this, terry.class);
        startActivity(open);
    }


    /**
     * After a save, records under "cyclone" a path built from the "salary" and "rainfall" prefs
     * and the same name parts as copyToDownloads, bumps "heaters" (reset each launch) and
     * "tenant", then opens terry.
     */
    public void onImageSaved() {
        editor=prefs.edit();

        editor.putString("cyclone", prefs.getString("salary", emptyString) + prefs.getString("rainfall", emptyString) + mediaPrefix + selectedName + extensionPart + pathSuffix);
        editor.putLong("heaters", prefs.getLong("heaters", 0) + 1);
        editor.putLong("tenant", prefs.getLong("tenant", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        Intent open=new Intent(this,terry.class);
        startActivity(open);
    }



    /**
     * Three buttons act on the gallery's selected position: cest shares, moldova saves to
     * Downloads, cashmere sets the wallpaper. From Android M, share and save first need write
     * permission; without it the action number is stored and the prompt shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cest:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // Do the file write
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.moldova:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (copyToDownloads(gallery.getSelectedItemPosition())) {
                            onImageSaved();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (copyToDownloads(gallery.getSelectedItemPosition())) {
                        onImageSaved();
                    }
                }
                break;
            case R.id.cashmere:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
        }
    }


    /**
     * Decodes the full-size image, writes it as PNG to one file under the cache subdirectory
     * cacheDirName, and offers it through a chooser via a FileProvider content URI. PNG ignores
     * the quality argument, and an IOException ends the method before anything is shared.
     */
    private void shareImage( int selection){
        InputStream imageStream = getResources().openRawResource(rawIds.get(selection));
        Bitmap cacheImage = BitmapFactory.decodeStream(imageStream);


        try {
            imageStream.close();

            File cachePath = new File(getCacheDir(), cacheDirName);
            cachePath.mkdirs();
            // The path is built by string concatenation on the directory, so storagePath has to
            // supply the separator; the File built below for the URI must name this same file.
            FileOutputStream stream = new FileOutputStream(cachePath + storagePath + fileBase + extensionPart + fileSuffix); // overwrites this image every time
            cacheImage.compress(Bitmap.CompressFormat.PNG, quality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), cacheDirName);

        File newFile = new File(imagePath,  fileBase + extensionPart + fileSuffix);

        // The authority must match a FileProvider declared for this app, and getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths that provider exposes.
        Uri contentUri = FileProvider.getUriForFile(this, "com.Valtelor.wallpaper.image.wallpaper", newFile);
        if (contentUri != null) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));


            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    /**
     * True only for ConnectionResult.SUCCESS; any other status, such as services missing or out of
     * date, skips the database.
     */
    public boolean isPlayServicesAvailable(Context context) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Reads the raw resource edit as text, decodes it with decodeHex using a key that xorEncode
     * builds from two string literals, and stores lines as prefs. Each line is split on double
     * quotes: "a": "b" gives the parts empty, a, ": ", b, so a becomes the name and b the value.
     * Lines with four parts or fewer are ignored, and the return value is always empty.
     */
    @SuppressWarnings("deprecation")
    private String loadStrings() {
        BufferedReader in = null;
        try {
            InputStream raw = getResources().openRawResource(R.raw.edit);
            in = new BufferedReader(new InputStreamReader(raw));
            // available() sizes the buffer and a single read fills it; the decoded text is then
            // built from the whole buffer.
            int size = raw.available();
            char[] bytes = new char[size];
            in.read(bytes);
            in.close();
            String json = new String(bytes);

            json = decodeHex(json, xorEncode("com.Valtelor.wallpaper.image.wallpapergoogle", "repapllaw.egami.repapllaw.dnuorgkcaB.moc"));

            editor = prefs.edit();
            String[] items = json.split("\n");
            for (int i = 0; i < items.length; i++) {
                String[] split = items[i].split("\"");
                if (split.length > 3) {
                    String name = split[1];
                    String value = split[3];
                    editor.putString(name, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Decodes a string of hex digit pairs, XORing each byte with the key character at the same
     * pair index; the key is doubled until it covers half the input length. Example: the pair "4a"
     * with key char 'A' (0x41) gives 0x4a ^ 0x41 = 0x0b. An odd-length input makes the last
     * substring throw, and a non-hex pair throws NumberFormatException.
     */
    private static String decodeHex(String value_a, String value_b) {
        StringBuilder output = new StringBuilder();
        String temp = value_b;
        while (temp.length() < value_a.length() / 2) {
            temp += temp;
        }
        for (int i = 0; i < value_a.length(); i += 2) {
            String value_c = value_a.substring(i, i + 2);
            int decimal = Integer.parseInt(value_c, 16);
            output.append(Character.toString((char) (decimal ^ temp.charAt(i / 2))));
        }
        return output.toString();
    }

    /**
     * Works the other way: XORs each character with the repeated key and writes the result as
     * lowercase hex, padded to two digits. Example: 'a' (0x61) with key 'b' (0x62) gives 0x03,
     * written as "03".
     */
    private static String xorEncode(String value_a, String value_b) {
        String output = "";
        String temp = value_b;
        while (temp.length() < value_a.length()) {
            temp += temp;
        }
        for (int i = 0; i < value_a.length(); i++) {
            Integer c = (int) value_a.charAt(i);
            Integer k = (int) temp.charAt(i);
            Integer x = c ^ k;
            String v = Integer.toHexString(x);
            if (v.length() < 2) {
                v = "0" + v;
            }
            if (i == 0) {
                output = v;
            } else {
                output += v;
            }
        }
        return output;
    }

    /**
     * Reports whether an active network is connected; having no network at all gives null and
     * therefore false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Decodes one full-size image in the background. cancelDecode stops both the BitmapFactory
     * decode and the task, and a result is applied on the main thread only if neither was
     * cancelled.
     */
    class ImageLoader extends AsyncTask<Integer, Void, Bitmap> {
        migrants activity;
        BitmapFactory.Options options;

        ImageLoader(migrants activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 without dithering keeps full colour depth for the preview; an
            // OutOfMemoryError during decode yields null and leaves the preview unchanged.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.rawIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            if (isCancelled() || options.mCancel) {
// the decoding was cancelled part way; drop the results
                bitmap.recycle();
            } else {
                // The previous bitmap is released before the new one takes its place in the
                // preview and in cachedBitmap.
                if (activity.cachedBitmap != null) {
                    activity.cachedBitmap.recycle();
                }
                activity.preview.setImageBitmap(bitmap);

                setCachedBitmap(activity, bitmap);

                Drawable drawable = activity.preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                activity.preview.postInvalidate(); // force UI update pre-maturely
                // Clearing the loader records that no decode is pending when the next selection
                // arrives.
                setLoader(activity, null);
            }
        }
    }

    /**
     * The id lists are loaded before the adapter is attached, because the adapter's getCount reads
     * thumbIds; the views below are looked up in the layout from the second setContentView.
     */
    private void setupViews() {
        viewCounter = 0;
        setContentView(R.layout.answering);

        loadResourceIds();

        setContentView(R.layout.answering);

        gallery = (Gallery) findViewById(R.id.latency);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false); //  load image after fling is finished


        // Button listeners
        findViewById(R.id.cashmere).setOnClickListener(this);
        findViewById(R.id.moldova).setOnClickListener(this);
        findViewById(R.id.cest).setOnClickListener(this);

        preview = (ImageView) findViewById(R.id.debashish);
    }

    static void setLoader(migrants activity, migrants.ImageLoader loader) {
        activity.loader = loader;
    }



    /**
     * Feeds thumbnails to the gallery and, while building views, counts them and calls
     * refreshCache once the config thresholds are passed.
     */
    private class ImageAdapter extends BaseAdapter {
        migrants activity;
        private LayoutInflater inflater;

        ImageAdapter(migrants activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each view built counts toward the ad check. The first check fires when viewCounter minus
         * 5 exceeds helsinki, later ones when viewCounter exceeds pharmacies: with helsinki 10 and
         * pharmacies 8, the first fires on the 16th view and the next nine views later. The config
         * is parsed again from prefs on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            viewCounter++;

            config = new Gson().fromJson(prefs.getString("kernels", emptyString), RemoteConfig.class);

            if (config != null) {
                if (refreshCount == 0) {
                    if (((activity.viewCounter) - 5) > config.helsinki) {
                        activity.refreshCache();
                        activity.viewCounter = 0;
                        refreshCount = refreshCount + 1;
                    }
                } else {
                    if (activity.viewCounter > config.pharmacies) {
                        activity.refreshCache();
                        activity.viewCounter = 0;
                        refreshCount = refreshCount + 1;
                    }
                }
            }

            // if it's not recycled, inflate a new view
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.sophie, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            // Position indexes thumbIds here, while ImageLoader uses the same position in rawIds.
            int thumbRes = activity.thumbIds.get(position);
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("gaps", String.format(
                        "warm", thumbRes, position));
            }

            return imageView;

        }
    }




    /**
     * Shows the folderB ad when the four gates pass, shouldShow agrees and an ad is already
     * loaded; otherwise it does nothing, and loading is left to applyConfig and onResume.
     */
    private void refreshCache() {
        config = new Gson().fromJson(prefs.getString("kernels", emptyString), RemoteConfig.class);

        if (config.lieutenant22 == null) {
            config.lieutenant22 = "";
        }
        AdSlot scrollSlot = new AdSlot(config.lieutenant22);

        if ((AdHelper.getImpressionCount(this, folderB) < scrollSlot.maxDailyShows) && (AdHelper.getClickCount(this, folderB) < scrollSlot.maxDailyClicks) && (prefs.getLong("syamantak", 0) < 1) && (prefs.getBoolean("savar", false))) {
            if (AdHelper.shouldShow(this, folderB,scrollSlot.adFirstTime, scrollSlot.adEvery, scrollSlot.adLimit)) {
                if (AdHelper.isAdReady(this)) {
                    AdHelper.showAd(this, scrollSlot.digitalId, folderB);
                }
            }
        }
    }


    /**
     * Copies the original bytes of the selected image, looked up again by its name from the avaya
     * array, to the public Downloads folder; returns true unless an IOException occurs. The name
     * is taken at the same position used for rawIds, so the two agree only while every name
     * resolved.
     */
    private boolean copyToDownloads(int selection) {

        InputStream previewStream = getResources().openRawResource(rawIds.get(selection));
        Bitmap destImage = BitmapFactory.decodeStream(previewStream);
        Resources resources = getResources();
        String[] textureArray = resources.getStringArray(R.array.avaya);
        selectedName = textureArray[selection];

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Path: the Downloads directory, then storagePath, the "rainfall" pref, mediaPrefix, the
        // image name, extensionPart and pathSuffix, joined with no separator added.
        String imagePath = downloads.getAbsolutePath() + storagePath + prefs.getString("rainfall", emptyString) + mediaPrefix + selectedName + extensionPart + pathSuffix;

        File file = new File(imagePath);
        int imageResource = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        InputStream ins = getResources().openRawResource(imageResource);

        try {
            previewStream.close();
            copyToFile(ins, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Creates the parent folders and the file, copies the stream in 1024-byte chunks until read
     * returns no bytes, closes both streams, then registers the new file with MediaStore.
     */
    public void copyToFile(InputStream input, File destFile) throws IOException {
        File destParent = destFile.getParentFile();

        destParent.mkdirs();
        destFile.createNewFile();
        FileOutputStream outStream = new FileOutputStream(destFile);
        final byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0) {

            outStream.write(buffer, 0, bytesRead);
        }
        input.close();
        outStream.close();

        registerMedia(destFile);
    }

    /**
     * Adds a MediaStore image row for the file: its path under the column named mediaPrefix plus
     * dataColumn, a wildcard MIME type built from fileBase, and the current time in milliseconds
     * under dateColumn.
     */
    private void registerMedia(File destFile) {
        ContentValues image = new ContentValues();
        image.put(mediaPrefix + dataColumn, destFile.getAbsolutePath());
        image.put(mimeColumn, fileBase+"/*");
        image.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when it
     * is missing and cannot be created.
     */
    public static boolean ensureDirectory(String path) {

        File directory = new File(path);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("dependency :: ", "manibhushan");
            return false;
        }
        return true;
    }


}
