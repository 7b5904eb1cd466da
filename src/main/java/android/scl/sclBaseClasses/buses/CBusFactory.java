/*
 * Keeps one static instance of each bus interface (config, error, localizer, log, message,
 * variable) so any code can reach a bus by its type. Each setter replaces the stored bus, and each
 * getter returns whatever was last set, or null before its setter has run. Startup code must call
 * the setters before other code uses the getters.
 */
package android.scl.sclBaseClasses.buses;

public class CBusFactory {

    public static IConfigBus getConfigBus(){
        return mConfigBus;
    };

    public static IErrorBus getErrorBus(){
        return mErrorBus;
    };

    public static ILocalizerBus getLocalizerBus(){
        return  mLocalizerBus;
    };

    public static ILogBus getLogBus() {
        return mLogBus;
    }

    public static IMessageBus getMessageBus(){
        return mMessageBus;
    };

    public static IVariableBus getVariableBus(){
        return mVariableBus;
    };

    public static void setConfigBus(IConfigBus aBus){
         mConfigBus = aBus;
    };

    public static void setErrorBus(IErrorBus aBus){
         mErrorBus = aBus;
    };

    public static void setLocalizerBus(ILocalizerBus aBus){
         mLocalizerBus = aBus;
    };

    public static void setLogBus(ILogBus aBus){

         mLogBus = aBus;
    }

    public static void setMessageBus(IMessageBus aBus){
         mMessageBus = aBus;
    };

    public static void setVariableBus(IVariableBus aBus){
         mVariableBus = aBus;
    };

    private static IConfigBus mConfigBus;

    private static IErrorBus mErrorBus;

    private static ILocalizerBus mLocalizerBus;

    private static ILogBus mLogBus;

    private static IMessageBus mMessageBus;

    private static IVariableBus mVariableBus;

}
