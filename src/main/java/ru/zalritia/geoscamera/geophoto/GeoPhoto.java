package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Parcelable holder for one photo's metadata: version, date, comment, path, name, image info and
 * the two spatial records go through the parcel.
 */
public class GeoPhoto implements Parcelable {

	private static final boolean DEBUG = false;
	private static final String TAG = "GeosPhoto";

	// Версия и версия доработки
	private int mVersion;
	private int mSubversion;

	// Дата и время создания файла
	private String mDateTime;

	// Путь до файла с фотографией
	private String mPath;

	// Имя файла с фотографией
	private String mName;

	// Комментарий к фотографии
	private String mComment;

	// Информация об изображении
	private ImageInfo mImageInfo;

	// Информация, полученная при съемке
	private GeoSpatialData mSensorData;

	// Информация, редактируемая пользователем
	private GeoSpatialData mUserData;

	public GeoPhoto() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
	 * mirrored on the other, or every later field is misread.
	 */
	public GeoPhoto(Parcel in) {
		this.mVersion = in.readInt();
		this.mSubversion = in.readInt();
		this.mDateTime = in.readString();
		this.mComment = in.readString();
		this.mPath = in.readString();
		this.mName = in.readString();
		// Each nested parcelable may come back null, because writeParcelable accepts null; the
		// has* methods report which ones are present.
		this.mImageInfo = in.readParcelable(ImageInfo.class
				.getClassLoader());
		this.mSensorData = in.readParcelable(GeoSpatialData.class
				.getClassLoader());
		this.mUserData = in.readParcelable(GeoSpatialData.class
				.getClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the mComment
	 */
	public String getComment() {
		return mComment;
	}

	/**
	 * @return the mDateTime
	 */
	public String getDateTime() {
		return mDateTime;
	}

	/**
	 * @return the mImageInfo
	 */
	public ImageInfo getImageInfo() {
		return mImageInfo;
	}

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the mPath
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * @return the mSensorData
	 */
	public GeoSpatialData getSensorData() {
		return mSensorData;
	}

	/**
	 * @return the mSubversion
	 */
	public int getSubversion() {
		return mSubversion;
	}

	/**
	 * @return the mUserData
	 */
	public GeoSpatialData getUserData() {
		return mUserData;
	}

	/**
	 * @return the mVersion
	 */
	public int getVersion() {
		return mVersion;
	}

	/**
	 * 
	 * @return Whether this GeoPhoto contains image info.
	 */
	public boolean hasImageInfo() {
		return mImageInfo != null;
	}

	/**
	 * 
	 * @return Whether this GeoPhoto contains sensor data.
	 */
	public boolean hasSensorData() {
		return mSensorData != null;
	}

	/**
	 * 
	 * @return Whether this GeoPhoto contains user data.
	 */
	public boolean hasUserData() {
		return mUserData != null;
	}
	
	/**
	 * Позволяет установить данные, полученные с датчиков.
	 * 
	 * @param sensorData
	 *            Данные, полученные с датчиков.
	 */
	public void pushSensorData(GeoSpatialData sensorData) {
		// Stores a copy re-tagged as sensor data rather than the caller's object, so later edits
		// to the argument do not reach this photo. A null argument throws in the copy constructor.
		mSensorData = new GeoSpatialData(sensorData, GeoSpatialData.SENSOR_DATA_TYPE);
	}

	public void pushUserData(GeoSpatialData userData) {
		// Same as pushSensorData but tags the copy as user-edited data.
		mUserData = new GeoSpatialData(userData, GeoSpatialData.USER_DATA_TYPE);
	}		

	/**
	 * @param comment
	 *            the mComment to set
	 */
	public void setComment(String comment) {
		this.mComment = comment;
	}

	/**
	 * @param dateTime
	 *            the mDateTime to set
	 */
	public void setDateTime(String dateTime) {
		mDateTime = dateTime;
	}

	/**
	 * @param imageInfo
	 *            the mImageInfo to set
	 */
	public void setImageInfo(ImageInfo imageInfo) {
		mImageInfo = imageInfo;
	}

	/**
	 * @param name
	 *            the mName to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @param path
	 *            the mPath to set
	 */
	public void setPath(String path) {
		// Setting the path also overwrites the name with the last path segment, e.g.
		// "/sdcard/a/b.jpg" gives "b.jpg". A null path throws from the File constructor.
		mPath = path;
		mName = new File(mPath).getName();
	}

	/**
	 * @param subversion
	 *            the mSubversion to set
	 */
	public void setSubversion(int subversion) {
		this.mSubversion = subversion;
	}

	/**
	 * @param version
	 *            the mVersion to set
	 */
	public void setVersion(int version) {
		this.mVersion = version;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here defines the parcel layout read by GeoPhoto(Parcel).
		dest.writeInt(mVersion);
		dest.writeInt(mSubversion);
		dest.writeString(mDateTime);
		dest.writeString(mComment);
		dest.writeString(mPath);
		dest.writeString(mName);
		dest.writeParcelable(mImageInfo, flags);
		dest.writeParcelable(mSensorData, flags);
		dest.writeParcelable(mUserData, flags);
	}
	
	public static final Parcelable.Creator<GeoPhoto> CREATOR = new  GeoPhotoCreator();

}
