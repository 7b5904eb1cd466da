/*
 * Checked exception that carries a message for configuration bus failures.
 */
package android.scl.sclBaseClasses.exceptions;

public class ConfigBusException extends Exception {

    public ConfigBusException(String message) {
        super(message);
    }
}
