/*
 * Follows a startup slot with a nonzero digital value through the billings step. The gallery
 * starts billings instead of the ad, and only a RESULT_OK on the gallery's own request code turns
 * the "ncaa" marker from the "realty" value to the "hunks" value that marks a shown ad. Leaving
 * the step early keeps the ad unshown.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class BillingsTest extends AppTest {

    /** Starts with a startup slot whose digital value is 1500 ms. */
    private static migrants startWithBillingsStep() {
        return GalleryAdsTest.startWithAds("admob,paid-start,1500,5,5,0,1,101", "").get();
    }

    @Test
    public void okResultShowsTheAd() {
        migrants gallery = startWithBillingsStep();
        assertEquals(value("realty"), value("ncaa"));
        Intent step = nextStarted(gallery);
        assertEquals(billings.class.getName(), step.getComponent().getClassName());
        // 1500 comes straight from the slot's third field.
        assertEquals(1500, step.getLongExtra("digital", 0));

        billings screen = Robolectric.buildActivity(billings.class, step).setup().get();
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(value("lars"), text.getText().toString());
        // Advancing the main looper by 1500 ms runs the delayed callback that sets RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The gallery's request code is the stored "background" number; one more than it is
        // ignored.
        gallery.onActivityResult(Integer.parseInt(value("background")) + 1, Activity.RESULT_OK, null);
        assertEquals("another request code", value("realty"), value("ncaa"));
        shadowOf(gallery).receiveResult(step, Activity.RESULT_OK, null);
        assertEquals(value("hunks"), value("ncaa"));
    }

    @Test
    public void leavingEarlyLeavesTheAdUnshown() {
        migrants gallery = startWithBillingsStep();
        Intent step = nextStarted(gallery);
        billings screen = Robolectric.buildActivity(billings.class, step).setup().get();
        // Back finishes the screen first, so the later callback sees isFinishing and leaves the
        // default RESULT_CANCELED.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        shadowOf(gallery).receiveResult(step, Activity.RESULT_CANCELED, null);
        assertEquals(value("realty"), value("ncaa"));
    }
}
