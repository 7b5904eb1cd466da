/*
 * Contract for publishing messages by integer id and subscribing to them; the handle returned by
 * subscribeToMessage is what unSubscribeFromMessage takes to cancel.
 */
package android.scl.sclBaseClasses.buses;

public interface IMessageBus {

    void sendMessage(int aMessageId, Object aObject);

    Object subscribeToMessage(int aMessageId, IMessage aOnMessage);

    void unSubscribeFromMessage(int aMessageId, final Object aSubscriber);
}
