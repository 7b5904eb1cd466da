/*
 * Pairs one intent with the list of receiver records it is to be delivered to, both fixed at
 * construction.
 */
package android.support.v4.broadcast;

import android.content.Intent;

import java.util.ArrayList;

//pending data
class BroadcastRecord
{
    final Intent intent;
    final ArrayList<ReceiverRecord> receivers;

    BroadcastRecord(Intent _intent, ArrayList<ReceiverRecord> _receivers)
    {
        this.intent = _intent;
        this.receivers = _receivers;
    }
}
