package nostalgia.framework;

/**
 * Receives a tap as 0..1 coordinates of the game viewport, or (-1, -1) for one outside it.
 */
public interface TouchListener {

    void onTouch(float x, float y);
}
