/*
 * Builds a selection from a list of photo names on IntentService's worker thread and names it. It
 * then saves it as the name plus ".glst" in the project's selections folder and posts a
 * notification and a local broadcast. Input arrives as intent extras and is checked by
 * isDataValid, which also sets projectDir; saving and the notification's back stack both use it.
 * Progress, success and failure notifications share one id, so each replaces the one before it.
 */
package ru.zalritia.geoscamera.selections;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

public class SelectionCreationService extends IntentService implements ProgressListener {

  private static String TAG = "SelectionCreationService";
  /**
   * The "&& false" makes this false, so the debug logging stays off.
   */
  private static final boolean DEBUG = App.debugMode && false;
  // Notifications
  private NotificationManager notificationManager;
  // Input data
  private File projectDir;

  public SelectionCreationService() {
    // The string passed to IntentService names its worker thread.
    super("selection_creating");
  }

  /**
   * Shows a determinate progress bar, e.g. current 3 of total 10 fills 30%, under the same id the
   * final notifications use, so the result replaces it.
   */
  @Override
  public void updateProgress(int current, int total) {
    // Update progress
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    builder.setSmallIcon(R.drawable.ic_notif_geos_2);
    builder.setContentTitle(getString(R.string.notif_selection_creation));
    builder.setProgress(total, current, false);
    notificationManager.notify(12898, builder.build());
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not offered; work arrives only through started intents.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (DEBUG)
      Log.v(TAG, "onCreate");
    // onCreate runs before any intent is handled, so the manager exists for updateProgress and the
    // notifications.
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (DEBUG)
      Log.v(TAG, "onDestroy");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Runs on the worker thread, one intent at a time.
    createSelectionFromIntent(intent);
  }

  private void createSelectionFromIntent(Intent intent) {
    if (DEBUG)
      Log.v(TAG, "createSelectionFromIntent");
    // GET DATA
    ArrayList<String> photoNames = intent.getStringArrayListExtra("key_selection_photos_array");
    String selectionName = intent.getStringExtra("key_selection_name");
    String selectionDesc = intent.getStringExtra("key_selection_desc");
    String projectPath = intent.getStringExtra("path_to_project");
    // VERIFY DATA
    if (!isDataValid(photoNames, selectionName, projectPath)) {
      // Invalid input ends here without any notification.
      stopSelf();
      return;
    }
    // A null result means building failed and leads to the failure notification.
    Selection selection = SelectionBuilder.buildSelectionFromPaths(photoNames, this);

    if (selection != null) {
      // DATA ENTER
      selection.setSelectionName(selectionName);
      selection.setSelectionDesc(selectionDesc);
      // SAVING
      File selectionFile = new File(StorageDirs.getSelectionsDirIn(projectDir),
          selection.getSelectionName() + ".glst");
      SelectionFileStorage.saveSelection(selectionFile, selection);
      // NOTIFICATIONS
      sendSelectionCreatedNotification(selectionName);
      // Sent through LocalBroadcastManager, so it stays inside this app's process; it carries no
      // extras.
      Intent localIntent = new Intent("ru.zalritia.geoscamera.action.SELECTION_CREATED");
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
    } else {
      showCreationFailedNotification();
    }
  }

  /**
   * Checks in order and stops at the first failure: a non-empty photo list, a non-empty name, a
   * project path, then that the folder exists. It sets projectDir as a side effect, so it must run
   * before saving or building the notification.
   */
  private boolean isDataValid(ArrayList<String> photoNames, String selectionName, String projectPath) {
    if (DEBUG)
      Log.v(TAG, "dataIsValid");
    boolean result = true;
    // Verify photoNames
    result = result && photoNames != null && photoNames.size() > 0;
    // Verify selectionName
    result = result && selectionName != null && !selectionName.isEmpty();
    // Verify project path
    result = result && projectPath != null;
    if (result) {
      this.projectDir = new File(projectPath);
      result = result && this.projectDir != null && this.projectDir.exists();
    }
    if (DEBUG)
      Log.v(TAG, "dataIsValid = " + result);
    return result;
  }

  /**
   * Uses the shared id, so it replaces any progress notification; it has no content intent, so
   * tapping it opens nothing.
   */
  private void showCreationFailedNotification() {
    if (DEBUG)
      Log.v(TAG, "showNotificationFailedCreationSelection");
    NotificationCompat.Builder b = new NotificationCompat.Builder(this);
    Notification n = b.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
        .setTicker(getString(R.string.notif_selection_creation_was_failed))
        .setContentText(getString(R.string.notif_selection_creation_was_failed)).build();

    notificationManager.notify(12898, n);
  }

  private void sendSelectionCreatedNotification(String selectionName) {
    if (DEBUG)
      Log.v(TAG, "sendSelectionCreatedNotification");

    // Back stack: GeosActivity's parents, GeosActivity on tab 2, then this project's
    // ProjectActivity on tab 2; tapping opens the project, and Back passes through GeosActivity.
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addParentStack(GeosActivity.class);
    Intent intent = new Intent(this, GeosActivity.class);
    intent.putExtra("open_tab", 2);
    stackBuilder.addNextIntent(intent);
    intent = new Intent(this, ProjectActivity.class);
    intent.putExtra("path_to_project", projectDir.getAbsolutePath());
    intent.putExtra("key_tab_index", 2);
    stackBuilder.addNextIntent(intent);

    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so this
    // project's extras are the ones used.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    NotificationCompat.Builder b = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notif_geos_2).setAutoCancel(true)
        .setContentTitle(getString(R.string.notif_selection_was_created))
        .setTicker(getString(R.string.notif_selection_was_created)).setContentText(selectionName)
        .setContentIntent(resultPendingIntent);
    Notification n = b.build();

    notificationManager.notify(12898, n);
  }

}
