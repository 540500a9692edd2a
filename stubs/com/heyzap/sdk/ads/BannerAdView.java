// Stand-in for the ad SDK's banner, an ad service that no registry serves: an empty view.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {

    private final HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();

    public BannerAdView(Context context) {
        super(context);
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return bannerOptions;
    }

    public void load() {
    }

    public void destroy() {
    }
}
