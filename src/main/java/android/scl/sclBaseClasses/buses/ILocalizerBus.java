/*
 * Contract for looking up a localized string by its key.
 */
package android.scl.sclBaseClasses.buses;

public interface ILocalizerBus {

    String GetL(String aKey);
}
