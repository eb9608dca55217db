/*
 * Starts the migrants activity, checks its three-item gallery and 50-pixel-high thumbnail, and
 * checks that the 160-pixel preview changes colour when the third item is selected.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

public class StartTest extends AppTest {

    /**
     * Returns the preview bitmap's top-left pixel as an ARGB int, so the test can compare previews
     * by one colour; the bitmap must also be 160 pixels high.
     */
    private static int previewColor(migrants activity) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.debashish)).getDrawable()).getBitmap();
        assertEquals(160, bitmap.getHeight());
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void launcherOpensGalleryAndPreviewFollowsSelection() {
        migrants activity = start().get();
        assertFalse(value("cycle").isEmpty());

        Gallery gallery = activity.findViewById(R.id.latency);
        assertEquals(3, gallery.getAdapter().getCount());
        ImageView thumb = (ImageView) gallery.getSelectedView();
        assertEquals(50, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());
        assertEquals(0xffffb000, previewColor(activity));

        // Position 2 is the last of the three items, and the preview is read again only after
        // idle().
        gallery.setSelection(2);
        idle();
        assertEquals(0xff783cc8, previewColor(activity));
    }
}
