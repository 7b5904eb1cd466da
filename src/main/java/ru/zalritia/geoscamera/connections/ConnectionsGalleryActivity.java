/*
 * Lists saved connections, deletes several at once through a modal selection mode, and opens
 * ConnectionViewerActivity to create or edit one. onCreate loads ConnectionSettingsObject from the
 * connections file, or starts empty, and copies its arrays into fields. After an edit result or a
 * deletion, the settings object is changed, saved to the file, re-read into the fields, and the
 * adapter is notified. Back always returns RESULT_OK to the caller.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * This activity provides user with ability to list their connections,
 * of all kinds.
 *
 */
public class ConnectionsGalleryActivity extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Mirrors of the settings arrays, refreshed by reloadConnections after each change.
	 */
	EmailConnection[] emailConnections;
	CloudConnection[] cloudConnections;
	FTPConnection[] ftpConnections;
	
	ListView listView;
	ConnectionsGalleryAdapter adapter;
	
	ActionMode actionMode;
	private ConnectionChoiceListener choiceListener;
	
	private ConnectionSettingsObject settings;
	
	/**
	 * Collects names in the order email, cloud, FTP, skipping null arrays. Duplicates are kept.
	 */
	private ArrayList<String> getConnectionNames(){
		ArrayList<String> names = new ArrayList<String>();
		if(emailConnections != null){
			for (EmailConnection connection : emailConnections) {
				names.add(connection.getNameConnection());
			}
		}
		if(cloudConnections != null){
			for (CloudConnection connection : cloudConnections) {
				names.add(connection.getNameConnection());
			}
		}

		if(ftpConnections != null){
			for (FTPConnection connection: ftpConnections) {
				names.add(connection.getNameConnection());
			}
		}
		
		return names;
	}
	
	/**
	 * Returns one more than the largest N among names that match, in full, the connection string
	 * followed by a space and digits. Example: "Connection 2", "Connection 7" and "Home" give 8,
	 * and no matching names give 1. Digits too long for an int fail to parse, become -1, and are
	 * ignored.
	 */
	private int nextConnectionNumber(){
		int greatestNumber = 0;
		String regex = getResources().getString(R.string.connection) + " (\\d+)";
		Pattern p = Pattern.compile(regex);
		if(emailConnections != null){
			for (EmailConnection connection : emailConnections) {
				
				Matcher m = p.matcher(connection.getNameConnection());
				if(m.matches()){
					int number = -1;
					String gr = m.group(1);
					
					try{number = Integer.parseInt(gr);}
					catch(NumberFormatException nfe){number = -1;}

					greatestNumber = number >greatestNumber ? number : greatestNumber;
				}
			}
		}

		if(cloudConnections != null){
			for (CloudConnection connection : cloudConnections) {
				
				Matcher m = p.matcher(connection.getNameConnection());
				if(m.matches()){
					int number = -1;
					String gr = m.group(1);
					
					try{number = Integer.parseInt(gr);}
					catch(NumberFormatException nfe){number = -1;}

					greatestNumber = number >greatestNumber ? number : greatestNumber;
				}
			}
		}

		if(ftpConnections != null){
			for (FTPConnection connection : ftpConnections) {
				
				Matcher m = p.matcher(connection.getNameConnection());
				if(m.matches()){
					int number = -1;
					String gr = m.group(1);
					
					try{number = Integer.parseInt(gr);}
					catch(NumberFormatException nfe){number = -1;}
					greatestNumber = number >greatestNumber ? number : greatestNumber;
				}
			}
		}

		return greatestNumber+1;
	}
	
	/**
	 * Removes the checked items from settings, refreshes the view, then saves. Positions are read
	 * before the reload so they still refer to the old list.
	 */
	final void deleteSelectedConnections(){
		ArrayList<Connection> checkedConnections = getCheckedConnections();
		settings.deleteConnections(checkedConnections);
		reloadConnections();
		settings.saveToFile();
	}
	
	/**
	 * Returns null rather than an empty list when no cloud array exists; otherwise it gives one
	 * type per cloud connection, in array order.
	 */
	private ArrayList<String> getCloudTypes(){
		ArrayList<String> cloudTypes = null;
		
		if(cloudConnections!= null){
			cloudTypes = new ArrayList<String>();
			for (CloudConnection conn : cloudConnections) {
				cloudTypes.add(conn.getTypeCloudConnection());
			}
		}
		return cloudTypes;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);

        choiceListener = new ConnectionChoiceListener(this);
        adapter = new ConnectionsGalleryAdapter(this);
        listView.setAdapter(adapter);
        // Multiple-modal mode starts an action mode on long press, and choiceListener handles it.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(choiceListener);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        
        // The file may be null, may not exist, or may fail to load; in every case settings ends up
        // as a new empty object.
        File file = StorageDirs.getConnectionsFile();
        if(file != null && file.exists()) 
        	settings = ConnectionSettingsStorage.loadSettings(file);
        
        if(settings == null) settings = new ConnectionSettingsObject();
        
        emailConnections = settings.getEmailConnections();
    	cloudConnections = settings.getCloudConnections();
    }



	/**
	 * The array can hold false entries for positions that were unchecked again, so only true
	 * values are kept.
	 */
	private ArrayList<Connection> getCheckedConnections(){
		SparseBooleanArray checkedItemsPositions = listView.getCheckedItemPositions();
		ArrayList<Connection> checkedConnections = new ArrayList<Connection>();
		for(int i = 0; i < checkedItemsPositions.size(); i++){
			int pos = checkedItemsPositions.keyAt(i);
			boolean checked = checkedItemsPositions.valueAt(i);
			if(!checked) continue;
			Connection conn = adapter.getConnection(pos);
			checkedConnections.add(conn);

		}
		return checkedConnections;
	}

	/**
	 * Stored entries that the edited connection replaces other than its own entry: those with its
	 * new name, and one with its old name that is of another kind.
	 */
	private ArrayList<Connection> getReplacedConnections(Connection conn, String oldName) {
		ArrayList<Connection> replaced = new ArrayList<Connection>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Connection stored = adapter.getConnection(i);
			String name = stored.getNameConnection();
			boolean ownEntry = oldName != null && oldName.equalsIgnoreCase(name)
					&& stored.getClass() == conn.getClass();
			if (!ownEntry && (name.equalsIgnoreCase(conn.getNameConnection())
					|| (oldName != null && oldName.equalsIgnoreCase(name)))) {
				replaced.add(stored);
			}
		}
		return replaced;
	}

	private void reloadConnections() {
		emailConnections = settings.getEmailConnections();
		cloudConnections = settings.getCloudConnections();
		
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result carrying data for requestCodeFirst is applied; cancellations
		// change nothing.
		if(resultCode ==  RESULT_OK
				&&data != null
				&&requestCode == ConnectionConstants.requestCodeFirst){
			Connection conn = (Connection) 
					data.getParcelableExtra("key_current_connection");
			String oldName = data.getStringExtra("key_old_name");
			// An overridden entry of the same name, and the old entry when the type changed, go
			// first; the old name then lets the edited connection replace its own entry.
			settings.deleteConnections(getReplacedConnections(conn, oldName));
			settings.putConnection(conn, oldName);
			settings.saveToFile();
			reloadConnections();
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_connection_gallery, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		switch (aItem.getItemId()) {
		case R.id.menu_item_new_connection:
			// The number is used for the new connection's default name.
			int newNum = nextConnectionNumber();
			ArrayList<String> names = getConnectionNames();
			
			Intent sIntent = new Intent(this,
					ConnectionViewerActivity.class);
			sIntent.putExtra("key_connections_count", newNum);
			sIntent.putExtra("key_connections_names_list", names);
			sIntent.putStringArrayListExtra("key_connections_cloud_types", getCloudTypes());
			startActivityForResult(sIntent,
					ConnectionConstants.requestCodeFirst);
			break;
		}
		return true;
	}

	/**
	 * Passing the tapped connection puts the viewer in edit mode, so no count extra is needed.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ArrayList<String> names = getConnectionNames();
		Intent sIntent = new Intent(this,
				ConnectionViewerActivity.class);
		sIntent.putExtra("key_current_connection", adapter.getConnection(position));
		sIntent.putExtra("key_connections_names_list", names);
		sIntent.putStringArrayListExtra("key_connections_cloud_types", getCloudTypes());
		startActivityForResult(sIntent,
				ConnectionConstants.requestCodeFirst);
	}
}
