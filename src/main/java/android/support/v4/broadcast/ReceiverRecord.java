/*
 * Pairs a broadcast receiver with the intent filter it was registered with, plus a mutable
 * dispatching flag. toString renders both in the form Receiver{receiver filter=filter}.
 */
package android.support.v4.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

//each receiver information
class ReceiverRecord
{
    boolean mDispatching;
    final IntentFilter mFilter;
    final BroadcastReceiver mReceiver;

    ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver)
    {
        this.mFilter = filter;
        this.mReceiver = receiver;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(128).append("Receiver{").append(mReceiver).append(" filter=").append(mFilter).append("}").toString();
    }
}
