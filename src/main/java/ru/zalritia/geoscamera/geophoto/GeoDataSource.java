package ru.zalritia.geoscamera.geophoto;

/**
 * Indicates source of <code>{@link GeoSpatialData}</code> <br>
 * for <code>{@link GeoPhoto}</code>
 */
enum GeoDataSource {
	/** mobile device GPS sensor */
	SENSOR,
	/** entered by user manually or input on map */
	USER
}
