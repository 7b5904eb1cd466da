/*
 * Describes a named section of configuration values that are read and written by key, with typed
 * getters and an optional default.
 */
package android.scl.sclBaseClasses.buses;

public interface ICSection {

    String name = null;

    String getName();

    boolean isKeyExists(String aName);

    <T> T getConfigValue(String aName);
    <T> T getConfigValue(String aName, T aDefault);

    <T> void setConfigValue(String aName, T aValue);

}
