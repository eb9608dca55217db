/*
 * Shows a screen whose texts, URLs and ad settings all come from the "ballet" SharedPreferences,
 * and decides on each create, click and resume whether to load or show an ad. onCreate reads the
 * stored strings and counters, parses the "kernels" JSON into RemoteConfig, and builds AdSlot
 * objects that gate a rewarded ad for homecoming and a plain ad for soprano. The three button
 * listeners send the user to a package-specific link, a market URL, another activity, or an ad, or
 * close the screen. The "ncaa" preference is a marker shared by the first button and onResume: it
 * is set before leaving for another app and read on return to decide whether the activity stays
 * open.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class terry extends Activity {

    /**
     * Placement key; while its impression count is 0, the rating prompt and the first button's
     * link branch stay reachable.
     */
    String valentine = "";

    /**
     * The "ballet" store. It is reassigned after writes, but always to the same file.
     */
    SharedPreferences prefs;
    /**
     * Loaded from "devendra". endorse gives an explicit component only to an activity from this
     * package.
     */
    String targetPackage = "";
    /**
     * Loaded from "cell". The first button compares it with the lowercased config.administer, but
     * only when defectCount + heaters is even.
     */
    String cellKey = "";
    String pendingText = "";
    String awards = "";
    String renault = "";
    private InterstitialAd interstitialAd;

    String watchers = "";
    String homecoming = "";
    String soprano = "";
    String realty = "";
    String hunks = "";
    String estimates = "";

    String favors = "";
    String barrels = "";
    String download = "";
    String erected = "";
    String marketUrl = "";
    String homepageUrl = "";
    String fallbackUrl = "";
    String generals = "";
    Button firstButton;
    Button secondButton;
    /**
     * Counts onResume calls since onCreate. The first resume, which directly follows creation,
     * reaches 1 and is ignored by the `> 1` test.
     */
    long resumeCount = 0;

    RemoteConfig settingsHolder = new RemoteConfig();

    /**
     * Counters loaded as longs in onCreate. defectCount comes from "sarup", and tenantCount from
     * "tenant".
     */
    long defectCount;
    long heaters;
    long sedan;
    long tenantCount;
    /**
     * Persisted count of endorse launches. Any value of 1 or more closes every ad gate and the
     * rating prompt.
     */
    long antenna;
    long syamantak;
    /**
     * Persisted count of times the single-button layout was applied. The prompt path stops once it
     * reaches 5.
     */
    long stapleCount;
    String touched = "";
    String paavan = "";
    String civilians = "";

    SharedPreferences.Editor editor;

    /**
     * Opens homepageUrl + str in the app whose package is targetPackage;
     * falls back to fallbackUrl + str if no such activity handles it.
     */
    public void endorse(Context context, String str) {
        // The URI is homepageUrl followed by str, so with an empty homepageUrl it is just str.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(homepageUrl + str));

        boolean packaged = false;
        // queryIntentActivities lists every activity able to handle the VIEW intent. The first one
        // whose package equals targetPackage wins, and break stops the scan.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Pinning the component makes the intent explicit, so no chooser appears and only
                // that activity receives it.
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                packaged = true;
                break;
            }
        }
        // If no activity matched, an implicit VIEW of fallbackUrl + str is started. An
        // ActivityNotFoundException from either startActivity propagates to the caller, and
        // PrimaryClickListener catches it.
        if (!packaged) {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(fallbackUrl + str)));
        }
    }

    String redskins = "";
    int flags;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Resetting here makes the first onResume after creation count as 1.
        resumeCount = 0;
        settingsHolder = new RemoteConfig();
        prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
        watchers = prefs.getString("watchers", watchers);
        homecoming = prefs.getString("homecoming", homecoming);
        soprano = prefs.getString("soprano", soprano);
        realty = prefs.getString("realty", realty);
        hunks = prefs.getString("hunks", hunks);
        estimates = prefs.getString("estimates", estimates);
        valentine = prefs.getString("valentine", valentine);
        cellKey = prefs.getString("cell", cellKey);
        awards = prefs.getString("awards", awards);
        // The package key is "devendra", not the field's name.
        targetPackage = prefs.getString("devendra", targetPackage);
        pendingText = "";
        renault = prefs.getString("renault", renault);
        erected = prefs.getString("erected", erected);
        paavan = prefs.getString("paavan", paavan);
        touched = prefs.getString("touched", touched);
        favors = prefs.getString("favors", favors);
        barrels = prefs.getString("barrels", barrels);
        download = prefs.getString("download", download);
        homepageUrl = prefs.getString("homepage", homepageUrl);
        fallbackUrl = prefs.getString("payas", fallbackUrl);
        marketUrl = prefs.getString("hosting", marketUrl);
        generals = prefs.getString("generals", generals);
        redskins = prefs.getString("redskins", redskins);
        civilians = prefs.getString("civilians", civilians);
        // flags is parsed from the "reprint" string and falls back to the redskins text. Either
        // must hold a decimal integer for parseInt.
        flags = Integer.parseInt(prefs.getString("reprint", redskins));
        // Sets the return marker to watchers. A later resume that finds it unchanged keeps the
        // activity open.
        getSharedPreferences("ballet", Context.MODE_PRIVATE).edit().putString("ncaa",
                watchers).apply();

        Gson gson = new Gson();
        // The config is parsed again before the prompt path, so later null checks apply to
        // whichever copy is current.
        RemoteConfig config = gson.fromJson(prefs.getString("kernels", ""), RemoteConfig.class);
        defectCount = prefs.getLong("sarup", 0);
        heaters = prefs.getLong("heaters", 0);
        sedan = prefs.getLong("sedan", 0);
        tenantCount = prefs.getLong("tenant", 0);
        antenna = prefs.getLong("antenna", 0);
        syamantak = prefs.getLong("syamantak", 0);
        stapleCount = prefs.getLong("staple", 0);

        setContentView(R.layout.favorite);
        firstButton = findViewById(R.id.jack);
        // Both button labels come from preferences ("overtime" and "ntsc"), so the layout supplies
        // no visible text.
        firstButton.setText(prefs.getString("overtime", ""));
        secondButton = findViewById(R.id.parse);
        secondButton.setText(prefs.getString("ntsc", ""));

        firstButton.setOnClickListener(new PrimaryClickListener(this));
        secondButton.setOnClickListener(new SecondaryClickListener(this));

        Button exitButton = findViewById(R.id.zenith);
        RatingBar ratingBar = findViewById(R.id.wardrobe);
        // The rating bar is hidden by default and is shown again only on the prompt path below.
        ratingBar.setVisibility(View.GONE);
        exitButton.setOnClickListener(new ExitClickListener(this));
        // An absent JSON field becomes "" so AdSlot always gets a non-null string.
        if (config.lieutenant31 == null) {
            config.lieutenant31 = "";
        }
        // init runs before any other AdHelper call in this method.
        AdHelper.init(this);
        AdSlot openSlot = new AdSlot(config.lieutenant31);
        boolean condition3 = false;
        // condition3 holds only if all of these hold: getImpressionCount below maxDailyShows, getClickCount below
        // maxDailyClicks, stored syamantak below 1, "savar" true, and shouldShow true. Each later step can
        // only keep or clear it.
        if (AdHelper.getImpressionCount(this, homecoming) < openSlot.maxDailyShows) {
            condition3 = true;
        }
        if (condition3 && AdHelper.getClickCount(this, homecoming) < openSlot.maxDailyClicks) {
            condition3 = true;
        } else {
            condition3 = false;
        }
        if (condition3 && prefs.getLong("syamantak", 0) < 1) {
            condition3 = true;
        } else {
            condition3 = false;
        }
        if (condition3 && prefs.getBoolean("savar", false)) {
            condition3 = true;
        } else {
            condition3 = false;
        }

        if (condition3 && AdHelper.shouldShow(this, homecoming, openSlot.adFirstTime, openSlot.adEvery, openSlot.adLimit)) {
            condition3 = true;
        } else {
            condition3 = false;
        }

        // The rating prompt shows only while getImpressionCount for valentine is 0, condition3 is false,
        // syamantak is below 1 and stapleCount is below 5. Otherwise the "asbestos" text replaces
        // it and the rating bar stays hidden.
        if (AdHelper.getImpressionCount(this, valentine) == 0 && !condition3 && this.syamantak < 1
                && this.stapleCount < 5) {
            ((TextView) findViewById(R.id.design)).setText(prefs.getString("reduced", ""));
            ratingBar.setVisibility(View.VISIBLE);
            // This re-parse replaces config. The lieutenant32 check at the end then works on this
            // fresh copy.
            config = gson.fromJson(prefs.getString("kernels", ""), RemoteConfig.class);
            if (config.lieutenant32 == null) {
                config.lieutenant32 = "";
            }
            AdSlot promptSlot = new AdSlot(config.lieutenant32);

            boolean condition1 = false;
            // On this path getImpressionCount(valentine) was just required to be 0. This test
            // repeats that, so condition1 holds unless that count changes between the two calls.
            if (!prefs.getBoolean("savar", false) || AdHelper.getImpressionCount(this, valentine) == 0) {
                condition1 = true;
            }
            boolean condition = false;
            // Example: defectCount 3, heaters 2 and parody 4 give 5 > 4. The result is true only
            // if config.vanessa also equals civilians.
            if (condition1 && (defectCount + heaters > config.parody)
                    && config.vanessa.equals(civilians)) {
                condition = true;
            }
            // Otherwise the layout also changes when sedan + tenantCount exceeds 15 and
            // defectCount + heaters exceeds 1. For example, 10 + 6 = 16 with 1 + 1 = 2 passes,
            // while 10 + 5 = 15 does not.
            if (condition || ((sedan + tenantCount > 15) && (defectCount + heaters > 1))) {
                Button noAdsButton2 = findViewById(R.id.parse);
                // Hides the second button and centers the first, leaving a single choice on
                // screen.
                noAdsButton2.setVisibility(View.GONE);
                Button ctaButton2 = findViewById(R.id.jack);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ctaButton2.getLayoutParams();
                // A verb of 0 removes ALIGN_PARENT_RIGHT.
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                ctaButton2.setLayoutParams(params2);
                editor = prefs.edit();
                // Increments both the stored and the in-memory "staple" count, so the fifth
                // application ends the prompt path on later launches.
                editor.putLong("staple", prefs.getLong("staple",
                        0) + 1);
                editor.apply();
                prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
                stapleCount = stapleCount + 1;
            }
        } else {
            ((TextView) findViewById(R.id.design)).setText(prefs.getString("asbestos", ""));
        }
        ((TextView) findViewById(R.id.beginning))
                .setText(prefs.getString("gandhi", ""));
        ((TextView) findViewById(R.id.vivekananda))
                .setText(prefs.getString("cyclone", ""));
        // The rewarded load happens only after the prompt decision, which needed condition3 to be
        // false.
        if (condition3) {
            AdHelper.setAdType(openSlot.network);
            AdHelper.loadAdWithReward(openSlot.adId, this, openSlot.digitalId,
                    homecoming);
        }
        // On the non-prompt path, config is still the first parse, whose lieutenant32 has not been
        // null-checked yet.
        if (config.lieutenant32 == null) {
            config.lieutenant32 = "";
        }
        AdSlot closeSlot = new AdSlot(config.lieutenant32);
        boolean condition5 = false;
        // This is the same gate as condition3, for soprano and lieutenant32, but without the
        // shouldShow step.
        if (AdHelper.getImpressionCount(this, soprano) < closeSlot.maxDailyShows) {
            condition5 = true;
        }
        if (condition5 && AdHelper.getClickCount(this, soprano) < closeSlot.maxDailyClicks) {
            condition5 = true;
        } else {
            condition5 = false;
        }
        if (condition5 && prefs.getLong("syamantak", 0) < 1) {
            condition5 = true;
        } else {
            condition5 = false;
        }
        if (condition5 && prefs.getBoolean("savar", false)) {
            condition5 = true;
        } else {
            condition5 = false;
        }

        // Only a load happens here. Showing it is left to the second button or to onResume.
        if (condition5) {
            AdHelper.setAdType(closeSlot.network);
            AdHelper.loadAd(closeSlot.adId, this,
                    soprano);
        }

    }

    /**
     * Handles the first button through three branches: the package link, the market URL, or the
     * migrants activity.
     */
    class PrimaryClickListener implements View.OnClickListener {
        final terry activity;
        /**
         * Parsed once, when onCreate builds the listener, so later changes to "kernels" are not
         * seen by this listener.
         */
        RemoteConfig config = new Gson().fromJson(prefs.getString("kernels", ""), RemoteConfig.class);


        PrimaryClickListener(terry activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // This matches the prompt test in onCreate, except that it does not check condition3.
            if (AdHelper.getImpressionCount(activity, valentine) == 0
                    && activity.syamantak < 1
                    && activity.stapleCount < 5) {

                try {
                    // The app's own package name is appended to homepageUrl or fallbackUrl.
                    endorse(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Incremented only after endorse returns without throwing. From then on this
                    // branch, the prompt and every ad gate that reads "syamantak" stay closed.
                    activity.editor.putLong("syamantak", activity.prefs.getLong("syamantak", 0) + 1);
                    activity.editor.apply();
                    prefs = getSharedPreferences("ballet", Context.MODE_PRIVATE);
                    activity.syamantak = activity.syamantak + 1;
                } catch (ActivityNotFoundException exception) {
                    // If no activity can show the link, the counter is left unchanged and the
                    // screen closes.
                    activity.finish();
                }
            } else if (((activity.defectCount + activity.heaters) % 2 == 0 && config.administer.toLowerCase().equals(cellKey)) ||
                    config.administer.toLowerCase().equals(awards)) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(marketUrl + activity.prefs.getString("ultra", "")));

                // Applies the integer flags parsed from "reprint" in onCreate.
                intent.addFlags(flags);
                try {
                    // "ncaa" is set to estimates before the market intent starts. The resume after
                    // returning then keeps the activity only if estimates equals realty or
                    // watchers, or equals hunks while AdHelper.lastPlacement equals homecoming. Otherwise it
                    // finishes.
                    terry.this.getSharedPreferences("ballet", Context.MODE_PRIVATE).edit().putString("ncaa",
                            estimates).apply();
                    activity.startActivity(intent);

                } catch (ActivityNotFoundException exception) {
                    activity.finish();
                }
            } else {
                // The fallback when neither the link nor the market branch applies.
                activity.startActivity(new Intent(activity, migrants.class));
            }
        }
    }

    /**
     * Handles the second button. It shows the soprano ad when the gate allows it and one is ready,
     * and otherwise closes the screen.
     */
    class SecondaryClickListener implements View.OnClickListener {
        final terry activity;

        SecondaryClickListener(terry activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            {
                Gson gson = new Gson();
                // Re-parsed on every click, so the current "kernels" value is used.
                RemoteConfig config = gson.fromJson(
                        prefs.getString("kernels",
                                ""), RemoteConfig.class);

                if (config.lieutenant32 == null) {
                    config.lieutenant32 = "";
                }
                AdSlot closeSlot = new AdSlot(
                        config.lieutenant32);

                boolean condition = false;

                // This is the same five-step gate as condition3 in onCreate, including shouldShow,
                // but for soprano and lieutenant32.
                if (AdHelper.getImpressionCount(activity, soprano) < closeSlot.maxDailyShows) {
                    condition = true;
                }

                if (condition && AdHelper.getClickCount(activity, soprano) < closeSlot.maxDailyClicks) {
                    condition = true;

                } else {
                    condition = false;
                }

                if (condition && prefs.getLong("syamantak", 0) < 1) {
                    condition = true;

                } else {
                    condition = false;
                }

                if (condition && prefs.getBoolean("savar", false)) {
                    condition = true;

                } else {
                    condition = false;
                }

                if (condition && AdHelper.shouldShow(activity, soprano
                        , closeSlot.adFirstTime, closeSlot.adEvery, closeSlot.adLimit)) {
                    condition = true;

                } else {
                    condition = false;
                }

                // If the gate fails, or AdHelper.isAdReady is false, the activity finishes. Only the
                // showAd path leaves it open.
                if (condition) {
                    // isAdReady is checked so showAd is called only when an ad is loaded.
                    if (AdHelper.isAdReady(activity)) {
                        AdHelper.showAd(
                                activity,
                                closeSlot.digitalId,
                                soprano);
                    } else {

                        {
                            // Closes the screen when the gate passed but no ad is loaded.
                            activity.finish();
                        }
                    }
                } else {
                    activity.finish();
                }

            }
        }
    }

    class ExitClickListener implements View.OnClickListener {
        final terry activity;

        ExitClickListener(terry activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the screen with no ad and no preference write.
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the marker back to watchers on teardown, the same value onCreate writes.
        getSharedPreferences("ballet", Context.MODE_PRIVATE).edit()
                .putString("ncaa", watchers).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the one right after onCreate, increments the count.
        resumeCount = resumeCount + 1;
        boolean condition4 = false;
        // The first resume gives resumeCount 1, so only later resumes, such as returning from the
        // market, are checked.
        if (resumeCount > 1L) {
            condition4 = true;
        }
        if (condition4) {
            // Within the outer test this is always true, so the else branch below is never taken.
            if (resumeCount > 1L) {
                // A marker of realty keeps the activity open.
                if (
                        getSharedPreferences("ballet",
                                Context.MODE_PRIVATE)
                                .getString("ncaa",
                                        "").equals(
                                realty)) {
                    condition4 = true;
                } else {
                    // A marker of hunks keeps the activity open only if AdHelper.lastPlacement
                    // equals homecoming.
                    if (getSharedPreferences(
                            "ballet", Context.MODE_PRIVATE).getString(
                            "ncaa", "").equals(hunks)) {
                        if (AdHelper.lastPlacement.equals(homecoming)) {
                            condition4 = true;
                        } else {
                            condition4 = false;
                        }
                    } else {
                        // A marker of watchers, the value written by onCreate, onDestroy and every
                        // checked resume, keeps the activity open. For example, a return without
                        // pressing the market branch still finds watchers.
                        if (getSharedPreferences(
                                "ballet", Context.MODE_PRIVATE).getString("ncaa", "").equals(watchers)) {
                            condition4 = true;
                        } else {
                            condition4 = false;
                        }
                    }
                }
            } else {
                condition4 = false;
            }
            if (condition4) {
                // The activity is staying open, so it prepares the soprano ad for a later close.
                Gson gson = new Gson();
                RemoteConfig config = gson.fromJson(prefs.getString("kernels", ""), RemoteConfig.class);


                if (config.lieutenant32 == null) {
                    config.lieutenant32 = "";
                }
                AdSlot closeSlot = new AdSlot(config.lieutenant32);
                boolean condition6 = false;

                // This is the four-step gate without shouldShow, as used for condition5 in
                // onCreate.
                if (AdHelper.getImpressionCount(this, soprano) < closeSlot.maxDailyShows) {
                    condition6 = true;
                }

                if (condition6 && AdHelper.getClickCount(this, soprano) < closeSlot.maxDailyClicks) {
                    condition6 = true;
                } else {
                    condition6 = false;
                }

                if (condition6 && prefs.getLong("syamantak", 0) < 1) {
                    condition6 = true;
                } else {
                    condition6 = false;
                }

                if (condition6 && prefs.getBoolean("savar", false)) {
                    condition6 = true;
                } else {
                    condition6 = false;
                }

                if (condition6) {
                    if (AdHelper.isAdReady(this)) {
                        // When AdHelper.lastPlacementAlt already equals soprano, this resume does nothing
                        // further.
                        if (AdHelper.lastPlacementAlt
                                .equals(soprano)) {
                        } else {
                            // Destroys the loaded ad before loading a fresh one for soprano.
                            AdHelper.destroyAds(this);
                            AdHelper.setAdType(closeSlot.network);
                            AdHelper.loadAd(closeSlot.adId, this,
                                    soprano);
                        }
                    } else {
                        // No ad is loaded, so one is requested for soprano.
                        AdHelper.setAdType(closeSlot.network);
                        AdHelper.loadAd(
                                closeSlot.adId,
                                this,
                                soprano);
                    }
                }
            }
            // Both branches reset the marker to watchers, so the next resume is judged on a fresh
            // value. Only a failed check finishes the activity.
            if (!condition4) {
                getSharedPreferences("ballet", Context.MODE_PRIVATE).edit()
                        .putString("ncaa", watchers).apply();
                finish();
            } else {
                getSharedPreferences("ballet", Context.MODE_PRIVATE).edit()
                        .putString("ncaa", watchers).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to AdHelper.onResult.
        AdHelper.onResult(requestCode, resultCode, data);
    }
}
