// Stand-in for the ad SDK, an ad service that no registry serves: it lets the splash screen run,
// and shows no ads but the one that a test makes available (InterstitialAd.setAdAvailable).
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;

public class HeyzapAds {

    private static boolean started;

    public static void start(String publisherId, Activity activity) {
        started = true;
    }

    public static boolean hasStarted() {
        return started;
    }

    public static void addTestDevice(Context context, String deviceId) {
    }

    /**
     * A back press while an interstitial is on show closes it, and the SDK takes the press.
     */
    public static boolean onBackPressed() {
        return InterstitialAd.close();
    }

    public enum CreativeSize {
        SMART_BANNER
    }

    /**
     * There is no ad network here: banner sizes are taken and not used.
     */
    public static class BannerOptions {

        public void setGenericBannerSize(CreativeSize size) {
        }

        public void setFacebookBannerSize(CreativeSize size) {
        }

        public void setAdmobBannerSize(CreativeSize size) {
        }
    }

    public interface OnStatusListener {

        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToFetch(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }
}
