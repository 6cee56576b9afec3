/*
 * A runtime annotation naming a serializer class in with, which defaults to the Serializer
 * interface itself.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UseSerializer {
    Class with() default Serializer.class;
}
