// Stand-in for com.google.android.gms.common.api.Api (Google Play services): an API a GoogleApiClient
// is built with. connect readies its local side when the client connects.
package com.google.android.gms.common.api;

import android.content.Context;

public class Api {

    /** Returns false when the API cannot be used on this machine; the client then fails to connect. */
    public boolean connect(Context context) {
        return true;
    }
}
