/*
 * Callback invoked with the payload object of a message that was subscribed to.
 */
package android.scl.sclBaseClasses.buses;

public interface IMessage {

    void message(Object aObject);
}
