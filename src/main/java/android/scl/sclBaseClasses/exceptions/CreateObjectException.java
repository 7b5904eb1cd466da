/*
 * Checked exception for object creation failures, with or without a message.
 */
package android.scl.sclBaseClasses.exceptions;

public class CreateObjectException extends Exception {

    public CreateObjectException()
    {
        super();
    }

    public CreateObjectException(String message) {
        super(message);
    }
}
