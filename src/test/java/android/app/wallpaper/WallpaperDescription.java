package android.app.wallpaper;

/**
 * Not app code. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * method signatures; SDK 35 lacks it, and WallpaperManager could not load under the tests.
 */
public final class WallpaperDescription {
}
