/*
 * Runtime-retained field annotation holding display options for a field: a label and visible,
 * hidden and cached flags.
 */
package nostalgia.framework.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOption {

    /**
     * Defaults are an empty label, visible true, hidden false and cached false.
     */
    public abstract String label() default "";

    public abstract boolean visible() default true;

    public abstract boolean hidden() default false;

    public abstract boolean cached() default false;
}
