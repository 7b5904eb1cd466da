package ru.zalritia.geoscamera.dropbox;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.ConnectionConstants;
import ru.zalritia.geoscamera.mail.FileSender;

/**
 * Uploads the files named in "key_array_paths" to the linked Dropbox account, into
 * /<"key_project_name">/<the file's parent directory>/<file name>, as GoogleUploadService lays them
 * out on Drive. Intents are handled one after another on a worker thread, and the service stops
 * when the queue is empty. The outcome is shown as a notification.
 */
public class DropboxUploadService extends IntentService {

	private static int notificationId = 14999;

	public DropboxUploadService() {
		super("DropboxUploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String[] paths = intent.getStringArrayExtra("key_array_paths");
		String projectName = intent.getStringExtra("key_project_name");
		if (paths == null || paths.length == 0) {
			return;
		}
		if (!FileSender.isNetworkAvailable(this)) {
			showNotification(getString(R.string.notif_no_connection));
			return;
		}
		DropboxHelper helper = new DropboxHelper(this);
		if (!helper.isLinked()) {
			showNotification(getString(R.string.dropbox_not_linked));
			return;
		}
		try {
			DbxFileSystem fileSystem = helper.getFileSystem();
			for (String path : paths) {
				File file = new File(path);
				DbxPath target = new DbxPath("/" + projectName + "/" + file.getParentFile().getName() + "/" + file.getName());
				// A file uploaded before under the same path is replaced.
				DbxFile dbxFile = fileSystem.exists(target) ? fileSystem.open(target) : fileSystem.create(target);
				try {
					dbxFile.writeFromExistingFile(file, false);
				} finally {
					dbxFile.close();
				}
			}
			showNotification(getString(R.string.notif_sent));
		} catch (Exception e) {
			e.printStackTrace();
			showNotification(getString(R.string.error_create_file));
		}
	}

	private void showNotification(String text) {
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_notif_geos_2)
				.setAutoCancel(true)
				.setContentTitle(ConnectionConstants.nameDropbox)
				.setContentText(text)
				.setWhen(System.currentTimeMillis())
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId++, notification);
	}
}
