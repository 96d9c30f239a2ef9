package com.ixlerel.dev969750.app1320830;

import android.os.Build;

/**
 * Checks that need no context: screens read them in static field initialisers.
 */
public final class DeviceCheck {

    /**
     * WallpaperManager arrived with API 5 (Eclair); older releases have no wallpaper to set.
     */
    public static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
