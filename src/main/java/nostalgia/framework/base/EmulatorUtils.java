package nostalgia.framework.base;

import android.content.Context;

public class EmulatorUtils {

    /**
     * The app's own files folder, under which game data such as save-slot screenshots lies.
     */
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
