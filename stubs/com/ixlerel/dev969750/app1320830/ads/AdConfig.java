/*
 * Stand-in for the ad service's configuration: only the placement the screens name.
 */
package com.ixlerel.dev969750.app1320830.ads;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
