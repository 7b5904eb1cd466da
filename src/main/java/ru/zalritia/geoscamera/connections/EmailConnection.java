/*
 * Email connection holding a name, user, password, SMTP server, recipient list and an SSL flag.
 * Each value is registered as a named field with the property base for storage, and the same
 * values are written to and read from a Parcel in a fixed order. The required-settings check is
 * delegated to FileSender.hasRequiredSettings. Sending builds a SendFilesTask that receives the
 * message text as its project name, the activity as context and this connection, then runs it with
 * the file paths.
 */
package ru.zalritia.geoscamera.connections;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.scl.sclBaseClasses.fields.CBooleanField;
import android.scl.sclBaseClasses.fields.CStringArrayField;
import android.scl.sclBaseClasses.fields.CStringField;

import ru.zalritia.geoscamera.mail.FileSender;
import ru.zalritia.geoscamera.mail.SendFilesTask;

public class EmailConnection extends Connection implements Parcelable {

	private String mUserName;

	private String mPassword;

	private String mSmtpServer;

	private String[] mRecipients;

	/**
	 * Boxed and false by default; it is unboxed in isSSL and writeToParcel.
	 */
	private Boolean mSSL = false;

	public EmailConnection() {
		CStringField cConnName = new CStringField();
		cConnName.setName("NameConnection");
		cConnName.setAssociatedField(this, "mNameConnection");
		addField(cConnName);

		CStringField cUserName = new CStringField();
		cUserName.setName("UserName");
		cUserName.setAssociatedField(this, "mUserName");
		addField(cUserName);

		CStringField pwd = new CStringField();
		pwd.setName("Password");
		pwd.setAssociatedField(this, "mPassword");
		addField(pwd);

		CStringField cSmtpServer = new CStringField();
		cSmtpServer.setName("SmtpServer");
		cSmtpServer.setAssociatedField(this, "mSmtpServer");
		addField(cSmtpServer);

		CBooleanField cSSL = new CBooleanField();
		cSSL.setName("SSL");
		cSSL.setAssociatedField(this, "mSSL");
		addField(cSSL);

		CStringArrayField cRecipients = new CStringArrayField();
		cRecipients.setName("Recipients");
		cRecipients.setAssociatedField(this, "mRecipients");
		addField(cRecipients);
	}

	/**
	 * Registers the same six fields as the public constructor, then reads in the exact order
	 * writeToParcel writes: name, user, password, server, recipients, SSL byte. Any mismatch
	 * shifts every later value.
	 */
	EmailConnection(Parcel in) {
		CStringField cConnName = new CStringField();
		cConnName.setName("NameConnection");
		cConnName.setAssociatedField(this, "mNameConnection");
		addField(cConnName);

		CStringField cUserName = new CStringField();
		cUserName.setName("UserName");
		cUserName.setAssociatedField(this, "mUserName");
		addField(cUserName);

		CStringField pwd = new CStringField();
		pwd.setName("Password");
		pwd.setAssociatedField(this, "mPassword");
		addField(pwd);

		CStringField cSmtpServer = new CStringField();
		cSmtpServer.setName("SmtpServer");
		cSmtpServer.setAssociatedField(this, "mSmtpServer");
		addField(cSmtpServer);

		CBooleanField cSSL = new CBooleanField();
		cSSL.setName("SSL");
		cSSL.setAssociatedField(this, "mSSL");
		addField(cSSL);

		CStringArrayField cRecipients = new CStringArrayField();
		cRecipients.setName("Recipients");
		cRecipients.setAssociatedField(this, "mRecipients");
		addField(cRecipients);

		mNameConnection = in.readString();
		mUserName = in.readString();
		mPassword = in.readString();
		mSmtpServer = in.readString();
		mRecipients = in.createStringArray();
		// Any nonzero byte is read as true.
		mSSL = (in.readByte() != 0);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getNameConnection());
		dest.writeString(getUserName());
		dest.writeString(getPassword());
		dest.writeString(mSmtpServer);
		dest.writeStringArray(mRecipients);
		dest.writeByte((byte) (mSSL ? 1 : 0)); // true is written as 1,
												// false as 0
	}

	public static final Parcelable.Creator<EmailConnection> CREATOR = new EmailConnectionCreator();

	/**
	 * 0 is the index createConnection and the type spinner use for email.
	 */
	public int getType() {
		return 0;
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

	public String getSmtpServer() {
		return mSmtpServer;
	}

	public void setSmtpServer(String aSmtpServer) {
		mSmtpServer = aSmtpServer;
	}

	public String[] getRecipients() {
		return mRecipients;
	}

	public void setRecipients(String[] aRecipients) {
		mRecipients = aRecipients;
	}

	public boolean isSSL() {
		return mSSL;
	}

	public void setSSL(boolean aSSL) {
		mSSL = aSSL;
	}

	@Override
	public boolean isConnectionSettingsEntered() {
		return FileSender.hasRequiredSettings(this);
	}

	/**
	 * True only for a non-null, non-empty password; for example, "" gives false.
	 */
	@Override
	public boolean isPasswordContains() {
		String pwd = getPassword();
		return ((pwd == null) || (pwd.length() == 0)) ? false : true;
	}

	@Override
	public void sendFilesToConnection(String[] mFilesPaths, String mMsgText,
			Activity activity) {
		SendFilesTask mSendFilesTask = new SendFilesTask();
		mSendFilesTask.setProjectName(mMsgText);
		mSendFilesTask.setContext(activity);
		mSendFilesTask.setConnection(this);
		// The paths array is passed as the single element of the task's varargs parameter.
		mSendFilesTask.execute(new String[][]{mFilesPaths});
	}

}
