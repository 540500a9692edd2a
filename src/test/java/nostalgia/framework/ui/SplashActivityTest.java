/*
 * Runs the launcher activity under Robolectric with the ad SDK stubbed, and checks the splash
 * flow. On create it resets two preference flags, asks for permissions, starts ads and shows a
 * spinner, and on resume it shows the start button. Pressing start then opens the gallery on a
 * timer, or after an interstitial is closed with back. The tests wait in real time with
 * Thread.sleep. galleryIntents drains the started-activity queue, so each call counts only the
 * intents started since the last call.
 */
package nostalgia.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nostalgia.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Hands the utilcode library the application before any activity is built.
        Utils.init(app);
    }

    /** Creates the activity the way the launcher does: from the manifest's MAIN/LAUNCHER entry. */
    private ActivityController<? extends Activity> createFromLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The resolved class name is loaded, so whatever the manifest marks as the launcher is
        // what gets built; launch then casts it to SplashActivity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // create runs onCreate only, and callers drive the later lifecycle steps.
        return Robolectric.buildActivity(type, main).create();
    }

    private SplashActivity launch() throws Exception {
        return (SplashActivity) createFromLauncher().start().postCreate(null).resume().visible().get();
    }

    /** Takes the activities started so far and keeps those that open the gallery. */
    private List<Intent> galleryIntents(Activity activity) {
        List<Intent> opened = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (activity.getString(R.string.action_gallery_page).equals(intent.getAction())) {
                // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other bit set.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
                opened.add(intent);
            }
        }
        return opened;
    }

    /** Flags reset, permissions asked, ads started, spinner up; on resume the start button. */
    @Test
    public void opensFromLauncher() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both flags are set to true first, so the test can see onCreate reset them to false.
        prefs.edit().putBoolean("is_ad_showed", true).putBoolean("is_game_started", true).apply();

        ActivityController<? extends Activity> controller = createFromLauncher();
        Activity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start).getVisibility());
        assertFalse(prefs.getBoolean("is_ad_showed", true));
        assertFalse(prefs.getBoolean("is_game_started", true));
        // The permission request is the first activity started, and it asks for the three
        // permissions in this order.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        assertTrue(HeyzapAds.hasStarted());
        FrameLayout banner = activity.findViewById(R.id.banner_wrapper);
        assertTrue(banner.getChildAt(0) instanceof BannerAdView);

        // Only after resume does the spinner give way to the start button.
        controller.start().postCreate(null).resume().visible();
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
    }

    @Test
    public void startOfflineOpensGalleryAfterEightSeconds() throws Exception {
        // With no active network, the start press takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity activity = launch();

        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start).getVisibility());
        // The sleeps bracket the eight-second mark: the activity is still open at 7 s, and by 8.5
        // s the gallery has opened and the activity is finishing.
        Thread.sleep(7000);
        assertFalse(activity.isFinishing());
        Thread.sleep(1500);
        assertEquals(1, galleryIntents(activity).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOnlineWithNoAdBringsButtonBackAndOpensGalleryOnceAfterTenSeconds() throws Exception {
        // With the default network left in place, the start press takes the online path.
        SplashActivity activity = launch();

        activity.findViewById(R.id.btn_start).performClick();
        // The stub has no ad to fetch, so the button comes straight back and the spinner goes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Exactly one gallery intent after 10.5 s shows that the fallback fires once.
        Thread.sleep(10500);
        assertEquals(1, galleryIntents(activity).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adShownStopsFallbackAndBackClosesItOpeningGalleryOnce() throws Exception {
        SplashActivity activity = launch();
        // Set before the press, so the stub reports one ad available, which display then uses up.
        InterstitialAd.setAdAvailable(true);

        activity.findViewById(R.id.btn_start).performClick();
        assertFalse(InterstitialAd.isAvailable());
        // An ad on show stops the fallback timer: 10.5 s later, no gallery has opened and the
        // activity is still open.
        Thread.sleep(10500);
        assertTrue(galleryIntents(activity).isEmpty());
        assertFalse(activity.isFinishing());

        // The stub closes the showing ad on back, and its onHide leads to the gallery opening
        // once.
        activity.onBackPressed();
        assertEquals(1, galleryIntents(activity).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoAdOnShowFinishes() throws Exception {
        SplashActivity activity = launch();

        // With no ad on show, the SDK does not take the press, so the activity finishes without
        // opening the gallery.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(galleryIntents(activity).isEmpty());
    }
}
