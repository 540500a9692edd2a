package nostalgia.framework.base;

/**
 * The view that draws the game.
 */
public interface GameScreen {

    /**
     * The area the game is drawn in, or null while it is not known yet.
     */
    ScreenRect getViewPort();
}
