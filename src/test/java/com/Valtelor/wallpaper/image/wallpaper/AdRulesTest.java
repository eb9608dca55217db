/*
 * Checks AdHelper's counting rules: how shouldShow spaces ads by first, every and limit, how daily
 * show and click counts are keyed by day and placement, and how AdSlot reads its comma-separated
 * text. The first two cases run on a started gallery so AdHelper has an activity and the "ballet"
 * preferences to count in.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AdRulesTest extends AppTest {

    @Test
    public void shouldShowCountsFirstEveryAndLimit() {
        migrants activity = start().get();
        // Presetting "madinrule" to 3 before the first call is what the test relies on to make
        // first 2, every 3, limit 4 land the shows on calls 3, 6 and 9.
        prefs().edit().putLong("madinrule", 3).commit();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            shown.append(AdHelper.shouldShow(activity, "rule", 2L, 3L, 4L) ? String.valueOf(call) : "-");
        }
        assertEquals("--3--6--9", shown.toString());
        // After the nine calls, a limit of 3 blocks the show even with first 0 and every 1.
        assertFalse("at the limit", AdHelper.shouldShow(activity, "rule", 0L, 1L, 3L));
    }

    @Test
    public void showCountsAreKeptPerDayAndPlacement() {
        start();
        // java.sql.Date prints yyyy-mm-dd, so removing the dashes gives the yyyymmdd part of the
        // "indexes" day key; 86,400,000 ms is one day back.
        String yesterday = new java.sql.Date(System.currentTimeMillis() - 86_400_000L).toString().replace("-", "");
        prefs().edit().putLong("indexes" + yesterday + value("arya"), 5).commit();

        migrants activity = GalleryAdsTest.startWithAds(GalleryAdsTest.slot("admob", "daily-ad"), "").get();
        assertEquals(1, AdHelper.getImpressionCount(activity, value("arya")));
        assertEquals(0, AdHelper.getImpressionCount(activity, value("estate")));
        assertEquals(0, AdHelper.getClickCount(activity, value("arya")));
        // Yesterday's 5 is neither added to today's count nor overwritten.
        assertEquals(5, prefs().getLong("indexes" + yesterday + value("arya"), 0));
    }

    @Test
    public void slotTextParsing() {
        AdSlot slot = new AdSlot("unity,game#place,250,3,2,1,4,60");
        assertEquals("unity", slot.network);
        assertEquals("game#place", slot.adId);
        assertEquals(250, slot.digitalId);
        assertEquals(3, slot.maxDailyShows);
        assertEquals(2, slot.maxDailyClicks);
        assertEquals(1, slot.adFirstTime);
        assertEquals(4, slot.adEvery);
        assertEquals(60, slot.adLimit);

        // An empty text splits into one part and "admob,id,5" into three, both under eight, so no
        // field is read.
        for (String closed : new String[] {"", "admob,id,5"}) {
            AdSlot empty = new AdSlot(closed);
            assertEquals("", empty.network);
            assertEquals("", empty.adId);
            assertEquals(0, empty.digitalId + empty.maxDailyShows + empty.maxDailyClicks + empty.adFirstTime + empty.adEvery + empty.adLimit);
        }
    }
}
