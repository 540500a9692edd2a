/*
 * Checks that the option annotations survive to run time and can be read by reflection from a
 * sample settings class.
 */
package nostalgia.framework.utils.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nostalgia.framework.ui.common.UiMarker;

import org.junit.Test;

public class AnnotationsTest {

    @TypeOption("settings")
    static class Settings implements UiMarker {
        @FieldKey(key = "touch_input")
        @FieldOption(label = "Touch input", hidden = true)
        boolean touchInput;
    }

    @Test
    public void readableByReflectionAtRunTime() throws Exception {
        FieldOption option = Settings.class.getDeclaredField("touchInput").getAnnotation(FieldOption.class);
        assertEquals("touch_input", Settings.class.getDeclaredField("touchInput").getAnnotation(FieldKey.class).key());
        assertEquals("Touch input", option.label());
        // visible is not set on the field, so this reads its default, true, alongside the explicit
        // hidden.
        assertTrue(option.visible() && option.hidden());
        assertEquals("settings", Settings.class.getAnnotation(TypeOption.class).value());
        assertTrue(UiMarker.class.isInterface());
    }
}
