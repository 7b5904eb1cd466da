package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Basic image properties carried in a parcel inside GeoPhoto.
 */
public class ImageInfo implements Parcelable {

	public static final Parcelable.Creator<ImageInfo> CREATOR = new ImageInfoCreator();

	// Ширина изображения
	private int mWidth;

	// Высота изображения
	private int mHeight;

	// Ориентация изображения (код EXIF 0x0112: 1, 3, 6, 8)
	private int mOrientation;

	// Размер изображения (в байтах)
	private int mSize;

	// Дата и время создания первоначальной версии файла
	private String mDateTimeOriginal;

	// Дата и время последней модификации файла
	private String mDateTimeLastModified;

	public ImageInfo() {
	}

	/**
	 * Read order must match writeToParcel: four ints, then the two date strings.
	 */
	public ImageInfo(Parcel in) {
		this.setWidth(in.readInt());
		this.setHeight(in.readInt());
		this.setOrientation(in.readInt());
		this.setSize(in.readInt());
		this.setDateTimeOriginal(in.readString());
		this.setDateTimeLastModified(in.readString());
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the mDateTimeLastModified
	 */
	public String getDateTimeLastModified() {
		return mDateTimeLastModified;
	}

	/**
	 * @return the mDateTimeOriginal
	 */
	public String getDateTimeOriginal() {
		return mDateTimeOriginal;
	}

	/**
	 * @return the mHeight
	 */
	public int getHeight() {
		return mHeight;
	}

	/**
	 * @return the mOrientation
	 */
	public int getOrientation() {
		return mOrientation;
	}

	/**
	 * @return the mSize
	 */
	public int getSize() {
		return mSize;
	}

	/**
	 * @return the mWidth
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @param dateTimeLastModified
	 *            the mDateTimeLastModified to set
	 */
	public void setDateTimeLastModified(String dateTimeLastModified) {
		// Unlike the GeoSpatialData string setters, null is kept as is.
		this.mDateTimeLastModified = dateTimeLastModified;
	}

	/**
	 * @param dateTimeOriginal
	 *            the mDateTimeOriginal to set
	 */
	public void setDateTimeOriginal(String dateTimeOriginal) {
		this.mDateTimeOriginal = dateTimeOriginal;
	}

	/**
	 * @param height
	 *            the mHeight to set
	 */
	public void setHeight(int height) {
		this.mHeight = height;
	}

	/**
	 * @param orientation
	 *            the mOrientation to set
	 */
	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
	}

	/**
	 * @param size
	 *            the mSize to set
	 */
	public void setSize(int size) {
		this.mSize = size;
	}

	/**
	 * @param width
	 *            the mWidth to set
	 */
	public void setWidth(int width) {
		this.mWidth = width;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.getWidth());
		dest.writeInt(this.getHeight());
		dest.writeInt(this.getOrientation());
		dest.writeInt(this.getSize());
		dest.writeString(this.getDateTimeOriginal());
		dest.writeString(this.getDateTimeLastModified());
	}

}
