/*
 * Drives set, save and share on the gallery's first, second or third image and checks what each
 * leaves behind: the system wallpaper bitmap, a copy in Downloads registered with MediaStore, or a
 * PNG offered through a content URI. Save and share first ask for write-storage permission, which
 * grant answers; set asks none. Set and save also bump counters in the "ballet" preferences and
 * then start terry, the result screen.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;

public class GalleryActionsTest extends AppTest {

    private static migrants startAt(int position) {
        migrants activity = start().get();
        ((Gallery) activity.findViewById(R.id.latency)).setSelection(position);
        // Idling delivers the preview decode and the selection change before any button is
        // pressed.
        idle();
        return activity;
    }

    private static void grant(migrants activity) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(activity).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void setMakesSelectedImageTheWallpaperAndOpensResult() {
        migrants activity = startAt(1);
        activity.findViewById(R.id.cashmere).performClick();

        // Position 1's image has the opaque color 0xff008080 at its top-left pixel, which
        // identifies it in the system wallpaper.
        int pixel = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(0xff008080, pixel);
        assertEquals(1, prefs().getLong("sarup", 0));
        assertEquals(1, prefs().getLong("sedan", 0));

        Intent next = nextStarted(activity);
        assertEquals(terry.class.getName(), next.getComponent().getClassName());
        terry result = Robolectric.buildActivity(terry.class, next).setup().get();
        assertEquals(value("mammals"), ((TextView) result.findViewById(R.id.vivekananda)).getText().toString());
    }

    @Test
    public void saveAsksPermissionThenCopiesIntoDownloads() throws Exception {
        migrants activity = startAt(2);
        activity.findViewById(R.id.moldova).performClick();
        grant(activity);

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        // The DATA column carries the file path, which must lie under the public Downloads folder.
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("image/"));
        assertTrue(file.getParent().startsWith(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath()));
        byte[] original;
        try (InputStream raw = activity.getResources().openRawResource(R.drawable.wall_violet)) {
            original = raw.readAllBytes();
        }
        // The saved file must equal the raw wall_violet resource byte for byte, so the image is
        // copied rather than decoded and encoded again.
        assertArrayEquals(original, java.nio.file.Files.readAllBytes(file.toPath()));
        assertEquals(1, prefs().getLong("heaters", 0));
        assertEquals(1, prefs().getLong("tenant", 0));

        terry result = Robolectric.buildActivity(terry.class, nextStarted(activity)).setup().get();
        // The result text is the "salary" prefix followed by a tail of the saved path; stripping
        // the prefix leaves that tail.
        assertTrue(file.getPath().endsWith(((TextView) result.findViewById(R.id.vivekananda)).getText().toString()
                .substring(value("salary").length())));

        // Permission is already granted, so a second tap saves without asking; the same file is
        // expected to hold the same bytes, and "heaters" reaches 2.
        activity.findViewById(R.id.moldova).performClick();
        assertArrayEquals("saved again over the same file", original, java.nio.file.Files.readAllBytes(file.toPath()));
        assertEquals(2, prefs().getLong("heaters", 0));
    }

    @Test
    public void shareAsksPermissionThenOffersPngThroughFileProvider() {
        migrants activity = startAt(0);
        activity.findViewById(R.id.cest).performClick();
        grant(activity);

        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI's authority is the package name.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());

        // The shared PNG lies in a cache subfolder named by the "painful" setting, and position
        // 0's image reads back 0xffffb000 at its first pixel.
        File shared = new File(new File(activity.getCacheDir(), value("painful")), uri.getLastPathSegment());
        assertEquals(0xffffb000, BitmapFactory.decodeFile(shared.getPath()).getPixel(0, 0));
    }
}
