/*
 * Checked exception that carries a message for message bus failures.
 */
package android.scl.sclBaseClasses.exceptions;

public class MessageBusException extends Exception {

    public MessageBusException(String message) {
        super(message);
    }
}
