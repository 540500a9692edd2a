package nostalgia.framework;

import android.view.View;

import nostalgia.framework.ui.gamegallery.GameDescription;

/**
 * An input source laid over the game screen as a view of its own.
 */
public interface InputOverlay {

    View createView();

    void release();

    void onGameLoaded(GameDescription desc);

    void onGameUnloaded(GameDescription desc);

    void onStart();

    void onStop();
}
