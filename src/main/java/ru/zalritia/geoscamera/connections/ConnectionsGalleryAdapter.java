/*
 * Presents the activity's email, cloud and FTP connection arrays as one flat list, in that order,
 * and treats a null array as empty. Every method reads the arrays straight from
 * ConnectionsGalleryActivity, so replacing them changes what the adapter reports on its next call.
 */
package ru.zalritia.geoscamera.connections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;

class ConnectionsGalleryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	final ConnectionsGalleryActivity activity;
	
	public ConnectionsGalleryAdapter(ConnectionsGalleryActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (activity.emailConnections != null) {
			count = activity.emailConnections.length;
		}
		if (activity.cloudConnections != null) {
			count += activity.cloudConnections.length;
		}
		if (activity.ftpConnections != null) {
			count += activity.ftpConnections.length;
		}
		return count;
	}
	
	/**
	 * Maps a flat position by subtracting each earlier array's length. Example with 2 email, 3
	 * cloud and 1 FTP connection: position 4 becomes 2 and returns cloud[2]; position 5 becomes 3,
	 * then 0, and returns the FTP entry; position 6 returns null.
	 */
	public Connection getConnection(int position) {
		if (activity.emailConnections != null) {
			if (position < activity.emailConnections.length) {
				return activity.emailConnections[position];
			} else {
				position -= activity.emailConnections.length; 
			}
		}		
		if (activity.cloudConnections != null) {
			if (position < activity.cloudConnections.length) {
				return activity.cloudConnections[position];
			} else {
				position -= activity.cloudConnections.length; 
			}
		}
		if (activity.ftpConnections != null) {
			if (position < activity.ftpConnections.length) {
				return activity.ftpConnections[position];
			}
		}
		return null;
	}
	
	@Override
	public Object getItem(int position) {
		return getConnection(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConnectionViewHolder2 holder;
		// Rows are inflated once and then recycled; the holder stored in the tag avoids repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ConnectionViewHolder2(this);
			convertView = (RelativeLayout)inflater.inflate(R.layout.list_item_connection_settings, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_connection_name);
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_connection_type);
			holder.selectedCheckBox = (CheckBox)convertView.findViewById(R.id.chb_selected_item);
			convertView.setTag(holder);
			
		} else {
			holder = (ConnectionViewHolder2)convertView.getTag();
		}
		
		// Checkboxes show only while the activity's action mode is set. Their state comes from the
		// ListView's checked positions, so a recycled row does not keep the check of the row it
		// showed before.
		int visibility = (activity.actionMode != null) ? View.VISIBLE : View.INVISIBLE;		
		holder.selectedCheckBox.setVisibility(visibility);
		holder.selectedCheckBox.setChecked(activity.listView.isItemChecked(position));
		
		// Uses the same offset walk as getConnection. Email and FTP rows show a fixed type label,
		// while cloud rows show their provider name.
		if (activity.emailConnections != null) {
			if (position < activity.emailConnections.length) {
				EmailConnection connection = activity.emailConnections[position];
				holder.nameView.setText(connection.getNameConnection());
				holder.typeView.setText(ConnectionConstants.typeEmail);
				return convertView;
			} else {
				position -= activity.emailConnections.length;
			}
		}
		if (activity.cloudConnections != null) {
			if (position < activity.cloudConnections.length) {
				CloudConnection connection = activity.cloudConnections[position];
				holder.nameView.setText(connection.getNameConnection());
				holder.typeView.setText(connection.getTypeCloudConnection());
				return convertView;
			} else {
				position -= activity.cloudConnections.length;
			}
		}
		if (activity.ftpConnections != null) {
			if (position < activity.ftpConnections.length) {
				FTPConnection connection = activity.ftpConnections[position];
				holder.nameView.setText(connection.getNameConnection());
				holder.typeView.setText(ConnectionConstants.typeFtp);
				return convertView;
			} 
		} 
		// An out-of-range position returns the row with only its checkbox updated.
		return convertView;
	}
}
