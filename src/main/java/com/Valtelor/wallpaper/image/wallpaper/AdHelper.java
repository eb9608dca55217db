/*
 * Shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, picked by matching
 * the string given to setAdType against type strings that init reads from the "ballet" preferences
 * file. There are two slots: loadAdWithReward fills a primary slot and shows it as soon as it
 * loads, through showLoadedAd, while loadAd preloads an alternate slot that isAdReady checks and
 * showAd displays. Both show paths count a daily impression first. They then either show at once
 * through showAdNow, or start billings for a result and show only after onResult is forwarded with
 * RESULT_OK. Clicks and impressions are counted per day in preferences, and all state is static,
 * so setAdType and init must run before any load call.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {
    /**
     * Primary slot, created by loadAdWithReward and shown by showAdNow when fromLoadCallback is
     * true; destroyAds only drops the reference.
     */
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Alternate slot, created by loadAd, polled by isAdReady and shown by showAdNow when
     * fromLoadCallback is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAlt;
    /**
     * Facebook counterpart of the primary slot, filled by loadAdWithReward.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Facebook counterpart of the alternate slot, filled by loadAd and polled by isAdReady.
     */
    private static InterstitialAd fbInterstitialAlt;
    /**
     * Shared handle on the "ballet" preferences file. Nearly every method reassigns it from its
     * own activity, so callbacks and showAdNow use whichever handle was set last, and all of them
     * point at the same file.
     */
    private static SharedPreferences prefs;
    /**
     * The three type strings are read from stored preferences by init. adType is compared with
     * them in the order AdMob, Facebook, Unity, so the first match wins.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;

    /**
     * Suffix added to load-error codes in logs and toasts, read from the stored "renault" value.
     */
    private static String errorTag;
    private static String adType;
    private static String emptyString;

    /**
     * Activity from the latest load call; isAdReady and showAd go no further unless the caller has
     * the same local class name.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to showAd. appContext is its application context and is the context used by
     * the toasts in isAdReady, showAd and showAdNow.
     */
    private static Activity appActivity;

    private static Context appContext;
    private static Context toastContext;
    private static String backgroundDefault;

    /**
     * Number of load calls since init; isAdReady returns false while it is zero.
     */
    private static int initCount;
    /**
     * Request code for the billings activity, matched by onResult before it shows the ad.
     */
    private static int requestCode;
    /**
     * Set to true by showLoadedAd and to false by showAd; showAdNow reads it to pick the primary
     * or the alternate slot.
     */
    private static boolean fromLoadCallback;

    private static AdRequest adRequest;
    /**
     * Set to "-" by init and removed from java.sql.Date.toString(), which turns yyyy-mm-dd into
     * yyyymmdd, so the counter keys change each day.
     */
    private static String dateSeparator;

    /**
     * Placement from the last loadAdWithReward call; the primary-slot click counters and both
     * Unity finish callbacks key on it.
     */
    public static String lastPlacement = "";
    /**
     * Placement from the last loadAd call; the alternate AdMob and Facebook click counters key on
     * it.
     */
    public static String lastPlacementAlt;

    public static String lastLabel;
    public static String lastIndexKey;

    /**
     * Unity game id and placement parsed from the app id by loadAdWithReward (primary fields) and
     * by loadAd (Alt fields); each is reset to empty before each parse.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    /**
     * Lower-cases the name, so it only matches stored type strings that are lower case themselves;
     * a null argument throws here. Call it before any load, show or readiness check, since those
     * all call equals on adType.
     */
    public static void setAdType(String app_type){
        adType = app_type.toLowerCase();
    }

    /**
     * Reads configuration once per process: getString with a non-null default leaves facebookType
     * non-null after the first run, so later calls do nothing. It must run before the date-keyed
     * counters are used, because they rely on dateSeparator and emptyString, which are set here.
     */
    public static void init(Activity activity){
        if (facebookType == null){
            prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

            initCount = 0;
            emptyString = "";

            errorTag = prefs.getString("renault", emptyString);
            backgroundDefault = prefs.getString("schema", emptyString);

            facebookType = prefs.getString("clerks", emptyString);
            admobType = prefs.getString("redhat", emptyString);
            unityType = prefs.getString("siding", emptyString);

            // The request code is the stored "background" value, or the stored "schema" value if
            // that is absent. A non-numeric result throws NumberFormatException out of init,
            // because nothing here catches it.
            requestCode = Integer.parseInt(prefs.getString("background", backgroundDefault));

            dateSeparator = "-";
        }
    }

    /**
     * Returns today's impression count for key, as written by showAd and showLoadedAd under
     * "indexes" + yyyymmdd + key, or 0 if nothing was stored today.
     */
    public static long getImpressionCount(Activity activity, String key){
        String keyCombination = "indexes"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)+key;
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

        return prefs.getLong(keyCombination, 0);
    }

    /**
     * Returns today's click count for key, as written by the click callbacks under "believed" +
     * yyyymmdd + key, or 0 if there were none.
     */
    public static long getClickCount(Activity activity, String key){
        String keyCombination = "believed"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)+key;
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

        return prefs.getLong(keyCombination, 0);
    }

    // Counts a request and allows showing after the first adFirstTime requests, then every adEvery requests, while under adLimit
    public static Boolean shouldShow(Activity activity, String adExtra, Long adFirstTime, Long adEvery, Long adLimit){
        // The request counter is raised and saved on every call, even when the answer is false.
        // For adFirstTime 2 and adEvery 3, counters 3, 6 and 9 give triggerCounter 0, 3 and 6 and
        // return true, while 4, 5, 7 and 8 return false.
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String incrementKey = "trench" + adExtra;
        Long finalCounter = prefs.getLong(incrementKey, 0)+1;
        editor.putLong(incrementKey, finalCounter);
        editor.apply();

        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        String showingKey = "madin" + adExtra;
        // The shown count under "madin" + adExtra is only read here and compared with adLimit;
        // this method does not change it.
        Long adShown = prefs.getLong(showingKey, 0);
        // The Long parameters are unboxed, so a null argument throws NullPointerException, and an
        // adEvery of 0 makes the remainder below throw ArithmeticException.
        Long triggerCounter = finalCounter-adFirstTime-1;

        if (finalCounter > adFirstTime && (triggerCounter % adEvery) == 0  && adShown < adLimit){
            return true;
        }
        return false;
    }

    /**
     * Loads into the primary slot, and each network's loaded callback shows it at once through
     * showLoadedAd with the given digitalId and placement. Setup errors are caught and printed,
     * with a toast only when the stored "seville" flag is true.
     */
    public static void loadAdWithReward(String app_id, Activity activity, final Long digitalId, final String placement){
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        try
        {
            currentActivity = activity;
            toastContext = activity;

            lastPlacement = placement;
            lastLabel = placement;


            // Counted before the type check, so isAdReady sees a nonzero count even if no network
            // matched or the load failed.
            initCount++;

            if (adType.equals(admobType)) {
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(app_id);

                // A fresh default request is built for each load; the static field is overwritten
                // by the other slot's load too.
                adRequest = new AdRequest.Builder()
                        .build();

                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The listener can fire after destroyAds has cleared admobAd; the null
                        // check then skips the show.
                        if (admobAd != null){
                            showLoadedAd(currentActivity, digitalId, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode+errorTag);

                        // Error toasts here and elsewhere appear only when the stored "seville"
                        // flag is true.
                        if (prefs.getBoolean("seville", false)){
                            Toast.makeText(toastContext, errorCode+errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    // Leaving the app is counted as the click for AdMob. The count goes into the
                    // same "believed" keys that getClickCount reads.
                    @Override
                    public void onAdLeftApplication() {
                        // Two counters rise together, one for the placement and one for the key
                        // named by the stored "valentine" value. prefs is then reopened from
                        // currentActivity.
                        SharedPreferences.Editor editor = prefs.edit();

                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        String dateKeyCount = "believed" + today + lastPlacement;
                        Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                        editor.putLong(dateKeyCount, countAfterUpdate);

                        String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                        Long aCount = prefs.getLong(mKey, 0)+1;
                        editor.putLong(mKey, aCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobAd.loadAd(adRequest);
            }else if(adType.equals(facebookType)){
                // Facebook takes the app id directly as its placement id.
                fbInterstitial = new InterstitialAd(activity, app_id);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("seville", false)){
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitial != null) {
                            showLoadedAd(currentActivity, digitalId, placement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        String dateKeyCount = "believed" + today + lastPlacement;
                        Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                        editor.putLong(dateKeyCount, countAfterUpdate);

                        String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                        Long aCount = prefs.getLong(mKey, 0)+1;
                        editor.putLong(mKey, aCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbInterstitial.loadAd();
            }else if(adType.equals(unityType)) {
                // The Unity app id packs game id and placement as "game#placement", so "123#video"
                // gives game id 123 and placement video. Any other number of parts leaves both
                // empty and only shows the stored "ditch" message as a toast.
                String[] parts = app_id.split("#");
                unityGameId = "";
                unityPlacement = "";

                if (parts.length == 2){
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    // If the placement is already ready, this call neither initializes nor shows
                    // anything.
                    if (!UnityAds.isReady(unityPlacement)){
                        // The stored "seville" flag is also passed as the test-mode argument of
                        // initialize.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback can report other placements, so only the
                                // parsed one triggers a show.
                                if (placementId.equals(unityPlacement)){
                                    showLoadedAd(currentActivity, digitalId, placement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // A completed view counts as a click. ERROR below adds to the same
                                // two counters, and other finish states add nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                    String dateKeyCount = "believed" + today + lastPlacement;
                                    Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                                    editor.putLong(dateKeyCount, countAfterUpdate);

                                    String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                                    Long aCount = prefs.getLong(mKey, 0)+1;
                                    editor.putLong(mKey, aCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                    String dateKeyCount = "believed" + today + lastPlacement;
                                    Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                                    editor.putLong(dateKeyCount, countAfterUpdate);

                                    String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                                    Long aCount = prefs.getLong(mKey, 0)+1;
                                    editor.putLong(mKey, aCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("seville", false)){
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("seville", false));
                    }
                }else{
                    if (prefs.getBoolean("seville", false)){
                        Toast.makeText(toastContext, prefs.getString("ditch", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e){
            // Any exception during setup, including one from a null adType before setAdType, ends
            // up here and is only printed, with a toast if the flag allows.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("seville", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads the alternate slot without showing it: isAdReady reports when it has loaded, and
     * showAd displays it. It shares currentActivity, toastContext and initCount with
     * loadAdWithReward, so whichever of the two ran last decides which activity may show.
     */
    public static void loadAd(String app_id, Activity activity, String placement){
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        try
        {
            currentActivity = activity;
            toastContext = activity;


            lastPlacementAlt = placement;
            lastLabel = placement;

            initCount++;

            if (adType.equals(admobType)) {
                admobAlt = new com.google.android.gms.ads.InterstitialAd(activity);

                admobAlt.setAdUnitId(app_id);

                adRequest = new AdRequest.Builder()
                        .build();

                admobAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("generating", errorCode + errorTag);

                        if (prefs.getBoolean("seville", false)){
                            Toast.makeText(toastContext, errorCode+errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        // Alternate clicks key on lastPlacementAlt, so they land in the counters
                        // that getClickCount reads for the loadAd placement.
                        String dateKeyCount = "believed" + today + lastPlacementAlt;
                        Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                        editor.putLong(dateKeyCount, countAfterUpdate);

                        String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                        Long aCount = prefs.getLong(mKey, 0)+1;
                        editor.putLong(mKey, aCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                    }

                    // Nothing happens on load; the ad waits for showAd.
                    @Override public void onAdLoaded() {}
                    @Override public void onAdClosed() {}
                    @Override public void onAdOpened() {}
                });
                admobAlt.loadAd(adRequest);
            }else if(adType.equals(facebookType)) {
                fbInterstitialAlt = new InterstitialAd(activity, app_id);
                fbInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("generating", adError.getErrorMessage() + errorTag);

                        if (prefs.getBoolean("seville", false)){
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                        String dateKeyCount = "believed" + today + lastPlacementAlt;
                        Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                        editor.putLong(dateKeyCount, countAfterUpdate);

                        String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                        Long aCount = prefs.getLong(mKey, 0)+1;
                        editor.putLong(mKey, aCount);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                    }

                    @Override public void onInterstitialDisplayed(Ad ad) {}
                    @Override public void onInterstitialDismissed(Ad ad) {}
                    @Override public void onLoggingImpression(Ad ad) {}
                });
                fbInterstitialAlt.loadAd();
            }else if(adType.equals(unityType)) {
                // Same "game#placement" split as the primary path, stored in the Alt fields that
                // isAdReady and showAdNow read.
                String[] parts = app_id.split("#");

                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if (parts.length == 2) {
                    unityGameIdAlt = parts[0];
                    unityPlacementAlt = parts[1];

                    if (!UnityAds.isReady(unityPlacementAlt)){
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // Nothing is shown here; readiness is polled through isAdReady
                            // instead.
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                    String dateKeyCount = "believed" + today + lastPlacement;
                                    Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                                    editor.putLong(dateKeyCount, countAfterUpdate);
                                    String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                                    Long aCount = prefs.getLong(mKey, 0)+1;
                                    editor.putLong(mKey, aCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                                    String dateKeyCount = "believed" + today + lastPlacement;
                                    Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                                    editor.putLong(dateKeyCount, countAfterUpdate);

                                    String mKey = "believed" + today + prefs.getString("valentine", emptyString);

                                    Long aCount = prefs.getLong(mKey, 0)+1;
                                    editor.putLong(mKey, aCount);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);

                                if (prefs.getBoolean("seville", false)){
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("seville", false));
                    }
                }
            }else{
                // On this path the stored "ditch" toast follows an unmatched adType, while a Unity
                // id with the wrong number of parts is ignored without a message.
                if (prefs.getBoolean("seville", false)){
                    Toast.makeText(toastContext, prefs.getString("ditch", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            System.out.println(e.getMessage());
            Log.e("generating", e.getMessage() + errorTag);

            if (prefs.getBoolean("seville", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells whether the alternate slot can be shown to activity. Returns false when no load has
     * run, when the local class name of activity differs from the one that last loaded, when the
     * slot is null, or when anything throws.
     */
    public static boolean isAdReady(Activity activity){
        if (currentActivity == null || activity == null){
            return false;
        }else{
            prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

            // currentActivity comes from the last load; because local class names are compared, a
            // new instance of the same activity class also passes.
            if (currentActivity.getLocalClassName().equals(activity.getLocalClassName())){
                try
                {
                    if (initCount == 0){
                        return false;
                    }else{
                        if (adType.equals(admobType)) {
                            if (admobAlt == null) {
                                return false;
                            }
                            return admobAlt.isLoaded();
                        }else if(adType.equals(facebookType)) {
                            if (fbInterstitialAlt == null) {
                                return false;
                            }
                            return fbInterstitialAlt.isAdLoaded();
                        }else if (adType.equals(unityType)) {
                            // Checking Unity also clears the primary game id and placement;
                            // readiness is judged on the Alt placement alone.
                            unityGameId = "";
                            unityPlacement = "";

                            return UnityAds.isReady(unityPlacementAlt);
                        }else{
                            if (prefs.getBoolean("seville", false)){
                                // appContext is set only by showAd, so this toast uses the context
                                // from the latest showAd call.
                                Toast.makeText(appContext, prefs.getString("ditch", emptyString), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                    }
                }
                catch (Exception e){
                    Log.e("generating", e.getMessage() + errorTag);

                    if (prefs.getBoolean("seville", false)){
                        Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }else{
                return false;
            }
        }
    }

    /**
     * Shows the alternate slot to activity. The daily impression is counted before anything is
     * shown, so it rises even when the slot is empty or billings returns a result other than OK.
     */
    public static void showAd(Activity activity, long digitalId, String key){
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        fromLoadCallback = false;
        try
        {
            appActivity = activity;
            appContext = activity.getApplicationContext();

            // An activity class other than the one that loaded gets no ad, only the stored
            // "republic" message as a toast; a null currentActivity throws and is caught below.
            if (currentActivity.getLocalClassName().equals(appActivity.getLocalClassName())){
                lastIndexKey = key;

                SharedPreferences.Editor editor = prefs.edit();

                String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
                String dateKeyCount = "indexes" + today + key;
                Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

                editor.putLong(dateKeyCount, countAfterUpdate);

                // The second counter is shared by all keys and named by the stored "valentine"
                // value: key "home" with valentine "all" raises both "indexes" + yyyymmdd + "home"
                // and "indexes" + yyyymmdd + "all".
                String mKey = "indexes" + today + prefs.getString("valentine", emptyString);
                Long aCount = prefs.getLong(mKey, 0)+1;
                editor.putLong(mKey, aCount);

                editor.apply();
                prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

                // A nonzero digitalId starts billings for a result first, and the ad appears only
                // if onResult then gets RESULT_OK with the matching requestCode. Zero shows the ad
                // at once.
                if (digitalId != 0){
                    Intent intent = new Intent(appContext, billings.class);
                    intent.putExtra("digital", digitalId);
                    intent.putExtra("decorative", prefs.getString("decorative", emptyString));

                    appActivity.startActivityForResult(intent, requestCode);
                }else {
                    showAdNow();
                }
            }else{
                if (prefs.getBoolean("seville", false)){
                    Toast.makeText(appContext, prefs.getString("republic", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            Log.e("generating", e.getMessage() + errorTag);

            if (prefs.getBoolean("seville", false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Primary-slot counterpart of showAd, called from the load callbacks. It skips the activity
     * check and launches billings with toastContext and currentActivity from loadAdWithReward
     * rather than with its own activity argument.
     */
    public static void showLoadedAd(Activity activity, long digitalId, String key){
        prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);
        fromLoadCallback = true;
        try
        {
            lastIndexKey = key;
            SharedPreferences.Editor editor = prefs.edit();

            String today = new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString);
            String dateKeyCount = "indexes" + today + key;
            Long countAfterUpdate = prefs.getLong(dateKeyCount, 0)+1;

            editor.putLong(dateKeyCount, countAfterUpdate);

            String mKey = "indexes" + today + prefs.getString("valentine", emptyString);
            Long aCount = prefs.getLong(mKey, 0)+1;
            editor.putLong(mKey, aCount);
            editor.apply();

            prefs = activity.getSharedPreferences("ballet", Context.MODE_PRIVATE);

            if (digitalId != 0){
                // Before billings starts, the stored "realty" value is copied into "ncaa";
                // showAdNow later overwrites "ncaa" with "hunks" just before showing.
                prefs.edit().putString("ncaa", prefs.getString("realty", emptyString)).apply();

                Intent intent = new Intent(toastContext, billings.class);
                intent.putExtra("digital", digitalId);
                intent.putExtra("decorative", prefs.getString("decorative", emptyString));

                currentActivity.startActivityForResult(intent, requestCode);
            }else {
                showAdNow();
            }
        }
        catch (Exception e){
            // Failures here are not logged, only shown as a toast when "seville" is set.
            if (prefs.getBoolean("seville", false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases both slots for the current type: AdMob instances are only dereferenced, Facebook
     * instances are destroyed, and Unity gets nothing. A null adType makes this a no-op.
     */
    public static void destroyAds(Activity activity){
        try
        {
            if(adType != null){
                if (adType.equals(admobType)) {
                    if (admobAlt != null) {
                        admobAlt = null;
                    }

                    if (admobAd != null) {
                        admobAd = null;
                    }
                }else if(adType.equals(facebookType)) {
                    if (fbInterstitialAlt != null) {
                        fbInterstitialAlt.destroy();
                    }

                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                }else if(!adType.equals(unityType)) {
                    if (prefs.getBoolean("seville", false)){
                        Toast.makeText(activity, prefs.getString("ditch", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("generating", e.getMessage());

            if (prefs.getBoolean("seville", false)){
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must be forwarded from the launching activity's onActivityResult. Anything other than
     * RESULT_OK with the stored request code leaves the ad unshown.
     */
    static void onResult(int requestCodeIn, int resultCode, Intent data){
        if (requestCodeIn == requestCode){
            if (resultCode == Activity.RESULT_OK){
                showAdNow();
            }
        }
    }

    /**
     * Shows whichever slot fromLoadCallback selects, using the static prefs, currentActivity and
     * appContext left by earlier calls. A null slot is skipped with no message, and the stored
     * "hunks" value is written to "ncaa" only when a show is attempted.
     */
    static void showAdNow(){
        try
        {
            String ncaa = prefs.getString("hunks", emptyString);

            if(adType.equals(admobType)) {
                if (fromLoadCallback) {
                    if (admobAd != null) {
                        prefs.edit().putString("ncaa", ncaa).apply();
                        admobAd.show();
                    }
                }else{
                    if (admobAlt != null) {
                        prefs.edit().putString("ncaa", ncaa).apply();
                        admobAlt.show();
                    }
                }
            }else if(adType.equals(facebookType)) {
                if (fromLoadCallback) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("ncaa", ncaa).apply();
                        fbInterstitial.show();
                    }
                }else{
                    if (fbInterstitialAlt != null) {
                        prefs.edit().putString("ncaa", ncaa).apply();
                        fbInterstitialAlt.show();
                    }
                }
            }else if(adType.equals(unityType)) {
                // Unity has no instance to check, so the show is issued for the stored placement
                // even when it is empty.
                if (fromLoadCallback) {
                    prefs.edit().putString("ncaa", ncaa).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }else{
                    prefs.edit().putString("ncaa", ncaa).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            }else{
                if (prefs.getBoolean("seville", false)){
                    Toast.makeText(appContext, prefs.getString("ditch", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            Log.e("generating", e.getMessage());

            if (prefs.getBoolean("seville", false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
