/*
 * Contract for the log bus that CBusFactory stores; it declares no methods.
 */
package android.scl.sclBaseClasses.buses;

public interface ILogBus {

}
