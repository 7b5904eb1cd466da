/*
 * FTP connection that keeps a name, user and password in its own fields and reports type 2. It
 * overrides the name accessors so they use its own mNameConnection. It registers no property
 * fields and inherits the base's empty Parcel writing.
 */
package ru.zalritia.geoscamera.connections;

/**
 * A connection to an FTP server, holding its own name and credentials.
 * 
 */
public class FTPConnection extends Connection {

	/**
	 * Hides Connection.mNameConnection; code that reads the base field directly does not see this
	 * value.
	 */
	private String mNameConnection;

	private String mUserName;

	private String mPassword;

	public FTPConnection() {
		super.initialize();
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String getNameConnection() {
		return mNameConnection;
	}

	@Override
	public void setNameConnection(String aNameConnection) {
		mNameConnection = aNameConnection;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String aUserName) {
		mUserName = aUserName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String aPassword) {
		mPassword = aPassword;
	}
}
