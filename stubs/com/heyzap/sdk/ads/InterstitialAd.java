// Stand-in for the ad SDK's interstitial, an ad service that no registry serves. There is no ad
// network here: fetch and display fail, and the listener hears so, unless a test's own call to
// setAdAvailable has made one ad available.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    private static final String TAG = "default";

    private static HeyzapAds.OnStatusListener listener;

    private static boolean available;

    private static boolean showing;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener statusListener) {
        listener = statusListener;
    }

    /**
     * For tests only, no main code calls it: makes one ad available, or takes it away.
     */
    public static void setAdAvailable(boolean adAvailable) {
        available = adAvailable;
    }

    public static void fetch() {
        if (listener == null) {
            return;
        }
        if (available) {
            listener.onAvailable(TAG);
        } else {
            listener.onFailedToFetch(TAG);
        }
    }

    /**
     * Shows the available ad, which is then used up, as an interstitial is shown once.
     */
    public static void display(Activity activity) {
        if (available) {
            available = false;
            showing = true;
            if (listener != null) {
                listener.onShow(TAG);
            }
        } else if (listener != null) {
            listener.onFailedToShow(TAG);
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Closes the ad on show; false when none is.
     */
    static boolean close() {
        if (!showing) {
            return false;
        }
        showing = false;
        if (listener != null) {
            listener.onHide(TAG);
        }
        return true;
    }
}
