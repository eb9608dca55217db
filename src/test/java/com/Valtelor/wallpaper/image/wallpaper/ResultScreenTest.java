/*
 * Checks terry, the screen the gallery opens after setting a wallpaper: its texts, the rating
 * prompt, what its first button (jack) and second button (parse) do, and whether it closes when it
 * comes back to the front. Each setAndOpen taps set again, so every call adds to counts kept in
 * the "ballet" preferences, and the order of calls within a case matters. The stored config's
 * administer value and the "syamantak" flag pick the first button's action; the "ncaa" marker
 * decides whether a return keeps the screen.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class ResultScreenTest extends AppTest {

    /** Sets the selected wallpaper and opens the result screen that the gallery starts. */
    private static ActivityController<terry> setAndOpen(migrants gallery) {
        gallery.findViewById(R.id.cashmere).performClick();
        // nextStarted returns the intent the gallery just started, so the screen opens exactly as
        // the gallery asked.
        return Robolectric.buildActivity(terry.class, nextStarted(gallery)).setup();
    }

    private static String text(terry screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void storeConfig(String administer, String open, String close) {
        RemoteConfig config = config(value("elaborate"), "", "", open, close);
        config.administer = administer;
        // Stored at the "leading" version, the config is read by the next screen that opens,
        // without restarting the gallery.
        store(config, Long.parseLong(value("leading")));
    }

    @Test
    public void resultScreenShowsTextsAndRatingPrompt() {
        terry screen = setAndOpen(start().get()).get();
        assertEquals(value("gandhi"), text(screen, R.id.beginning));
        assertEquals(value("mammals"), text(screen, R.id.vivekananda));
        assertEquals(value("reduced"), text(screen, R.id.design));
        assertEquals(value("overtime"), text(screen, R.id.jack));
        assertEquals(value("ntsc"), text(screen, R.id.parse));
        // On the first showing both the rating prompt (wardrobe) and the second button are
        // visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wardrobe).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parse).getVisibility());
    }

    @Test
    public void ratingPromptAndSingleButtonRules() {
        migrants gallery = start().get();
        setAndOpen(gallery);
        // The second set opens a screen with one button: parse is gone and jack moves from the
        // right edge to the center.
        terry second = setAndOpen(gallery).get();
        assertEquals("two actions: one button", View.GONE, second.findViewById(R.id.parse).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) second.findViewById(R.id.jack).getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(value("reduced"), text(second, R.id.design));

        // With the second showing, these four make five single-button showings; the seventh then
        // shows the "asbestos" text and hides the prompt.
        for (int shown = 1; shown < 5; shown++) {
            setAndOpen(gallery);
        }
        terry afterFive = setAndOpen(gallery).get();
        assertEquals("five single-button showings", value("asbestos"), text(afterFive, R.id.design));
        assertEquals(View.GONE, afterFive.findViewById(R.id.wardrobe).getVisibility());

        migrants withAd = GalleryAdsTest.startWithAds(GalleryAdsTest.slot("admob", "prompt-ad"), "").get();
        assertEquals("an ad shown today", value("asbestos"), text(setAndOpen(withAd).get(), R.id.design));
    }

    @Test
    public void firstButtonRatesInMarketAppElseOnTheWeb() {
        migrants gallery = start().get();
        terry screen = setAndOpen(gallery).get();
        // No app handles the market link yet, so the tap falls back to the web address built from
        // "payas" and the package name, and sets "syamantak".
        screen.findViewById(R.id.jack).performClick();
        Intent web = nextStarted(screen);
        assertEquals(Uri.parse(value("payas") + screen.getPackageName()), web.getData());
        assertEquals(1, prefs().getLong("syamantak", 0));

        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(value("homepage") + screen.getPackageName()));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.name = "Store";
        market.activityInfo.applicationInfo = new ApplicationInfo();
        market.activityInfo.applicationInfo.packageName = value("devendra");
        // Registering an activity of the "devendra" package for the "homepage" link makes the
        // market app available.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(rate, market);
        // Clearing "syamantak" lets the button rate again instead of going on.
        prefs().edit().putLong("syamantak", 0).commit();

        terry again = setAndOpen(gallery).get();
        again.findViewById(R.id.jack).performClick();
        Intent opened = nextStarted(again);
        assertEquals(value("devendra"), opened.getComponent().getPackageName());
        assertEquals(rate.getData(), opened.getData());
    }

    @Test
    public void firstButtonPromotesAppOrGoesOn() {
        migrants gallery = start().get();
        terry rated = setAndOpen(gallery).get();
        rated.findViewById(R.id.jack).performClick();
        nextStarted(rated);
        // After one rating, the same button starts the gallery instead.
        rated.findViewById(R.id.jack).performClick();
        assertEquals("go on", migrants.class.getName(), nextStarted(rated).getComponent().getClassName());

        // With the "cell" administer value the tap alternates: the "ultra" market link on an even
        // count, the gallery on an odd one.
        storeConfig(value("cell"), "", "");
        terry even = setAndOpen(gallery).get();
        even.findViewById(R.id.jack).performClick();
        assertEquals("cell, even count", Uri.parse(value("hosting") + value("ultra")), nextStarted(even).getData());
        terry odd = setAndOpen(gallery).get();
        odd.findViewById(R.id.jack).performClick();
        assertEquals("cell, odd count", migrants.class.getName(), nextStarted(odd).getComponent().getClassName());

        // The "awards" value promotes on the first tap and sets the marker to "estimates", so a
        // return to the screen closes it.
        storeConfig(value("awards"), "", "");
        ActivityController<terry> promoting = setAndOpen(gallery);
        promoting.get().findViewById(R.id.jack).performClick();
        Intent market = nextStarted(promoting.get());
        assertEquals(Uri.parse(value("hosting") + value("ultra")), market.getData());
        assertEquals(value("estimates"), value("ncaa"));
        promoting.pause().resume();
        assertTrue(promoting.get().isFinishing());
    }

    /** Its own config gives this case its own sandbox: AdHelper starts as in a new process, no startup ad run. */
    @Test
    @Config(instrumentedPackages = "com.google.firebase.database")
    public void secondButtonShowsCloseAdElseCloses() {
        migrants gallery = start().get();
        terry plain = setAndOpen(gallery).get();
        plain.findViewById(R.id.parse).performClick();
        // Without a close slot the second button just closes the screen; zenith closes it too.
        assertTrue(plain.isFinishing());

        terry exiting = setAndOpen(gallery).get();
        exiting.findViewById(R.id.zenith).performClick();
        assertTrue(exiting.isFinishing());

        storeConfig(value("cameroon"), "", GalleryAdsTest.slot("admob", "close-ad"));
        ActivityController<terry> closeAd = setAndOpen(start().get());
        terry withAd = closeAd.get();
        withAd.findViewById(R.id.parse).performClick();
        // With a close ad the screen stays open while the ad shows, counted under "soprano", and
        // closes only when it comes back to the front.
        assertFalse(withAd.isFinishing());
        assertEquals(1, AdHelper.getImpressionCount(withAd, value("soprano")));
        assertEquals(value("hunks"), value("ncaa"));
        closeAd.pause().resume();
        assertTrue("back from the close ad", withAd.isFinishing());

        prefs().edit().putLong("syamantak", 1).commit();
        terry rated = setAndOpen(start().get()).get();
        rated.findViewById(R.id.parse).performClick();
        // A set "syamantak" closes the close-ad gate, so the button closes the screen at once.
        assertTrue("syamantak closes the gate", rated.isFinishing());
    }

    /** Opens the result screen, leaves it and comes back with the given "ncaa" marker. */
    private static boolean keptOnReturn(migrants gallery, String ncaa) {
        ActivityController<terry> screen = setAndOpen(gallery);
        screen.pause();
        // The marker is written while the screen is paused, so onResume reads it as if an ad had
        // just set it.
        prefs().edit().putString("ncaa", ncaa).commit();
        screen.resume();
        return !screen.get().isFinishing();
    }

    @Test
    public void returningKeepsOrClosesByMarker() {
        migrants gallery = GalleryAdsTest.startWithAds(GalleryAdsTest.slot("admob", "marker-ad"), "").get();
        // "realty" and "watchers" keep the screen; "estimates" closes it, and so does "hunks" when
        // it came from the gallery's startup ad.
        assertTrue("realty", keptOnReturn(gallery, value("realty")));
        assertTrue("watchers", keptOnReturn(gallery, value("watchers")));
        assertFalse("other", keptOnReturn(gallery, value("estimates")));
        assertFalse("hunks after another placement's ad", keptOnReturn(gallery, value("hunks")));

        storeConfig(value("cameroon"), GalleryAdsTest.slot("admob", "open-ad"), "");
        // Once the result screen has an open slot of its own, a returning "hunks" keeps the
        // screen, and afterwards the marker holds the "watchers" value.
        assertTrue("hunks after the result screen's ad", keptOnReturn(gallery, value("hunks")));
        assertEquals(value("watchers"), value("ncaa"));
    }
}
