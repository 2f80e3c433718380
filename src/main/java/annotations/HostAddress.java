/*
 * Kept at run time and allowed only on types, so a service interface's host address can be read by
 * reflection.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends a backend service's requests to this address instead of the default API host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HostAddress {
    String hostAddress();
}
