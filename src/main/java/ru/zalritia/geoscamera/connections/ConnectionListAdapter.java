/*
 * Presents the email and cloud connections held by ConnectionSelectDialogFragment as one list,
 * with email connections first and cloud ones after. Each method maps a list position to an array
 * by subtracting the email array's length, and treats a null array as empty. getView fills a
 * recycled row through a ConnectionViewHolder kept in the row's tag.
 */
package ru.zalritia.geoscamera.connections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;

/**
 * Adapter for displaying available connections
 */
class ConnectionListAdapter extends BaseAdapter {
    /**
     * The arrays are read from the dialog on every call, so the dialog assigns them before
     * creating this adapter.
     */
    final ConnectionSelectDialogFragment dialog;
    private LayoutInflater inflater;

    public ConnectionListAdapter(ConnectionSelectDialogFragment dialog) {
        this.dialog = dialog;
        // The dialog must already be attached to an activity when the adapter is constructed.
        inflater = dialog.getActivity().getLayoutInflater();
    }

    /**
     * For example, with 2 email and 3 cloud connections, position 3 is not below 2, so it becomes
     * 1 and cloudConnections[1] is returned. Positions at or past the total return null.
     */
    public Connection getConnectionAt(int position) {

        Connection connection = null;

        if (dialog.emailConnections != null) {
            if (position < dialog.emailConnections.length) {
                return dialog.emailConnections[position];
            } else {
                position -= dialog.emailConnections.length;
            }
        }

        if (dialog.cloudConnections != null) {
            if (position < dialog.cloudConnections.length) {
                return dialog.cloudConnections[position];
            } else {
                position -= dialog.cloudConnections.length;
            }
        }

        return connection;
    }

    @Override
    public int getCount() {
        // The count is the sum of both array lengths, with null arrays counting as zero.
        int count = 0;
        if (dialog.emailConnections != null) {
            count = dialog.emailConnections.length;
        }
        if (dialog.cloudConnections != null) {
            count += dialog.cloudConnections.length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getConnectionAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConnectionViewHolder viewHolder;
        // Rows are inflated once and reused. The holder caches both text views so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ConnectionViewHolder(this);
            convertView = (RelativeLayout) inflater.inflate(R.layout.list_item_connection_settings, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_connection_name);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_connection_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConnectionViewHolder) convertView.getTag();
        }

        if (dialog.emailConnections != null) {
            if (position < dialog.emailConnections.length) {
                EmailConnection connection = dialog.emailConnections[position];
                viewHolder.nameView.setText(connection.getNameConnection());
                // Email rows show a fixed type label, while cloud rows show the connection's own
                // cloud type name.
                viewHolder.typeView.setText(ConnectionConstants.typeEmail);
                return convertView;
            } else {
                position -= dialog.emailConnections.length;
            }
        }

        if (dialog.cloudConnections != null) {
            if (position < dialog.cloudConnections.length) {
                CloudConnection connection = dialog.cloudConnections[position];
                viewHolder.nameView.setText(connection.getNameConnection());
                viewHolder.typeView.setText(connection.getTypeCloudConnection());
                return convertView;
            } else {
                position -= dialog.cloudConnections.length;
            }
        }

        // A position past both arrays returns the row unchanged, keeping the text from its
        // previous use.
        return convertView;
    }
}
