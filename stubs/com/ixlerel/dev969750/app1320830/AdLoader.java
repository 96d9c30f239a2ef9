/*
 * Stand-in for the ad service's banner loader. The ad service is not rebuilt here: the screens
 * call it as they would the real one, and no ad is shown.
 */
package com.ixlerel.dev969750.app1320830;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev969750.app1320830.ads.AdConfig;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }
}
