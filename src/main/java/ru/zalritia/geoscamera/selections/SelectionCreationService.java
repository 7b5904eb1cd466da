package ru.zalritia.geoscamera.selections;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.bb;
import android.support.v4.app.bn;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * IntentService handles intents one at a time on a worker thread; progress and the result reuse
 * notification id 12898, so each notice replaces the last.
 */
public class SelectionCreationService extends IntentService implements ProgressListener {

  private static String TAG = "SelectionCreationService";
  private static final boolean DEBUG = App.debugMode && false;
  // Notifications
  private NotificationManager notificationManager;
  // Input data
  private File projectDir;

  public SelectionCreationService() {
    super("selection_creating");
  }

  @Override
  public void updateProgress(int current, int total) {
    // Update progress
    bb builder = new bb(this);
    builder.a(R.drawable.ic_notif_geos_2);
    builder.a(getString(R.string.notif_selection_creation));
    // false gives a determinate bar that shows current out of total.
    builder.a(total, current, false);
    notificationManager.notify(12898, builder.a());
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (DEBUG)
      Log.v(TAG, "onCreate");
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
    createSelectionFromIntent(intent);
  }

  private void createSelectionFromIntent(Intent intent) {
    if (DEBUG)
      Log.v(TAG, "createSelectionFromIntent");
    // GET DATA
    ArrayList<String> photoNames = intent.getStringArrayListExtra("key_selection_photos_array");
    String selectionName = intent.getStringExtra("key_selection_name");
    String selectionDesc = intent.getStringExtra("key_selection_desc");
    // isDataValid also sets projectDir, which the save path and the notification intent use later.
    String projectPath = intent.getStringExtra("path_to_project");
    // VERIFY DATA
    if (!isDataValid(photoNames, selectionName, projectPath)) {
      stopSelf();
      return;
    }
    // The service is passed as the ProgressListener, so the factory can update the progress
    // notification.
    Selection selection = SelectionFactory.create(photoNames, this);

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
      // This is a local broadcast within the app only, so other apps never receive it.
      Intent localIntent = new Intent("ru.zalritia.geoscamera.action.SELECTION_CREATED");
      android.support.v4.a.l.a(getApplicationContext()).a(localIntent);
    } else {
      showCreationFailedNotification();
    }
  }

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
      // The path must already exist; the folder is not created here.
      result = result && this.projectDir != null && this.projectDir.exists();
    }
    if (DEBUG)
      Log.v(TAG, "dataIsValid = " + result);
    return result;
  }

  private void showCreationFailedNotification() {
    if (DEBUG)
      Log.v(TAG, "showNotificationFailedCreationSelection");
    bb b = new bb(this);
    Notification n = b.a(R.drawable.ic_launcher).a(true)
        .c(getString(R.string.notif_selection_creation_was_failed))
        .b(getString(R.string.notif_selection_creation_was_failed)).a();

    notificationManager.notify(12898, n);
  }

  private void sendSelectionCreatedNotification(String selectionName) {
    if (DEBUG)
      Log.v(TAG, "sendSelectionCreatedNotification");

    // The back stack runs GeosActivity on tab 2, then ProjectActivity on tab 2, so pressing back
    // from the project goes to the app's main screen.
    bn stackBuilder = bn.a(this);
    stackBuilder.a(GeosActivity.class);
    Intent intent = new Intent(this, GeosActivity.class);
    intent.putExtra("open_tab", 2);
    stackBuilder.a(intent);
    intent = new Intent(this, ProjectActivity.class);
    intent.putExtra("path_to_project", projectDir.getAbsolutePath());
    intent.putExtra("key_tab_index", 2);
    stackBuilder.a(intent);

    // FLAG_CANCEL_CURRENT replaces the previous pending intent, so the extras always hold the
    // latest project path.
    PendingIntent resultPendingIntent = stackBuilder.a(0, PendingIntent.FLAG_CANCEL_CURRENT);
    bb b = new bb(this).a(R.drawable.ic_notif_geos_2).a(true)
        .a(getString(R.string.notif_selection_was_created))
        .c(getString(R.string.notif_selection_was_created)).b(selectionName)
        .a(resultPendingIntent);
    Notification n = b.a();

    notificationManager.notify(12898, n);
  }

}
