package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Gallery;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensGallery() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        migrants activity = Robolectric.buildActivity(migrants.class, launch).setup().get();
        Gallery gallery = activity.findViewById(R.id.latency);
        assertEquals(3, gallery.getAdapter().getCount());
        assertNotNull(activity.getSharedPreferences("ballet", 0).getString("arya", null));
    }
}
