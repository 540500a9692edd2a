// Stand-in for the ad SDK's interstitial, an ad service that no registry serves. There is no ad
// network here: every fetch and display fails, and the listener hears so.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    private static final String TAG = "default";

    private static HeyzapAds.OnStatusListener listener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener statusListener) {
        listener = statusListener;
    }

    public static void fetch() {
        if (listener != null) {
            listener.onFailedToFetch(TAG);
        }
    }

    public static void display(Activity activity) {
        if (listener != null) {
            listener.onFailedToShow(TAG);
        }
    }

    public static boolean isAvailable() {
        return false;
    }
}
