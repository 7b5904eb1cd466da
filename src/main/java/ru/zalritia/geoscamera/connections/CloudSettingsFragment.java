/*
 * Screen for editing one cloud connection: a spinner picks the cloud type, and for Dropbox an
 * account row shows the linked user and starts linking when tapped. The spinner's
 * CloudTypeSelectedListener writes the type into the shared connection, creates the matching
 * helper and calls updateUi to redraw. After a Dropbox link result, a DropboxPollThread fetches
 * the account name in the background and posts it to handler. Its CloudMessageCallback then writes
 * the name into accountView on the main thread. The fragment registers itself for activity results
 * with the host in onAttach.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dropbox.DropboxHelper;
import ru.zalritia.geoscamera.googledrive.GoogleDriveHelper;

/**
 * Fragment for cloud settings
 */
public class CloudSettingsFragment extends Fragment
        implements View.OnClickListener, ActivityResultHandler {

    /**
     * Package-private so the listener and callback classes can write to it. When nothing was set
     * before the view is built, updateUi replaces null with an empty CloudConnection.
     */
    CloudConnection connection;
    /**
     * Types already used by other connections. When non-null, CloudTypeSelectedListener refuses a
     * switch to one of them.
     */
    ArrayList<String> existingTypes;
    private Spinner typeSpinner;
    TextView accountView;
    private View accountRow;
    private LinearLayout accountLayout;
    DropboxHelper dropboxHelper;
    GoogleDriveHelper googleDriveHelper;
    /**
     * Created in onCreate, so it is bound to the main thread's looper; the poll thread sends its
     * result here from its own thread.
     */
    Handler handler;
    private DropboxPollThread pollThread;
    private CloudTypeSelectedListener typeSelectedListener;
    private final String logTag = "CloudSettingsFragment";
    /**
     * Read from App.debugMode once, when the fragment object is constructed.
     */
    boolean debug = App.debugMode;
    /** Progress bar shown while waiting for the cloud account */
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callback is a field initializer, so it is already set by the time onCreate runs.
        handler = new Handler(callback);
    }

    @Override
    public void onDestroyView() {
        // The poll thread is joined first, which blocks the main thread until it exits. Removing
        // pending messages afterwards drops any account name it posted for views that are going
        // away.
        stopPollThread();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The Drive client made for this screen is no longer needed.
        if (googleDriveHelper != null) googleDriveHelper.disconnectClient();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_clouds_connection, null);
        typeSpinner = (Spinner) view.findViewById(R.id.sp_cloud_type);
        String[] cloudTypes = getResources().getStringArray(R.array.clouds_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_activated_1, cloudTypes);
        adapter.setDropDownViewResource(R.layout.spinner_item_string);
        typeSpinner.setAdapter(adapter);
        typeSelectedListener = new CloudTypeSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        // Position 0 is the Dropbox entry and position 1 the Google Drive entry, the same indices
        // that updateUi and CloudTypeSelectedListener use.
        typeSpinner.setSelection(0);

        accountLayout = (LinearLayout) view.findViewById(R.id.layout_account);
        accountRow = view.findViewById(R.id.user_name_layout);
        accountRow.setOnClickListener(this);
        accountView = (TextView) accountRow.findViewById(R.id.tv_user_name);
        progressBar = (ProgressBar) accountRow.findViewById(R.id.pb_dbx_wait);

        // Must run after every view field above is assigned, since updateUi reads typeSpinner,
        // accountLayout and accountView.
        updateUi();
        return view;
    }

    /**
     * Redraws from the connection's type. Dropbox selects position 0, shows the account block and
     * fills in the user name, or the not-linked text when the helper returns null. Google Drive
     * selects position 1 and hides the account block while keeping its space. Any other type
     * changes nothing.
     */
    public void updateUi() {
        if (connection == null) connection = new CloudConnection();
        // equals is called on the returned type, so a null type would throw NullPointerException.
        String typeCloud = connection.getTypeCloudConnection();
        if (typeCloud.equals(ConnectionConstants.nameDropbox)) {
            typeSpinner.setSelection(0);
            accountLayout.setVisibility(View.VISIBLE);

            // dropboxHelper is created only by CloudTypeSelectedListener, so until Dropbox is
            // picked the account text is left as it was.
            if (dropboxHelper != null) {
                String userName = dropboxHelper.getUserName();
                if (userName == null) {
                    userName = getString(R.string.active_dropbox);
                }
                accountView.setText(userName);
            }
        } else if (typeCloud.equals(ConnectionConstants.nameGoogleDrive)) {
            typeSpinner.setSelection(1);
            accountLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen here.
     */
    public void setExistingTypes(ArrayList<String> types) {
        existingTypes = types;
    }

    /**
     * Must be called before the view is created for updateUi to show this connection.
     */
    public void setConnection(CloudConnection connection) {
        this.connection = connection;
    }

    // View.OnClickListener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_name_layout:
                // Only a Dropbox connection reacts to a tap on the account row; other types ignore
                // it.
                String type = connection.getTypeCloudConnection();
                if (ConnectionConstants.nameDropbox.equals(type)) {
                    startDropboxLink();
                }
                break;
        }
    }

    /**
     * Any existing link is removed first, so each tap starts a fresh link under request code 101,
     * which onActivityResult handles. Relies on dropboxHelper having been created by the Dropbox
     * case in CloudTypeSelectedListener.
     */
    private void startDropboxLink() {
        if (dropboxHelper.isLinked()) {
            if (debug) Log.d(logTag, "hasLinkedAccount");
            dropboxHelper.unlinkAccount();
            if (debug) Log.d(logTag, "unlink account");
        } else {
            if (debug) Log.d(logTag, "NOT hasLinkedAccount");
        }

        dropboxHelper.linkAccount(getActivity(), 101);
        if (debug) Log.d(logTag, "try startLink");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (debug) Log.d(logTag, "Link to Dropbox OK");
                } else {
                    if (debug) Log.d(logTag, "Link to Dropbox failed or was cancelled.");
                }
                // Stopping before starting matters, because startPollThread does nothing while
                // pollThread is non-null; an old thread would otherwise block a new fetch.
                stopPollThread();
                startPollThread();
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    this.googleDriveHelper.getApiClient().connect();
                }
                break;
        }
    }

    /**
     * requestStop interrupts the thread so a pending sleep ends, and join waits for it to exit. If
     * the join itself is interrupted, pollThread stays set and later starts are skipped.
     */
    private void stopPollThread() {
        if (pollThread != null) {
            try {
                pollThread.requestStop();
                pollThread.join();
                pollThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPollThread() {
        if (pollThread == null) {
            pollThread = new DropboxPollThread(this);
            pollThread.start();
        }
    }

    /**
     * Field initializer that runs at construction, before onCreate hands it to the Handler.
     */
    private Handler.Callback callback = new CloudMessageCallback(this);

    /**
     * The cast requires the host to be a ConnectionViewerActivity; any other host throws
     * ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((ConnectionViewerActivity) activity).setResultListener(this);
    }
}
