// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services); the project
// uses it raw, so it takes a plain Result.
package com.google.android.gms.common.api;

public interface ResultCallback {
    void onResult(Result result);
}
