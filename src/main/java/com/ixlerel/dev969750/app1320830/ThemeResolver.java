package com.ixlerel.dev969750.app1320830;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource an activity runs with.
 */
public final class ThemeResolver {

    /**
     * The activity's own theme from the manifest, or the application's when it names none.
     */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
