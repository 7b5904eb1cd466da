/*
 * Holds the saved email and cloud connections as two arrays, registered as object-array fields
 * under the names the storage layer uses. Every insert or removal builds a new array and replaces
 * the field. putConnection and deleteConnections choose the email or cloud path by the runtime
 * class; any other kind, such as FTPConnection, is ignored. saveToFile writes the whole object to
 * the connections file. Either array may be null until the first put or delete replaces it with an
 * empty array.
 */
package ru.zalritia.geoscamera.connections;

import android.scl.sclBaseClasses.fields.CObjectArrayField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ru.zalritia.geoscamera.util.StorageDirs;

public class ConnectionSettingsObject extends ACPropertyObject {
	
	private EmailConnection[] mEmailConnections;
	private CloudConnection[] mCloudConnections;
	
	public ConnectionSettingsObject() {
		super.initialize();
		
		CObjectArrayField cEmailConnArray = new CObjectArrayField();
		cEmailConnArray.setName("EmailConnections");
		cEmailConnArray.setAssociatedField(this, "mEmailConnections");
		addField(cEmailConnArray);
		
		CObjectArrayField cCloudConnArray = new CObjectArrayField();
		cCloudConnArray.setName("CloudConnections");
		cCloudConnArray.setAssociatedField(this, "mCloudConnections");
		addField(cCloudConnArray);
	}

	public EmailConnection[] getEmailConnections() {
		return mEmailConnections;
	}

	public void setEmailConnections(EmailConnection[] aEmailConnections) {
		mEmailConnections = aEmailConnections;
	}

	public CloudConnection[] getCloudConnections() {
		return mCloudConnections;
	}

	public void setDropBoxConnections(CloudConnection[] aCloudConnections) {
		mCloudConnections = aCloudConnections;
	}

	/**
	 * Replaces the first entry whose name matches mOldName, ignoring case, or appends the
	 * connection if none matches. When mOldName is null, the current name is used for matching, so
	 * a renamed connection still overwrites its old entry when the old name is passed. Example:
	 * with ["Connection 1"], putting "Work" with old name "connection 1" replaces index 0; putting
	 * it with old name null appends a second entry.
	 */
	private void putEmailConnection(EmailConnection mEmailConnection, String mOldName ) {
		String currentName = mEmailConnection.getNameConnection();		
		
		if(mEmailConnections == null)
			mEmailConnections = new EmailConnection[0];
		
		if(mOldName == null) mOldName = currentName;
		
		for(int i =0;i< mEmailConnections.length;i++) {
			if( ! mOldName.equalsIgnoreCase(mEmailConnections[i].getNameConnection()) )
				continue;
			
				mEmailConnections[i] = mEmailConnection;
				return;
		}
		
		// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before adding.
		ArrayList<EmailConnection> connections = new ArrayList<EmailConnection>(Arrays.asList(mEmailConnections));
		connections.add(mEmailConnection);
		mEmailConnections = connections.toArray(new EmailConnection[connections.size()]);
	}

	/**
	 * Same replace-or-append rule as putEmailConnection, applied to the cloud array.
	 */
	private void putCloudConnection(CloudConnection mCloudConnection, String mOldName) {
		String currentName = mCloudConnection.getNameConnection();    
		
		if(mCloudConnections == null)
			mCloudConnections = new CloudConnection[0];
		
		if(mOldName == null) mOldName = currentName;
		
		for(int i =0;i< mCloudConnections.length;i++) {
			if( ! mOldName.equalsIgnoreCase(mCloudConnections[i].getNameConnection()) )
				continue;
			
				mCloudConnections[i] = mCloudConnection;
				return;
		}
		
		ArrayList<CloudConnection> connections = new ArrayList<CloudConnection>(Arrays.asList(mCloudConnections));
		connections.add(mCloudConnection);
		mCloudConnections = connections.toArray(new CloudConnection[connections.size()]);
	}
	
	public void putConnection(Connection mConn, String mOldName) {
		if(  EmailConnection.class.isInstance(mConn)  ) {
			putEmailConnection((EmailConnection)mConn, mOldName);
		}
		else if (CloudConnection.class.isInstance(mConn)) {
			putCloudConnection((CloudConnection)mConn, mOldName);
		}
	}
	
	/**
	 * ArrayList.remove drops only the first element equal to the argument. If nothing matches, the
	 * array is still replaced by an identical copy.
	 */
	private void deleteEmailConnection(EmailConnection mEmailConnection) {
		if(mEmailConnections == null)
			mEmailConnections = new EmailConnection[0];
		
		ArrayList<EmailConnection> connections = new ArrayList<EmailConnection>(Arrays.asList(mEmailConnections));
		connections.remove(mEmailConnection);
		mEmailConnections = connections.toArray(new EmailConnection[connections.size()]);
	}

	private void deleteCloudConnection(CloudConnection mCloudConnection) {
		if(mCloudConnections == null)
			mCloudConnections = new CloudConnection[0];
		
		ArrayList<CloudConnection> connections = new ArrayList<CloudConnection>(Arrays.asList(mCloudConnections));
		connections.remove(mCloudConnection);
		mCloudConnections = connections.toArray(new CloudConnection[connections.size()]);
	}
	
	/**
	 * Each entry is routed by its runtime class; entries of other kinds are skipped. The change
	 * stays in memory until saveToFile is called.
	 */
	public void deleteConnections(ArrayList<Connection> connections) {
		for (Connection connection : connections) {
			
			if(  EmailConnection.class.isInstance(connection)  )
				deleteEmailConnection((EmailConnection)connection);
			else if (CloudConnection.class.isInstance(connection))
				deleteCloudConnection((CloudConnection)connection);
		}
	}
	
	/**
	 * Hands the whole object to ConnectionSettingsStorage, targeting the file given by
	 * StorageDirs.
	 */
	public void saveToFile() {
		File file = StorageDirs.getConnectionsFile();
		ConnectionSettingsStorage.saveSettings(file, this);
	}
}
