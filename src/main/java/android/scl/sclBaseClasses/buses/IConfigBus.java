/*
 * Contract for a configuration store that loads and saves its data and exposes a common section.
 */
package android.scl.sclBaseClasses.buses;

public interface IConfigBus {

    ICSection common = null;

    void load();

    void load(String aFileName);

    void save();

    ICSection getCommon();
}
