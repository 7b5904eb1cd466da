/*
 * Holds an error report: a message plus an integer error code and an action code, all of which can
 * be changed after construction. Codes not passed to a constructor stay 0, so the one-argument
 * form leaves both codes 0 and the two-argument form leaves the error code 0.
 */
package android.scl.sclBaseClasses.error;

public class CError {

    public CError(int aErrorCode, int aActionCode, String aMessage) {
        mErrorCode = aErrorCode;
        mActionCode = aActionCode;
        mMessage = aMessage;
    }

    public CError(int aActionCode, String aMessage) {
        mActionCode = aActionCode;
        mMessage = aMessage;
    }

    public CError(String aMessage) {
        mMessage = aMessage;
    }

    public int getActionCode() {
        return mActionCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setActionCode(int aActionCode) {
        mActionCode = aActionCode;
    }

    public void setErrorCode(int aErrorCode) {
        mErrorCode = aErrorCode;
    }

    public void setMessage(String aMessage) {
        mMessage = aMessage;
    }

    private int mActionCode;

    private int mErrorCode;

    private String mMessage = null;

}
