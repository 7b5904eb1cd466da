/*
 * Contract for a keyed store of typed variables, with an existence check and reads that can fall
 * back to a default.
 */
package android.scl.sclBaseClasses.buses;

public interface IVariableBus {

    boolean isKeyExists(String aName);

    <T> T getValue(String aName);
    <T> T getValue(String aName, T aDefault);

    <T> void setValue(String aName, T aValue);
}
