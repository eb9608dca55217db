/*
 * Checks the gallery's startup and scroll ad slots on each of the three networks, and the gates
 * that keep the startup ad from showing. Each case starts once so the app writes its settings,
 * stores a config built from them, and starts again so the gallery reads that config. The "ncaa"
 * marker and AdHelper's per-placement impression and click counts show what happened.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GalleryAdsTest extends AppTest {

    /** A slot: network, ad id, digital value, daily shows, daily clicks, first, every, limit. */
    static String slot(String network, String id) {
        // 0,5,5,0,1,101 means no billings step, five shows and five clicks a day, and shouldShow
        // with first 0, every 1, limit 101.
        return network + "," + id + ",0,5,5,0,1,101";
    }

    /** Starts once for the settings, stores a config with the given gallery slots and starts again. */
    static ActivityController<migrants> startWithAds(String startSlot, String scrollSlot) {
        start();
        // Stored at the "leading" version, the threshold RemoteConfigTest uses, at which the next
        // start applies the stored config.
        store(config(value("elaborate"), startSlot, scrollSlot, "", ""), Long.parseLong(value("leading")));
        return start();
    }

    static void scroll(migrants activity) {
        Gallery gallery = activity.findViewById(R.id.latency);
        for (int i = 1; i <= 8; i++) {
            // i % 3 cycles the selection 1, 2, 0, 1, 2, 0, 1, 2: eight changes over the three
            // images.
            gallery.setSelection(i % 3);
            idle();
        }
    }

    /** Starts with both gallery slots on one network: the startup ad shows, the scroll ad after it. */
    private static ActivityController<migrants> startupAndScrollAds(String network, String startId, String scrollId) {
        ActivityController<migrants> controller = startWithAds(slot(network, startId), slot(network, scrollId));
        migrants activity = controller.get();
        assertEquals(1, AdHelper.getImpressionCount(activity, value("arya")));
        assertEquals(1, AdHelper.getImpressionCount(activity, value("valentine")));
        assertEquals(value("hunks"), value("ncaa"));
        // The scroll ad is loaded ahead of time, so an ad is ready before any scrolling.
        assertTrue(AdHelper.isAdReady(activity));

        scroll(activity);
        assertEquals(1, AdHelper.getImpressionCount(activity, value("estate")));
        return controller;
    }

    @Test
    public void admobStartupAdScrollAdReloadAndDestroy() {
        ActivityController<migrants> controller = startupAndScrollAds("admob", "admob-start", "admob-scroll");
        // A shown admob ad is used up; pausing and resuming loads the next one, and destroying the
        // gallery releases it.
        assertFalse(AdHelper.isAdReady(controller.get()));

        controller.pause().resume();
        assertTrue(AdHelper.isAdReady(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(controller.get()));
    }

    @Test
    public void facebookStartupAdAndScrollAd() {
        assertFalse(AdHelper.isAdReady(startupAndScrollAds("facebook", "fb-start", "fb-scroll").get()));
    }

    @Test
    public void unityStartupAdAndScrollAdCountCompletions() {
        migrants activity = startupAndScrollAds("unity", "game#unity-start", "game#unity-scroll").get();
        // Two completions from the two shown ads are expected in the "arya" placement's click
        // count.
        assertEquals(2, AdHelper.getClickCount(activity, value("arya")));
    }

    @Test
    public void emptyOrMalformedAdIdsShowNothing() {
        // An empty admob or facebook id, and a unity id without the game#placement shape, must all
        // be refused.
        String[][] slots = {{"admob", ""}, {"facebook", ""}, {"unity", "no-placement"}};
        for (String[] bad : slots) {
            migrants activity = startWithAds(slot(bad[0], bad[1]), slot(bad[0], bad[1])).get();
            assertEquals(bad[0], 0, AdHelper.getImpressionCount(activity, value("arya")));
            assertEquals(bad[0], value("theories"), value("ncaa"));
            assertFalse(bad[0], AdHelper.isAdReady(activity));
        }
    }

    /** Whether a start with the stored config showed the startup ad. */
    private static boolean startupAdShown() {
        start();
        return value("ncaa").equals(value("hunks"));
    }

    @Test
    public void startupAdGates() {
        // A daily-shows cap of 1: the first start shows the ad and uses today's one show, so the
        // next start shows none.
        startWithAds("admob,capped,0,1,5,0,1,101", "");
        assertTrue(value("ncaa").equals(value("hunks")));
        assertFalse("daily shows", startupAdShown());

        RemoteConfig config = config(value("elaborate"), slot("admob", "open"), "", "", "");
        store(config, Long.parseLong(value("leading")));
        // With a cap of 5, today's count of 1 is under the cap again, so the ad shows.
        assertTrue("open", startupAdShown());

        config.premier = 0;
        store(config, Long.parseLong(value("leading")));
        // premier 0 closes the gate by itself, with every other field unchanged.
        assertFalse("savar", startupAdShown());

        config.premier = 100;
        store(config, Long.parseLong(value("leading")));
        String clicks = "believed" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + value("arya");
        // The "believed" day key holds today's clicks; 5 reaches the slot's daily click cap of 5.
        prefs().edit().putLong(clicks, 5).commit();
        assertFalse("daily clicks", startupAdShown());

        prefs().edit().putLong(clicks, 0).putLong("syamantak", 1).commit();
        // A nonzero "syamantak", which the rate button sets, also stops the startup ad.
        assertFalse("syamantak", startupAdShown());

        prefs().edit().putLong("syamantak", 0).commit();
        store(config(value("elaborate"), "admob,limited,0,5,5,0,1,1", "", "", ""), Long.parseLong(value("leading")));
        // The earlier starts have already used up a shouldShow limit of 1.
        assertFalse("shouldShow limit", startupAdShown());
    }
}
