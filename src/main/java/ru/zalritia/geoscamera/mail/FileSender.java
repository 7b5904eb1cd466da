/*
 * Sends captured files to where they are meant to go: sendFiles builds one e-mail with every file
 * attached through MailSender, and uploadToCloud passes the paths to a Dropbox or Google Drive
 * upload service by Intent. Every outcome of the e-mail path, including having no network, is
 * reported as a system notification. sendFiles stores the NotificationManager in a static field
 * that showNotification reads, so showNotification can only run after sendFiles has set it.
 * isNetworkAvailable and hasRequiredSettings let callers check connectivity and an e-mail
 * connection's settings before sending.
 */
package ru.zalritia.geoscamera.mail;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.sun.mail.smtp.SMTPSendFailedException;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.CloudConnection;
import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionConstants;
import ru.zalritia.geoscamera.connections.EmailConnection;
import ru.zalritia.geoscamera.dropbox.DropboxUploadService;
import ru.zalritia.geoscamera.googledrive.GoogleUploadService;
import ru.zalritia.geoscamera.util.FileNames;

public class FileSender {

	/**
	 * The leading false literal makes this always false, so every log call guarded by debug is
	 * skipped.
	 */
	private final static boolean debug = false && App.debugMode;
	private static String TAG = "MailUtils";
	/**
	 * Starting notification id. It is incremented after each post, so a later notification appears
	 * next to earlier ones instead of replacing them.
	 */
	private static int notificationId = 13482;

	/**
	 * Assigned in sendFiles and read by showNotification with no null check, so sendFiles must run
	 * first.
	 */
	private static NotificationManager notificationManager;

	/**
	 * Only an EmailConnection takes the password; any other connection, or null, is returned
	 * unchanged.
	 */
	public static Connection attachPassword(Connection connection, String password) {
		if (EmailConnection.class.isInstance(connection)) {
			((EmailConnection) connection).setPassword(password);
		}
		return connection;
	}

	private static void showNotification(String title, String text, int icon, Context context) {
		if (debug)
			Log.v(TAG, "showMessage, title = " + title);

		if (debug)
			Log.v(TAG, "showMessage, contentText = " + text);

		// The title is always prefixed, so the empty title used for the no-connection case becomes
		// just "E-mail ".
		String contentTitle = "E-mail " + title;

		// The content intent wraps an empty Intent with no target component.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

		Notification notif = new NotificationCompat.Builder(context)
				.setSmallIcon(icon).setAutoCancel(true) // noti automatically
														// disappears when
														// touched
				.setContentIntent(contentIntent).setContentTitle(contentTitle).setContentText(text).setWhen(System.currentTimeMillis()).setTicker(context.getResources().getString(R.string.app_name)).setNumber(1).build();
		notificationManager.notify(notificationId, notif);

		notificationId++;
	}

	/**
	 * connection must be a CloudConnection, or the cast throws ClassCastException. The type match
	 * ignores case, and a type equal to neither name starts no upload.
	 */
	public static void uploadToCloud(Connection connection, String[] PathArray, String ProjectName, Activity activity) {
		String type = ((CloudConnection) connection).getTypeCloudConnection();

		String mime = "";
		if (type.equalsIgnoreCase(ConnectionConstants.nameDropbox)) {// Dropbox
			// Dropbox is started even for a null or empty path array, unlike the Google Drive
			// branch below, which requires at least one path.
			startDropboxUpload(PathArray, ProjectName, activity);
		} else if (type.equalsIgnoreCase(ConnectionConstants.nameGoogleDrive)) { // Google
																					// Drive

			if (PathArray != null && PathArray.length != 0) {
				// Only the first file's MIME type is taken, so that one type is sent for every
				// path in the batch.
				mime = FileNames.getMimeType(PathArray[0]);
				startGoogleUpload(PathArray, ProjectName, mime, activity);
			}

		}

	}

	private static void startDropboxUpload(String[] PathArray, String ProjectName, Activity activity) {
		Intent intent = new Intent(activity, DropboxUploadService.class);
		// These extra keys are the contract with the service, which must read the paths and
		// project name back under these exact strings.
		intent.putExtra("key_array_paths", PathArray);
		intent.putExtra("key_project_name", ProjectName);
		activity.startService(intent);
	}

	public static void sendFiles(String[] filePaths, String projectName, Context appContext, EmailConnection connection) {
		if (debug)
			Log.v(TAG, "sendFiles");

		// Set before any branch below can post a notification.
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

		if (!isNetworkAvailable(appContext)) {
			if (debug)
				Log.v(TAG, "sendFiles, No connection");
			// Without a network, nothing is sent and only a warning notification is shown.
			showNotification("", appContext.getResources().getString(R.string.notif_no_connection), android.R.drawable.stat_sys_warning, appContext);
		} else {
			if (debug)
				Log.v(TAG, "sendFiles, isConnecting");
			MailSender mailSender = new MailSender(connection);

			PreferenceManager.getDefaultSharedPreferences(appContext);
			mailSender.setRecipients(connection.getRecipients());

			// The sender address is the account user name, the same value MailSender already uses
			// for the From header.
			String from = connection.getUserName();
			mailSender.setFrom(from);

			StringBuilder title = new StringBuilder();
			// With projectName "Site1", for example, the subject is the app name followed by
			// ":Site1".
			title.append(appContext.getResources().getString(R.string.app_name)).append(":").append(projectName);
			mailSender.setSubject(title.toString());

			// The subject is already non-empty, which send() requires. A single space is used as
			// the body, which becomes the text part.
			mailSender.setBody(" ");
			try {

				// A null filePaths throws NullPointerException here, which the final catch reports
				// as an unknown error.
				for (String filePath : filePaths) {
					mailSender.addAttachment(filePath);
				}
				// send() returns false when it rejects an empty user name, password, recipient list
				// or subject; a failed login or a refused message comes to the catches below.
				if (mailSender.send()) {
					if (debug)
						Log.v(TAG, "sendFiles, fortunatelly");

					showNotification(appContext.getResources().getString(R.string.notif_message_sent), appContext.getResources().getString(R.string.notif_sent), android.R.drawable.stat_sys_upload_done, appContext);
				} else {
					if (debug)
						Log.v(TAG, "sendFiles, unfortunatelly");
					showNotification(appContext.getResources().getString(R.string.notif_didnt_send), appContext.getResources().getString(R.string.notif_didnt_send), android.R.drawable.stat_sys_warning, appContext);
				}
			} catch (AuthenticationFailedException e) {
				if (debug)
					Log.e(TAG, "sendFiles, AuthenticationFailedException");

				showNotification(appContext.getResources().getString(R.string.notif_didnt_send), appContext.getResources().getString(R.string.notif_stat_error_auth), android.R.drawable.stat_sys_warning, appContext);

			} catch (SMTPSendFailedException e) {
				if (debug)
					Log.e(TAG, "sendFiles, SMTPSendFailedException");

				showNotification(appContext.getResources().getString(R.string.notif_didnt_send), appContext.getResources().getString(R.string.notif_stat_error_smtp), android.R.drawable.stat_sys_warning, appContext);
			} catch (MessagingException e) {
				if (debug)
					Log.e(TAG, "sendFiles, MessagingException");

				// A generic messaging failure shows the SMTP and SSL error texts joined by "/".
				showNotification(appContext.getResources().getString(R.string.notif_didnt_send), appContext.getResources().getString(R.string.notif_stat_error_smtp) + "/" + appContext.getResources().getString(R.string.notif_stat_error_ssl), android.R.drawable.stat_sys_warning, appContext);
			} catch (Exception e) {
				if (debug)
					Log.e(TAG, "sendFiles, Unknown error");
				showNotification(appContext.getResources().getString(R.string.notif_didnt_send), appContext.getResources().getString(R.string.notif_stat_unknown_error), android.R.drawable.stat_sys_warning, appContext);
			}

		}

	}

	private static void startGoogleUpload(String[] PathArray, String ProjectName, String mime, Activity activity) {
		Intent intent = new Intent(activity, GoogleUploadService.class);
		intent.putExtra("key_path_array", PathArray);
		intent.putExtra("key_project_name", ProjectName);
		intent.putExtra("key_mime_type", mime);
		activity.startService(intent);
	}

	/**
	 * A connecting network counts as available, and no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context appContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null ? networkInfo.isConnectedOrConnecting() : false;
	}

	/**
	 * recipients only has to be non-null here. An empty array passes this check, but
	 * MailSender.send then declines to send.
	 */
	public static boolean hasRequiredSettings(EmailConnection connection) {
		String name = connection.getNameConnection();
		String userName = connection.getUserName();
		String smtpField = connection.getSmtpServer();
		String[] recipients = connection.getRecipients();
		return (TextUtils.isEmpty(name) == false && TextUtils.isEmpty(userName) == false && TextUtils.isEmpty(smtpField) == false && recipients != null);
	}

}
