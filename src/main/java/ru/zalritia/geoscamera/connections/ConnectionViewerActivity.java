/*
 * Screen for creating or editing one connection. Intent extras supply either an existing
 * connection (edit mode) or a number for a default name, plus the names of all saved connections
 * and their cloud types. Name edits go through a SettingsDialog whose result comes back through
 * ConnectionViewerCallback. Save first checks that the required settings are entered, then that
 * the name is unique, and only then returns the connection and its name at start with RESULT_OK.
 * Activity results are forwarded to whatever handler was set through setResultListener.
 */
package ru.zalritia.geoscamera.connections;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.settings.SettingsDialog;

/** 
 * This activity manages the connection creation. 
 * It provides user with necessary UI and manages the outcome. 
 *
 */
public class ConnectionViewerActivity   extends FragmentActivity implements View.OnClickListener {

	private static String TAG = "ConnectionViewerActivity";
	/**
	 * Index shared by the type spinner and createConnection: 0 is email, 1 is cloud, 2 is FTP. In
	 * edit mode it is taken from Connection.getType.
	 */
	int selectedType = 0;
	Connection connection;
	TextView nameView;
	Spinner typeSpinner;
	
	ArrayList<String> cloudTypes;
	private ConnectionTypeListener typeListener;
	private ArrayList<String> connectionNames;
	String oldName;
	private ActivityResultHandler resultListener;
	
	/**
	 * Joins the connection string and the number with a space. This is the form the gallery's
	 * nextConnectionNumber pattern parses back, so a default name raises the next suggested
	 * number.
	 */
	private String makeDefaultName(int num){
		String base =  getResources().getString(R.string.connection);
		String name = base + " " + num;
		return name;
	}
	
	/**
	 * Any type other than 0, 1 or 2 returns null.
	 */
	private Connection createConnection(int type){
		Connection conn = null;
		switch(type){
		case 0:
			conn = new EmailConnection();
			break;
		case 1:
			conn = new CloudConnection();
			break;
		case 2: conn = new FTPConnection();
		}
		return conn;
	}
	
	private void updateViews(){
		nameView.setText(connection.getNameConnection());
		typeSpinner.setSelection(selectedType);
	}
	
	/**
	 * Must run before updateViews, which writes into nameView and typeSpinner.
	 */
	private void initViews() {
		LinearLayout likeName = (LinearLayout) findViewById(R.id.layout_connection_name);
		likeName.setOnClickListener(this);
		nameView = (TextView) likeName.findViewById(R.id.tv_connection_name);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type_connection);
		
		String[] items = getResources().getStringArray(R.array.connections_types);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, items);
		
		adapter.setDropDownViewResource(R.layout.spinner_item_string);
		typeSpinner.setAdapter(adapter);
		
		typeListener = new ConnectionTypeListener(this);
		typeSpinner.setOnItemSelectedListener(typeListener);

		
	}

	

	/**
	 * The settings check comes first, so an incomplete connection is never offered the overwrite
	 * choice. When editing, the name list from the gallery includes this connection's own name, so
	 * an unchanged name also reaches the exists dialog.
	 */
	private void saveConnection() {

		FragmentManager fm = getSupportFragmentManager();
		if(!connection.isConnectionSettingsEntered()){
			NoSettingsDialogFragment d = new NoSettingsDialogFragment();
			d.show(fm, "verification_dialog");
			return;
		}
		if(connectionNames.contains(connection.getNameConnection())){
			/*Error dialog*/
			ConnectionExistsDialogFragment d = new ConnectionExistsDialogFragment();
			d.setOverrideListener(new ConnectionViewerCallback(this));
			d.show(fm, "verification_name");
			return;
		}
		// The name at start goes back too, so ConnectionSettingsObject.putConnection can find and
		// replace the entry even after a rename.
		Intent i = new Intent();
		i.putExtra("key_current_connection", connection);
		i.putExtra("key_old_name", oldName);
		setResult(RESULT_OK, i);
		finish();
	}
	
	public void setResultListener(ActivityResultHandler listener) {
		resultListener = listener;
	}

	
	/**
	 * The base handling runs first, then the result goes to the listener if one is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultListener != null)
			resultListener.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.layout_connection_name:

			// Opens a SettingsDialog preloaded with the current name; the callback receives the
			// edited value.
			SettingsDialog dialog = SettingsDialog.newInstance(5, connection.getNameConnection());
			dialog.setValueListener(new ConnectionViewerCallback(this));
			dialog.show(getSupportFragmentManager(), "dialog_settings");
			break;
		}
	}
	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		
		setContentView(R.layout.activity_connection_viewer);
		initViews();
		
		Intent i = getIntent();
		// A connection extra means edit mode; without one, a new connection of the default type 0
		// is built.
		connection = i.getParcelableExtra("key_current_connection");
		if(connection == null){
			connection = createConnection(selectedType);
			// Defaults to 1 if the caller passed no number.
			int connectionCount = i.getIntExtra("key_connections_count", 1);
			connection.setNameConnection(makeDefaultName(connectionCount));
		}
		else{
			selectedType = connection.getType();
		}
		
		// Captured before any edit, so a later rename can still be matched to the stored entry.
		oldName = connection.getNameConnection();
		connectionNames = i.getStringArrayListExtra("key_connections_names_list");
		cloudTypes = i.getStringArrayListExtra("key_connections_cloud_types");
		updateViews();
		
	}



	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_connection_viewer, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		switch (aItem.getItemId()) {
		
		case R.id.menu_item_connection_help:

			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("key_help_activity_property", 3);
			startActivity(intent);
			break;
			
		case R.id.menu_item_connection_save:
			saveConnection();
			break;
		}
		
		return true;
	}
	
	/**
	 * Hides the help item when the show_help preference is false; the preference defaults to true.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean showHelp = prefs.getBoolean("show_help", true);
		MenuItem item = menu.findItem(R.id.menu_item_connection_help);
		item.setVisible(showHelp);
		return true;
	}
}
