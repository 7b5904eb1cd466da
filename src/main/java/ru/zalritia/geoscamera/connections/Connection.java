/*
 * Base type for every connection kind. It holds the shared name and gives defaults that subclasses
 * override: no settings entered, no password, type -1, and sending that does nothing. The
 * constructors call initialize, which runs before subclass constructors add their fields. Its
 * Parcel support reads and writes nothing.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.scl.sclBaseClasses.object.ACPropertyObject;

public class Connection extends ACPropertyObject implements Parcelable {
	
	protected String mNameConnection;
	
	public Connection() {
		super.initialize();
	}

    /**
     * Reads nothing from the Parcel, matching the empty writeToParcel below.
     */
    Connection(Parcel in) {
    	super.initialize();
	}
    
	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

    }
    
    public static final Parcelable.Creator<Connection> CREATOR = new ConnectionCreator();
    
    public void sendFilesToConnection(String[] mFilesPaths, String mMsgText, Activity activity) {
    }
	
    public boolean isConnectionSettingsEntered() {
    	return false;
    }
    
	public boolean isPasswordContains() {
		return false;
	}

	public int getType() {
        return -1;
    }
    
	public String getNameConnection() {
		return mNameConnection;
	}
	
	public void setNameConnection(String aNameConnection) {
		mNameConnection = aNameConnection;
	}
	
}
