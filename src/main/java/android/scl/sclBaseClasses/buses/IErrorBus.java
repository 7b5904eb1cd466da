/*
 * Contract for a sink that receives CError reports.
 */
package android.scl.sclBaseClasses.buses;

import android.scl.sclBaseClasses.error.CError;

public interface IErrorBus {

    void addError(CError aError);
}
