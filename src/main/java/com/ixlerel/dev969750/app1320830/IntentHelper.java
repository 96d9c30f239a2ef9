package com.ixlerel.dev969750.app1320830;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents for the links the website section hands to other apps or to the app's own screens.
 */
public final class IntentHelper {

    /**
     * Writes a message to the number of an sms: or smsto: link.
     */
    public static Intent createSmsIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * Opens the app screen that a link in the app's own scheme names by its class, such as
     * scheme://Photogallery_1619792607_f4c5d32062. False when there is no such screen.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        try {
            Class<?> screen = Class.forName(IntentHelper.class.getPackage().getName() + "." + uri.getHost());
            ActivityLauncher.launch(activity, new Intent(activity, screen));
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Views the URL in the app that takes it; throws ActivityNotFoundException when none does.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
