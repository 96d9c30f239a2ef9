package com.ixlerel.dev969750.app1320830;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Chooses the wallpaper route from android.os.Build alone. API 9 and later always take the
 * "set as" chooser.
 */
public final class DeviceHelper {

    /**
     * Takes the chooser below API 9 too, from API 8 on, where the copy it hands over goes to the
     * public Pictures folder that Environment names.
     */
    public static boolean prefersSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * When no chooser could start: below API 9 the system's wallpaper picker is opened; later
     * releases set the photo through WallpaperManager instead.
     */
    public static boolean hasWallpaperFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
