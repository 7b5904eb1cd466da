/*
 * Routes results from several dialogs back to the owning photo list fragment. A filter choice
 * either clears the filter or applies its expression, and a new project receives the current
 * filter along with its cloud flag. A saved selection starts the selection service, and a chosen
 * connection is handed straight to the owner. A typed password is encrypted first, attached to its
 * connection, and then goes through the same connection handling.
 */
package ru.zalritia.geoscamera.geophoto;

import android.text.TextUtils;

import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectedListener;
import ru.zalritia.geoscamera.connections.EmailConnectionFragment;
import ru.zalritia.geoscamera.dialog.TextInputListener;
import ru.zalritia.geoscamera.filters.FilterSelectListener;
import ru.zalritia.geoscamera.mail.FileSender;
import ru.zalritia.geoscamera.project.CreateProjectListener;
import ru.zalritia.geoscamera.selections.SaveSelectionListener;
import ru.zalritia.geoscamera.util.AesCrypto;

class FolderCallbacks implements TextInputListener, ConnectionSelectedListener, 
FilterSelectListener, CreateProjectListener, SaveSelectionListener {
	final GeoPhotoListFragment owner;

	FolderCallbacks(GeoPhotoListFragment owner){
		this.owner = owner;
	}

	@Override
	public void onNoFilterSelected(String filterName) {
		owner.clearFilter();
	}

	@Override
	public void onFilterSelected(String filterName, String filter) {
		owner.applyFilter(filter);
	}

	@Override
	public void onTextEntered(String text, Connection attr) {
		// Null or empty text returns without doing anything, so the connection is not handled at
		// all.
		if(!TextUtils.isEmpty(text)){
			Connection connection = null;
			String encrypted = null;

			// If fetching the key or encrypting throws, the trace is printed and encrypted stays
			// null, and that null is still passed to attachPassword and on to the owner.
			try {
				String key = EmailConnectionFragment.passwordKey();
				encrypted = AesCrypto.encrypt(key, text);
			} catch (Exception e) {
				e.printStackTrace();
			}

			connection = FileSender.attachPassword(attr, encrypted);
			owner.handleConnection(connection);
		}
	}

	@Override
	public void onProjectCreated(String projectFolder, boolean cloudEnabled) {
		owner.saveFilterToProject(projectFolder, cloudEnabled);
	}

	@Override
	public void onConnectionSelected(Connection attr) {
		owner.handleConnection(attr);
	}

	/**
	 * The name and description from the selection dialog start building the selection.
	 */
	@Override
	public void onSelectionSaved(String selectionName, String selectionDesc) {
		owner.startSelectionService(selectionName, selectionDesc);
	}
	
}
