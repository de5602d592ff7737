package obvetia.plugin;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation de méthode permettant de déclarer que la méthode donnée est le getter de la propriété
 * du plugin.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserProperty {
    // Retained at runtime, so this name can be read from the method by reflection.
    public String value();
}
