package nostalgia.framework.ui.preferences;

import android.content.Context;

public class ControlPrefs {

    /**
     * The game's own touch setting, kept in the preferences named after its checksum; off when
     * unset.
     */
    public static boolean isTouchInputEnabled(Context context, String checksum) {
        return context.getSharedPreferences(checksum, Context.MODE_PRIVATE).getBoolean("touch_input", false);
    }
}
