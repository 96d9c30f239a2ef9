package com.ixlerel.dev969750.app1320830;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Tells the website section's links apart and formats them for messages.
 */
public final class UriHelper {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * A link in the app's own scheme, the custom scheme the website's routing names.
     */
    public static boolean isAppUri(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The app's own pages, which load in the WebView.
     */
    public static boolean isInternalUri(Uri uri) {
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    /**
     * Drops the visual separators from a tel: number, so "tel:+1 (555) 010-0100" dials
     * "tel:+15550100100".
     */
    public static Uri normalize(Uri uri) {
        return Uri.fromParts(uri.getScheme(), PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }

    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Shows an app page by its path under the assets.
     */
    public static String formatForDisplay(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }
}
