// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services): the work is
// done when the call is made; the result is handed to the callback on the main looper, as the real
// client does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult {

    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
