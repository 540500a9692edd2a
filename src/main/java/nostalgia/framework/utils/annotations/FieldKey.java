/*
 * Runtime-retained field annotation carrying a string key that reflection can read.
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
public @interface FieldKey{

    /**
     * No default, so each use must give a key.
     */
    public abstract String key();
}
