/*
 * Checked exception that carries a message for variable bus failures.
 */
package android.scl.sclBaseClasses.exceptions;

public class VariableBusException extends Exception {

    public VariableBusException(String message) {
        super(message);
    }
}
