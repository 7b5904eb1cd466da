/*
 * Handler bound to a given looper that, on message code 1, asks its manager to run pending
 * broadcasts; any other code falls through to the default Handler handling. Delivery therefore
 * runs on that looper's thread.
 */
package android.support.v4.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PendingBroadcastHandler extends Handler {
    final BroadcastManager mManager;

    PendingBroadcastHandler(BroadcastManager manager, Looper looper)
    {
        super( looper );

        mManager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                mManager.executePendingBroadcasts();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
