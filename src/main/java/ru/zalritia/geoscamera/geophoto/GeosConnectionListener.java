/*
 * Handles the two ways a send connection is chosen and hands each ready connection to the
 * activity; a typed password is encrypted and attached first.
 */
package ru.zalritia.geoscamera.geophoto;

import android.text.TextUtils;

import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectedListener;
import ru.zalritia.geoscamera.connections.EmailConnectionFragment;
import ru.zalritia.geoscamera.dialog.TextInputListener;
import ru.zalritia.geoscamera.mail.FileSender;
import ru.zalritia.geoscamera.util.AesCrypto;

class GeosConnectionListener implements TextInputListener, ConnectionSelectedListener {
	final GeosPhotoViewerActivity activity;

	GeosConnectionListener(GeosPhotoViewerActivity photoViewerActivity) {
		this.activity = photoViewerActivity;
	}

	@Override
	public void onTextEntered(String text, Connection connection) {
		// Null or empty text does nothing, so the connection is not passed on.
		if (! TextUtils.isEmpty(text)) {
			String key = null;
			// If encryption throws, the trace is printed and key stays null, and that null still
			// goes to attachPassword.
			try {		
				key = AesCrypto.encrypt(
								EmailConnectionFragment.passwordKey()
										, 
								text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			connection = FileSender.attachPassword(connection, key);
			activity.ensureConnectionReady(connection);
		}
	}

	@Override
	public void onConnectionSelected(Connection connection) {
		activity.ensureConnectionReady(connection);
	}
}
