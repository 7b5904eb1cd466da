package ru.zalritia.geoscamera.dialog;

import android.app.Dialog;

public class BaseDialog extends Dialog {

    /**
     * Passes a null Context to Dialog, so constructing this class cannot succeed as written.
     */
    protected BaseDialog(){
        super(null);
    }
}
