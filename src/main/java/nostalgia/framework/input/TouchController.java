/*
 * Turns touches on a full-size view into positions inside the game's screen area and passes them
 * to a single listener. The area's bounds come from the GameScreen viewport on the first usable
 * press and are then cached. Presses inside report scaled coordinates, while a release outside
 * after a press that missed reports -1, -1. Handling stays off until a loaded game's preference
 * enables it.
 */
package nostalgia.framework.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import nostalgia.framework.InputOverlay;
import nostalgia.framework.TouchListener;
import nostalgia.framework.base.GameScreen;
import nostalgia.framework.base.ScreenRect;
import nostalgia.framework.ui.gamegallery.GameDescription;
import nostalgia.framework.ui.preferences.ControlPrefs;

public class TouchController implements InputOverlay {
    private Context context;
    private GameScreen screen;

    private float right;
    private float top;
    private float bottom;
    private float left;
    private TouchListener listener;
    private float width;
    private float height;
    private boolean pressed = false;
    private boolean ready = false;
    private boolean enabled = false;

    public TouchController(Context context, GameScreen screen) {
        this.context = context;
        this.screen = screen;
    }

    /**
     * Each call replaces the single stored listener.
     */
    public void setListener(int commandID, TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView() {
        return new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Events are still consumed while disabled, so views beneath never receive them.
                if (!enabled)
                    return true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    // release outside the screen area reports an off-screen touch
                    if (!pressed && (x < left || y < top || x > right || y > bottom)) {
                        listener.onTouch(-1, -1);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // If the viewport is not yet known, the press is dropped and the bounds are
                    // read again on the next press.
                    if (!ready) {
                        ScreenRect bounds = screen.getViewPort();
                        if (bounds == null)
                            return true;
                        left = bounds.x;
                        top = bounds.y;
                        // Right and bottom are inclusive edges: an area 200 wide starting at x 100
                        // spans 100 to 299.
                        right = left + bounds.width - 1;
                        bottom = top + bounds.height - 1;
                        width = bounds.width;
                        height = bounds.height;
                        ready = true;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    // Reset on every press so the following release knows whether this press
                    // landed inside.
                    pressed = false;
                    if (x >= left && y >= top && x <= right && y <= bottom) {
                        pressed = true;
                        // normalize to 0..1 within the screen area
                        x = (x - left) / width;
                        // Example: with the area at (100, 50) sized 200 by 100, a touch at (200,
                        // 100) gives (0.5, 0.5).
                        y = (y - top) / height;
                        listener.onTouch(x, y);

                    }
                }
                return true;
            }
        };
    }

    @Override
    public void release() {
        // Clears the held references so this overlay no longer keeps them reachable.
        context = null;
        listener = null;
        screen = null;
    }

    @Override
    public void onGameLoaded(GameDescription desc) {
        // The setting is stored per game, keyed by its checksum.
        enabled = ControlPrefs.isTouchInputEnabled(context, desc.checksum);
    }

    @Override
    public void onGameUnloaded(GameDescription desc) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
