/*
 * Callback that receives one log message at a time; CBus forwards system log lines to it.
 */
package android.scl.sclBaseClasses.buses;

public interface ILogger {

    void log(String aMessage);
}
