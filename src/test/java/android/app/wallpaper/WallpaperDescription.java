package android.app.wallpaper;

/**
 * Placeholder for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures; without it the shadow can't load on SDK 35.
 */
public final class WallpaperDescription {
}
