package com.ixlerel.dev969750.app1320830;

import android.net.Uri;

/**
 * The last step before a link leaves the website section. The link goes out as the page gave it:
 * nothing says what rewrite's code selects, so it changes nothing.
 */
public final class UriRewriter {

    public static Uri rewrite(Uri uri, int code) {
        return uri;
    }

    public static Uri resolve(Uri uri) {
        return uri;
    }
}
