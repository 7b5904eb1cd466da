/*
 * Caches the name and type text views of one connection row, so ConnectionListAdapter.getView can
 * refill a recycled row without searching it again.
 */
package ru.zalritia.geoscamera.connections;

import android.widget.TextView;

/**
 * Holder for connection item view
 */
class ConnectionViewHolder {
    final ConnectionListAdapter adapter;
    TextView nameView;
    TextView typeView;

    ConnectionViewHolder(ConnectionListAdapter adapter) {
        this.adapter = adapter;
    }
}
