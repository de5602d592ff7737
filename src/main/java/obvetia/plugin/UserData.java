package obvetia.plugin;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation de méthode permettant de déclarer qu'une méthode est le getter d'une propriété
 * du plugin.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserData {

    /**
     * Déclaration du type de la donnée.
     */
    public Class<?> value();
}
