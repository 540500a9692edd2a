/*
 * Drives a TouchController through its overlay view the way a caller would, feeding synthetic
 * touch events and collecting what the listener receives. The viewport comes from a field the
 * tests can swap, so the controller sees changes between presses. The checks cover mapping a press
 * to 0..1 viewport coordinates, presses outside the viewport, the game's touch setting, and a
 * viewport that is not known yet.
 */
package nostalgia.framework.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nostalgia.framework.base.ScreenRect;
import nostalgia.framework.ui.gamegallery.GameDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchControllerTest {

    private final List<float[]> touches = new ArrayList<>();
    /**
     * Spans x 10..110 and y 20..70. The GameScreen lambda reads this field on each call, so
     * reassigning it changes what the controller sees.
     */
    private ScreenRect viewPort = rect(10, 20, 100, 50);

    private static ScreenRect rect(int x, int y, int width, int height) {
        ScreenRect rect = new ScreenRect();
        rect.x = x;
        rect.y = y;
        rect.width = width;
        rect.height = height;
        return rect;
    }

    /** The overlay as a caller lays it over the game, once a game with the given touch setting loads. */
    private View overlay(boolean touchInput) {
        Context context = RuntimeEnvironment.getApplication();
        GameDescription game = new GameDescription();
        game.checksum = "0123abcd";
        // commit writes synchronously, so the setting is in place before onGameLoaded reads it for
        // this checksum.
        context.getSharedPreferences(game.checksum, Context.MODE_PRIVATE).edit().putBoolean("touch_input", touchInput).commit();
        TouchController controller = new TouchController(context, () -> viewPort);
        controller.setListener(0, (x, y) -> touches.add(new float[]{x, y}));
        View view = controller.createView();
        // The game is loaded after the view exists, in the order a caller uses.
        controller.onGameLoaded(game);
        return view;
    }

    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapInsideReportsViewportPositionAndOutsideReportsOffScreen() {
        View view = overlay(true);

        // Presses are reported on ACTION_DOWN only: three downs give three reports and the ups
        // give none. (60, 45) maps to ((60-10)/100, (45-20)/50) = (0.5, 0.5). x 5 lies left of the
        // viewport, giving (-1, -1). (10, 20) is the top-left corner, giving exactly (0, 0).
        tap(view, 60, 45);
        tap(view, 5, 45);
        touch(view, MotionEvent.ACTION_DOWN, 10, 20);
        touch(view, MotionEvent.ACTION_UP, 200, 200);

        assertEquals(3, touches.size());
        assertArrayEquals(new float[]{0.5f, 0.5f}, touches.get(0), 0f);
        assertArrayEquals(new float[]{-1, -1}, touches.get(1), 0f);
        assertArrayEquals(new float[]{0, 0}, touches.get(2), 0f);
    }

    @Test
    public void touchSettingOffSwallowsTaps() {
        View view = overlay(false);

        // The press is still consumed, since dispatchTouchEvent returns true, yet nothing reaches
        // the listener.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 60, 45));
        touch(view, MotionEvent.ACTION_UP, 5, 5);

        assertTrue(touches.isEmpty());
    }

    @Test
    public void viewportUnknownAtFirstPressIsReadOnTheNext() {
        // Set before the overlay is built, so the first press finds no viewport.
        viewPort = null;
        View view = overlay(true);

        touch(view, MotionEvent.ACTION_DOWN, 60, 45);
        // A press with no viewport is dropped rather than reported as off-screen.
        assertTrue(touches.isEmpty());
        viewPort = rect(0, 0, 120, 90);
        // (60, 45) in a 120 by 90 viewport at the origin is (0.5, 0.5), so the viewport is asked
        // for again on this press.
        touch(view, MotionEvent.ACTION_DOWN, 60, 45);

        assertArrayEquals(new float[]{0.5f, 0.5f}, touches.get(0), 0f);
    }
}
