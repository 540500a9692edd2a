/*
 * Startup screen that shows a loading animation while an interstitial ad is fetched, then offers a
 * start button that plays the ad and moves on to the game gallery. Two preference flags,
 * is_ad_showed and is_game_started, are reset on each creation and shared by the ad status
 * listener and the timer fallbacks, which check them before opening the gallery. Without a network
 * connection the ad is skipped and the gallery opens after a fixed delay. A banner load and a
 * storage permission request are also started in onCreate.
 */
package nostalgia.framework.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import nostalgia.framework.R;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends Activity {

    /**
     * Requested as one batch, but only the two storage entries decide whether a request is made at
     * all.
     */
    private static final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    ImageView btnStart;
    GifImageView loadingView;
    TextView titleView;
    ImageView iconView;
    SharedPreferences prefs;
    private BannerAdView bannerAd;
    /**
     * One background thread runs both delayed gallery launches (8 s offline, 10 s after an ad
     * display), so those tasks run off the UI thread.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags start false on every creation, so values left from an earlier run cannot
        // block the launch guards below.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_ad_showed", false);
        editor.putBoolean("is_game_started", false);
        editor.apply();
        // The permission dialog is asynchronous, so setup continues without waiting for the user's
        // answer.
        requestStoragePermissions(this);
        btnStart = findViewById(R.id.btn_start);
        loadingView = findViewById(R.id.loading);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.GONE);
                // Offline, no ad is attempted and the delayed launch checks no flags.
                if (NetworkUtils.isConnected()) {
                    onInterstitialDisplay(loadingView);
                } else {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            launchGallery();
                        }
                    }, 8000);
                }
            }
        });
        // The start button stays hidden until onResume finds the ad SDK started, or a status
        // callback calls setLoadingVisible(false).
        loadingView.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
        HeyzapAds.addTestDevice(this, "YOUR_TEST_DEVICE_ID");
        onInterstitialFetch(loadingView);
        // Its callbacks drive the two flags and the spinner/button state from here on.
        registerAdListener();
        // Banner
        bannerAd = new BannerAdView(this);
        FrameLayout bannerWrapper = findViewById(R.id.banner_wrapper);
        bannerWrapper.addView(bannerAd);
        HeyzapAds.BannerOptions bannerOptions = bannerAd.getBannerOptions();
        bannerOptions.setGenericBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
        bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
        bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
        bannerAd.load();
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the SDK reports it has started, the spinner gives way to the start button; otherwise
        // it is started and a fetch begun, leaving the spinner up.
        if (!HeyzapAds.hasStarted()) {
            HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
            onInterstitialFetch(loadingView);
        } else {
            loadingView.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press first; when it returns true the press is consumed and the
        // activity stays.
        if (HeyzapAds.onBackPressed()) {
            return;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        // A pending gallery launch dies with the screen.
        timer.cancel();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void launchGallery() {
        Intent intent = new Intent();
        // Implicit intent whose action comes from a string resource; finish() removes the splash
        // so back does not return to it.
        intent.setAction(getString(R.string.action_gallery_page));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for storage and camera together when either storage permission is denied; with both
     * storage permissions granted nothing is requested. Request code 9999 tags the result.
     */
    public static void requestStoragePermissions(Activity activity) {
        boolean shouldRequestPermissions = false;

        shouldRequestPermissions |=
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
        shouldRequestPermissions |=
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;

        if (shouldRequestPermissions) {
            ActivityCompat.requestPermissions(activity, requiredPermissions, 9999);
        }
    }

    public void onInterstitialFetch(View view) {
        InterstitialAd.fetch();

    }

    /**
     * Arms a 10 second fallback: if by then no ad has been shown and the gallery has not been
     * opened, the timer thread opens it and sets is_game_started. Example: the ad never appears,
     * both flags are still false at 10 s, so the gallery opens.
     */
    public void onInterstitialDisplay(View view) {
        InterstitialAd.display(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!prefs.getBoolean("is_game_started", false) && !prefs.getBoolean("is_ad_showed", false)) {
                    launchGallery();
                    prefs.edit().putBoolean("is_game_started", true).apply();
                }
            }
        }, 10000);
    }

    protected void registerAdListener() {
        // onShow marks the ad shown and the game not started, which stops the timer fallback and
        // leaves the launch to onClick or onHide; whichever of those runs first sets
        // is_game_started and the other skips. Fetch or show failures reset both flags and restore
        // the start button.
        InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String tag) {
                setLoadingVisible(false);
                prefs.edit().putBoolean("is_ad_showed", true).apply();
                prefs.edit().putBoolean("is_game_started", false).apply();
            }

            @Override
            public void onClick(String tag) {
                setLoadingVisible(true);
                if (!prefs.getBoolean("is_game_started", false)) {
                    launchGallery();
                    prefs.edit().putBoolean("is_ad_showed", true).apply();
                    prefs.edit().putBoolean("is_game_started", true).apply();
                }
            }

            @Override
            public void onHide(String tag) {
                setLoadingVisible(true);
                if (!prefs.getBoolean("is_game_started", false)) {
                    launchGallery();
                    prefs.edit().putBoolean("is_ad_showed", true).apply();
                    prefs.edit().putBoolean("is_game_started", true).apply();
                }
            }

            @Override
            public void onFailedToFetch(String tag) {
                prefs.edit().putBoolean("is_ad_showed", false).apply();
                prefs.edit().putBoolean("is_game_started", false).apply();
                setLoadingVisible(false);
            }

            @Override
            public void onFailedToShow(String tag) {
                setLoadingVisible(false);
                prefs.edit().putBoolean("is_ad_showed", false).apply();
                prefs.edit().putBoolean("is_game_started", false).apply();
            }

            @Override
            public void onAvailable(String tag) {
            }

            @Override
            public void onAudioStarted() {
            }

            @Override
            public void onAudioFinished() {
            }

        });
    }

    /**
     * true shows the spinner only while an interstitial is available; false always restores the
     * start button. Posted through runOnUiThread so any thread can call it.
     */
    private void setLoadingVisible(final Boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAd.isAvailable() && visible) {
                    loadingView.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.GONE);
                }
                if (!visible) {
                    loadingView.setVisibility(View.GONE);
                    btnStart.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
