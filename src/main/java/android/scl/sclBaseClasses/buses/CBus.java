/*
 * Holds one process-wide logger in a static field; system log lines go to it and are dropped while
 * none is set.
 */
package android.scl.sclBaseClasses.buses;

public class CBus {

    @SuppressWarnings("all")
    public static void addSystemLog(String aLog) {
        if (mOnSystemLog != null)
            mOnSystemLog.log(aLog);
    }

    @SuppressWarnings("all")
    public static void setOnSystemLog(ILogger aOnLogEvent) {
        mOnSystemLog = aOnLogEvent;
    }

    protected static ILogger mOnSystemLog;
}
