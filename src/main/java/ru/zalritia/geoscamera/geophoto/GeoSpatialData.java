package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location, orientation, camera and device metadata for one photo, either as captured by sensors
 * or as edited by the user.
 */
public class GeoSpatialData implements Parcelable {
	
	/**
	 * Values stored in mGsdType through setGsdType or the copy constructor.
	 */
	public static final int SENSOR_DATA_TYPE = 0;
	public static final int USER_DATA_TYPE = 1;
	// Константы, описывающие провайдеров, которых используются при получении 
	// данных о местоположении
	public static final int PROVIDER_NONE 		= 0;	
	public static final int PROVIDER_PASSIVE 	= 1;	
	public static final int PROVIDER_NETWORK 	= 2;	
	public static final int PROVIDER_GPS		= 3;
	public static final int PROVIDER_FUSED 		= 4;	

	public static final Parcelable.Creator<GeoSpatialData> CREATOR = new GeoSpatialDataCreator();

	/**
	 * Тип объекта. 0 - данные датчиков, 1 - пользовательские.
	 */
	private int mGsdType;

	/**
	 * Провайдер местоположения.
	 */
	private int mLocationProvider;
	
	/** Param1	Координаты и метаданные объекта GeoSpatialData */
	/**
	 * Широта в градусах.
	 */
	private double mLatitude;

	/**
	 * Долгота в градусах.
	 */
	private double mLongitude;

	/**
	 * Точность определения местоположения.
	 */
	private float mLocationAccuracy;

	/**
	 * Высота над Мировым Океаном.
	 */
	private double mAltitude;

	/**
	 * Точность определения высоты над Мировым Океаном.
	 */
	private float mAltitudeAccuracy;

	/**
	 * Угол между проекцией оси Y Android и направлением на северный магнитный
	 * полюс на горизонтальную плоскость, град. .
	 * 
	 */
	private float mAzimuth;

	/**
	 * Точность определения угла между проекцией оси Y Android и направлением на
	 * северный магнитный полюс на горизонтальную плоскость.
	 */
	private float mAzimuthAccuracy;
	
	/** Param2	Данные по угловым и линейным величинам для представления изображения. */
	/**
	 * Угол наклона, град. Угол между осью Y Android и горизонтальной
	 * плоскостью. Используется для визуального отображения.
	 */
	private float mPitch;

	/**
	 * Точность определения угла наклона, град. Угол между осью Y Android и
	 * горизонтальной плоскостью.
	 */
	private float mPitchAccuracy;

	/**
	 * Угол крена, град. Угол между осью X Android и горизонтальной плоскостью.
	 * Используется для визуального отображения.
	 * 
	 */
	private float mRoll;

	/**
	 * Точность определения угла крена, град. Угол между осью X Android и
	 * горизонтальной плоскостью.
	 */
	private float mRollAccuracy;

	/**
	 * Угол горизонтального обзора камеры Android, град. Используется для
	 * визуального отображения.
	 */
	private float mHorizontalViewAngle;

	/**
	 * Точность определения угла горизонтального обзора камеры Android, град.
	 */
	private float mHorizontalViewAngleAccuracy;

	/**
	 * Угол вертикального обзора камеры Android, град. Используется для
	 * визуального отображения.
	 */
	private float mVerticalViewAngle;

	/**
	 * Точность определения угла вертикального обзора камеры Android, град.
	 */
	private float mVerticalViewAngleAccuracy;

	/**
	 * Масштаб съемки (Оптический или Цифровой).
	 */
	private float mZoom = 1;

	/** Param4	Данные о зарегистрированных видимых спутниках */
	/**
	 * Количество спутников, по которым определяются координаты.
	 */
	private int mSatellitesNumber;

	/** ParamХ	Прочая информация об объекте */
	/**
	 * Данные полученные об участвующих в съемке устройствах и программном
	 * обеспечении.
	 * 
	 */
	/**
	 * Имя ПО.
	 */
	private String mProgramName;
	
	/**
	 * Локальное имя ПО.
	 */
	private String mProgramLocalName;

	/**
	 * Версия ПО.
	 */
	private String mProgramVersionName;

	/**
	 * Номер версии ПО.
	 */
	private int mProgramVersionCode;
	
	/**
	 * Дата и время генерации объекта.
	 */
	private String mGenerationDate;	

	/**
	 * Модель устройства
	 */
	private String mDeviceName;

	/**
	 * IMEI устройства
	 */
	private String mDeviceImei;

	/**
	 * Заводской номер
	 */
	private String mDeviceSerialNumber;

	/**
	 * Версия ОС.
	 */
	private String mDeviceOS;
	
	/**
	 * Leaves numeric fields at zero except mZoom, which starts at 1, and leaves string fields
	 * null. The setters are what turn null strings into empty ones.
	 */
	public GeoSpatialData() {
	}

	/**
	 * Reads in the same order writeToParcel writes. mLocationProvider sits among the program and
	 * device strings, not beside the coordinates, and both sides must keep it there.
	 */
	public GeoSpatialData(Parcel in) {
		// Param1
		setGsdType(in.readInt());
		setLatitude(in.readDouble());
		setLongitude(in.readDouble());
		setLocationAccuracy(in.readFloat());

		setAltitude(in.readDouble());
		setAltitudeAccuracy(in.readFloat());

		setAzimuth(in.readFloat());
		setAzimuthAccuracy(in.readFloat());
		// Param2
		setPitch(in.readFloat());
		setPitchAccuracy(in.readFloat());

		setRoll(in.readFloat());
		setRollAccuracy(in.readFloat());

		setHorizontalViewAngle(in.readFloat());
		setHorizontalViewAngleAccuracy(in.readFloat());

		setVerticalViewAngle(in.readFloat());
		setVerticalViewAngleAccuracy(in.readFloat());

		setZoom(in.readFloat());
		// Param4
		setSatellitesNumber(in.readInt());
		
		// Param7
		setProgramName(in.readString());
		setProgramLocalName(in.readString());
		setProgramVersionName(in.readString());
		setProgramVersionCode(in.readInt());
		setGenerationDate(in.readString());
		setLocationProvider(in.readInt());
		setDeviceName(in.readString());
		setDeviceImei(in.readString());
		setDeviceSerialNumber(in.readString());
		setDeviceOS(in.readString());
	}
	
	/**
	 * 
	 * @param geoSpatialData
	 *            Копируемые данные.
	 * @param geoSpatialDataType
	 *            Тип нового объекта.
	 */
	public GeoSpatialData(GeoSpatialData geoSpatialData, int geoSpatialDataType) {
		setGsdType(geoSpatialDataType);
		setLatitude(geoSpatialData.getLatitude());
		setLongitude(geoSpatialData.getLongitude());
		setLocationAccuracy(geoSpatialData.getLocationAccuracy());

		setAltitude(geoSpatialData.getAltitude());
		setAltitudeAccuracy(geoSpatialData.getAltitudeAccuracy());

		setAzimuth(geoSpatialData.getAzimuth());
		setAzimuthAccuracy(geoSpatialData.getAzimuthAccuracy());
		// Param2
		setPitch(geoSpatialData.getPitch());
		setPitchAccuracy(geoSpatialData.getPitchAccuracy());

		setRoll(geoSpatialData.getRoll());
		setRollAccuracy(geoSpatialData.getRollAccuracy());

		setHorizontalViewAngle(geoSpatialData.getHorizontalViewAngle());
		setHorizontalViewAngleAccuracy(geoSpatialData
				.getHorizontalViewAngleAccuracy());

		setVerticalViewAngle(geoSpatialData.getVerticalViewAngle());
		setVerticalViewAngleAccuracy(geoSpatialData
				.getVerticalViewAngleAccuracy());

		setZoom(geoSpatialData.getZoom());
		// Param4
		setSatellitesNumber(geoSpatialData.getSatellitesNumber());
		
		// Param7
		setProgramName(geoSpatialData.getProgramName());
		setProgramLocalName(geoSpatialData.getProgramLocalName());
		setProgramVersionName(geoSpatialData.getProgramVersionName());
		setProgramVersionCode(geoSpatialData.getProgramVersionCode());
		setGenerationDate(geoSpatialData.getGenerationDate());
		setLocationProvider(geoSpatialData.getLocationProvider());
		setDeviceName(geoSpatialData.getDeviceName());
		setDeviceImei(geoSpatialData.getDeviceImei());
		setDeviceSerialNumber(geoSpatialData.getDeviceSerialNumber());
		setDeviceOS(geoSpatialData.getDeviceOS());
	}	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the mAltitude
	 */
	public double getAltitude() {
		return mAltitude;
	}

	/**
	 * @return the mAltitudeAccuracy
	 */
	public float getAltitudeAccuracy() {
		return mAltitudeAccuracy;
	}

	/**
	 * @return the mAzimuth
	 */
	public float getAzimuth() {
		return mAzimuth;
	}

	/**
	 * @return the mAzimuthAccuracy
	 */
	public float getAzimuthAccuracy() {
		return mAzimuthAccuracy;
	}

	/**
	 * @return the mDeviceImei
	 */
	public String getDeviceImei() {
		return mDeviceImei;
	}

	/**
	 * @return the mDeviceName
	 */
	public String getDeviceName() {
		return mDeviceName;
	}
	
	/**
	 * @return the mDeviceOS
	 */
	public String getDeviceOS() {
		return mDeviceOS;
	}

	/**
	 * @return the mDeviceSerialNumber
	 */
	public String getDeviceSerialNumber() {
		return mDeviceSerialNumber;
	}

	/**
	 * @return the GenerationDate
	 */
	public String getGenerationDate() {
		return mGenerationDate;
	}

	/**
	 * @return the mGsdType
	 */
	public int getGsdType() {
		return mGsdType;
	}

	/**
	 * @return the mHorizontalViewAngle
	 */
	public float getHorizontalViewAngle() {
		return mHorizontalViewAngle;
	}

	/**
	 * @return the mHorizontalViewAngleAccuracy
	 */
	public float getHorizontalViewAngleAccuracy() {
		return mHorizontalViewAngleAccuracy;
	}

	/**
	 * @return the mLatitude
	 */
	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * @return the mLocationAccuracy
	 */
	public float getLocationAccuracy() {
		return mLocationAccuracy;
	}

	/**
	 * @return the mLocationProvider Provider from which geo location was
	 *         received.
	 */
	public int getLocationProvider() {
		return mLocationProvider;
	}

	/**
	 * @return the mLongitude
	 */
	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * @return the mPitch
	 */
	public float getPitch() {
		return mPitch;
	}

	/**
	 * @return the mPitchAccuracy
	 */
	public float getPitchAccuracy() {
		return mPitchAccuracy;
	}
	
	/**
	 * @return the mProgramLocalName
	 */
	public String getProgramLocalName() {
		return mProgramLocalName;
	}	

	/**
	 * @return the mProgramName
	 */
	public String getProgramName() {
		return mProgramName;
	}

	/**
	 * @return the mProgramVersionCode
	 */
	public int getProgramVersionCode() {
		return mProgramVersionCode;
	}

	/**
	 * @return the mProgramVersionName
	 */
	public String getProgramVersionName() {
		return mProgramVersionName;
	}

	/**
	 * @return the mRoll
	 */
	public float getRoll() {
		return mRoll;
	}

	/**
	 * @return the mRollAccuracy
	 */
	public float getRollAccuracy() {
		return mRollAccuracy;
	}

	/**
	 * @return the mSatellitesNumber
	 */
	public int getSatellitesNumber() {
		return mSatellitesNumber;
	}

	/**
	 * @return the mVerticalViewAngle
	 */
	public float getVerticalViewAngle() {
		return mVerticalViewAngle;
	}

	/**
	 * @return the mVerticalViewAngleAccuracy
	 */
	public float getVerticalViewAngleAccuracy() {
		return mVerticalViewAngleAccuracy;
	}

	/**
	 * @return the mZoom
	 */
	public float getZoom() {
		return mZoom;
	}

	/**
	 * @param altitude
	 *            the mAltitude to set
	 */
	public void setAltitude(double altitude) {
		this.mAltitude = altitude;
	}

	/**
	 * @param altitudeAccuracy
	 *            the mAltitudeAccuracy to set
	 */
	public void setAltitudeAccuracy(float altitudeAccuracy) {
		this.mAltitudeAccuracy = altitudeAccuracy;
	}

	/**
	 * @param azimuth
	 *            the mAzimuth to set
	 */
	public void setAzimuth(float azimuth) {
		this.mAzimuth = azimuth;
	}

	/**
	 * @param azimuthAccuracy
	 *            the mAzimuthAccuracy to set
	 */
	public void setAzimuthAccuracy(float azimuthAccuracy) {
		this.mAzimuthAccuracy = azimuthAccuracy;
	}

	/**
	 * @param deviceImei
	 *            the mDeviceImei to set
	 */
	public void setDeviceImei(String deviceImei) {
		// Null is stored as an empty string here and in the other string setters, so getters for
		// these fields never return null after a setter has run.
		if (deviceImei == null)
			mDeviceImei = "";
		else
			this.mDeviceImei = deviceImei;
	}

	/**
	 * @param deviceName
	 *            the mDeviceName to set
	 */
	public void setDeviceName(String deviceName) {
		if (deviceName == null)
			mDeviceName = "";
		else
			this.mDeviceName = deviceName;
	}	
	
	/**
	 * @param deviceOS
	 *            the mDeviceOS to set
	 */
	public void setDeviceOS(String deviceOS) {
		if (deviceOS == null)
			mDeviceOS = "";
		else
			this.mDeviceOS = deviceOS;
	}	

	/**
	 * @param deviceSerialNumber
	 *            the mDeviceSerialNumber to set
	 */
	public void setDeviceSerialNumber(String deviceSerialNumber) {
		if (deviceSerialNumber == null)
			mDeviceSerialNumber = "";
		else
			this.mDeviceSerialNumber = deviceSerialNumber;
	}

	/**
	 * @param generationDate
	 *            the mGenerationDate to set
	 */
	public void setGenerationDate(String generationDate) {
		if (generationDate == null)
			mGenerationDate = "";
		else
			this.mGenerationDate = generationDate;
	}

	/**
	 * @param entityType
	 *            the mGsdType to set
	 */
	public void setGsdType(int entityType) {
		this.mGsdType = entityType;
	}

	/**
	 * @param horizontalViewAngle
	 *            the mHorizontalViewAngle to set
	 */
	public void setHorizontalViewAngle(float horizontalViewAngle) {
		this.mHorizontalViewAngle = horizontalViewAngle;
	}

	/**
	 * @param horizontalViewAngleAccuracy
	 *            the mHorizontalViewAngleAccuracy to set
	 */
	public void setHorizontalViewAngleAccuracy(float horizontalViewAngleAccuracy) {
		this.mHorizontalViewAngleAccuracy = horizontalViewAngleAccuracy;
	}

	/**
	 * @param latitude
	 *            the mLatitude to set
	 */
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * @param locationAccuracy
	 *            the mLocationAccuracy to set
	 */
	public void setLocationAccuracy(float locationAccuracy) {
		this.mLocationAccuracy = locationAccuracy;
	}

	/**
	 * @param locationProvider
	 *            Provider from which geo location has been recieved.
	 */
	public void setLocationProvider(int locationProvider) {
		this.mLocationProvider = locationProvider;
	}

	/**
	 * @param longitude
	 *            the mLongitude to set
	 */
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	/**
	 * @param pitch
	 *            the mPitch to set
	 */
	public void setPitch(float pitch) {
		this.mPitch = pitch;
	}

	/**
	 * @param pitchAccuracy
	 *            the mPitchAccuracy to set
	 */
	public void setPitchAccuracy(float pitchAccuracy) {
		this.mPitchAccuracy = pitchAccuracy;
	}
	
	/**
	 * @param programLocalName
	 *            the mProgramLocalName to set
	 */
	public void setProgramLocalName(String programLocalName) {
		if (programLocalName == null)
			mProgramLocalName = "";
		else
			this.mProgramLocalName = programLocalName;
	}	

	/**
	 * @param programName
	 *            the mProgramName to set
	 */
	public void setProgramName(String programName) {
		if (programName == null)
			mProgramName = "";
		else
			this.mProgramName = programName;
	}

	/**
	 * @param programVersionCode
	 *            the mProgramVersionCode to set
	 */
	public void setProgramVersionCode(int programVersionCode) {
		this.mProgramVersionCode = programVersionCode;
	}

	/**
	 * @param programVersionName
	 *            the mProgramVersionName to set
	 */
	public void setProgramVersionName(String programVersionName) {
		if (programVersionName == null)
			mProgramVersionName = "";
		else
			this.mProgramVersionName = programVersionName;
	}

	/**
	 * @param roll
	 *            the mRoll to set
	 */
	public void setRoll(float roll) {
		this.mRoll = roll;
	}

	/**
	 * @param rollAccuracy
	 *            the mRollAccuracy to set
	 */
	public void setRollAccuracy(float rollAccuracy) {
		this.mRollAccuracy = rollAccuracy;
	}

	/**
	 * @param satellitesNumber
	 *            the mSatellitesNumber to set
	 */
	public void setSatellitesNumber(int satellitesNumber) {
		this.mSatellitesNumber = satellitesNumber;
	}

	/**
	 * @param verticalViewAngle
	 *            the mVerticalViewAngle to set
	 */
	public void setVerticalViewAngle(float verticalViewAngle) {
		this.mVerticalViewAngle = verticalViewAngle;
	}

	/**
	 * @param verticalViewAngleAccuracy
	 *            the mVerticalViewAngleAccuracy to set
	 */
	public void setVerticalViewAngleAccuracy(float verticalViewAngleAccuracy) {
		this.mVerticalViewAngleAccuracy = verticalViewAngleAccuracy;
	}

	/**
	 * @param zoom
	 *            the mZoom to set
	 */
	public void setZoom(float zoom) {
		this.mZoom = zoom;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout written here must match GeoSpatialData(Parcel) field for field. Doubles and
		// floats are not interchangeable, so changing a field's type means changing both sides.
		dest.writeInt(this.getGsdType());

		dest.writeDouble(this.getLatitude());
		dest.writeDouble(this.getLongitude());
		dest.writeFloat(this.getLocationAccuracy());

		dest.writeDouble(this.getAltitude());
		dest.writeFloat(this.getAltitudeAccuracy());

		dest.writeFloat(this.getAzimuth());
		dest.writeFloat(this.getAzimuthAccuracy());

		dest.writeFloat(this.getPitch());
		dest.writeFloat(this.getPitchAccuracy());

		dest.writeFloat(this.getRoll());
		dest.writeFloat(this.getRollAccuracy());

		dest.writeFloat(this.getHorizontalViewAngle());
		dest.writeFloat(this.getHorizontalViewAngleAccuracy());

		dest.writeFloat(this.getVerticalViewAngle());
		dest.writeFloat(this.getVerticalViewAngleAccuracy());
		dest.writeFloat(this.getZoom());

		dest.writeInt(this.getSatellitesNumber());

		dest.writeString(this.getProgramName());
		dest.writeString(this.getProgramLocalName());
		dest.writeString(this.getProgramVersionName());
		dest.writeInt(this.getProgramVersionCode());
		dest.writeString(this.getGenerationDate());
		// Provider is written after the generation date, matching its read position in the parcel
		// constructor.
		dest.writeInt(this.getLocationProvider());
		dest.writeString(this.getDeviceName());
		dest.writeString(this.getDeviceImei());
		dest.writeString(this.getDeviceSerialNumber());
		dest.writeString(this.getDeviceOS());
	}
	
}
