/*
 * Cloud-storage connection that keeps only a name and a cloud type. The constructors register both
 * values as named string fields with the property-object base so the storage layer can read and
 * write them. The same two values travel through a Parcel when the connection is passed between
 * activities. Sending delegates to FileSender.uploadToCloud. It always reports its settings as
 * entered and a password as present, so the viewer's settings check never stops a cloud connection
 * from being saved.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.scl.sclBaseClasses.fields.CStringField;

import ru.zalritia.geoscamera.mail.FileSender;

public class CloudConnection extends Connection implements Parcelable {
	
	/**
	 * Starts as ConnectionConstants.nameDropbox until a setter, stored data or a Parcel replaces
	 * it.
	 */
	private String mTypeCloud =  ConnectionConstants.nameDropbox;

	public CloudConnection() {
		
		CStringField cConnName = new CStringField();
		cConnName.setName("NameConnection");
		cConnName.setAssociatedField(this, "mNameConnection");
		addField(cConnName);
		
		CStringField cTypeCloud = new CStringField();
		cTypeCloud.setName("TypeCloud");
		cTypeCloud.setAssociatedField(this, "mTypeCloud");
		addField(cTypeCloud);
	}
	
    /**
     * Registers the same fields as the no-argument constructor, so a rebuilt object persists the
     * same way. It then reads name and type in exactly the order writeToParcel writes them;
     * reordering either side would swap the two values.
     */
    public CloudConnection(Parcel in) {
    	CStringField cConnName = new CStringField();
		cConnName.setName("NameConnection");
		cConnName.setAssociatedField(this, "mNameConnection");
		addField(cConnName);
		
		CStringField cTypeCloud = new CStringField();
		cTypeCloud.setName("TypeCloud");
		cTypeCloud.setAssociatedField(this, "mTypeCloud");
		addField(cTypeCloud);
		
		mNameConnection = in.readString();
		mTypeCloud = in.readString();
	}
    
    public int describeContents() {
        return 0;
    }

    /**
     * 1 is the index ConnectionViewerActivity.createConnection and its type spinner use for a
     * cloud connection.
     */
    public int getType() {
        return 1;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(mNameConnection);
        dest.writeString(mTypeCloud);
    }
    
    public static final Parcelable.Creator<CloudConnection> CREATOR = new CloudConnectionCreator();
    
    @Override
    public boolean isPasswordContains() {
    	return true;
    }
    
    @Override
    public boolean isConnectionSettingsEntered() {
    	return true;
    }
    
    @Override
    public void sendFilesToConnection(String[] mFilesPaths, String mMsgText, Activity activity) {
    	FileSender.uploadToCloud(this, mFilesPaths, mMsgText, activity);
    }

	public String getTypeCloudConnection() {
		return mTypeCloud;
	}
	
	public void setTypeCloudConnection(String aTypeCloud) {
		mTypeCloud = aTypeCloud;
	}
}
