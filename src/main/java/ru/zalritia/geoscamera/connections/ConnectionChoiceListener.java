/*
 * Inflates the delete menu when the list enters multi-choice mode and deletes the checked
 * connections when that item is tapped. It also refreshes the gallery adapter on every check
 * change and when the mode ends, so the rows are drawn again.
 */
package ru.zalritia.geoscamera.connections;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import ru.zalritia.geoscamera.R;

/**
 * Drives the contextual action bar for deleting several connections in the gallery and keeps
 * activity.actionMode in step with it.
 */
class ConnectionChoiceListener implements AbsListView.MultiChoiceModeListener {
	final ConnectionsGalleryActivity activity;

	ConnectionChoiceListener(ConnectionsGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.menu_connection_gallery_cab, menu);
		// The mode is kept on the activity only while it lasts; onDestroyActionMode sets it back
		// to null.
		activity.actionMode = mode;
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu was not changed, so nothing is rebuilt here.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_delete_connection:
				activity.deleteSelectedConnections();
				// Finishing the mode runs onDestroyActionMode, which clears activity.actionMode
				// and refreshes the list.
				mode.finish();
				return true;
		}
		// Items other than delete are left unhandled.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.actionMode = null;
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		activity.adapter.notifyDataSetChanged();
	}
}
