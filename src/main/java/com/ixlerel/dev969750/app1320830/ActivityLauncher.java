package com.ixlerel.dev969750.app1320830;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that other screens open.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
