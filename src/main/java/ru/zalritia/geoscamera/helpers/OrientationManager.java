/*
 * Turns the rotation-vector sensor into azimuth, pitch and roll in degrees for an
 * OrientationCallback. start registers this listener at UI rate and enables a
 * ScreenOrientationListener, and stop undoes both. Each event becomes a rotation matrix, which is
 * remapped with the axes picked once for the device type and then converted to angles. The azimuth
 * is shifted into the range 0 to 360. Two static helpers snap a degree reading to a right angle
 * and name Exif orientation constants.
 */
package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.view.OrientationEventListener;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.util.DeviceType;
import ru.zalritia.geoscamera.util.DeviceUtils;

public class OrientationManager implements SensorEventListener {

	private final String tag = "OrientationManager";
	private final boolean debug = App.debugMode && false;
	/**
	 * Weight of each new sample in lowPassFilter: 0.4 moves the stored value 40 percent of the way
	 * toward the new one.
	 */
	private final float smoothingFactor = 0.4f; // range [0, 1],
												// smaller value - smoother
												// (but slower)
	private Sensor rotationSensor;
	private SensorManager sensorManager;
	private Context context;
	private Activity activity;
	OrientationCallback callback;
	private DeviceType deviceType;
	private int axisX, axisY;
	private float[] rotationMatrix = new float[16];
	private float[] remappedMatrix = new float[16];
	private float[] orientationAngles = new float[3];
	private float[] smoothedValues = new float[3];
	private float[] gravityValues = new float[3];
	private int counter = 0;
	private final int threshold = 10;
	private int index = 0;
	private ScreenOrientationListener screenListener;

	public OrientationManager(Context context, OrientationCallback callback) {
		this.context = context;
		this.activity = (Activity) context;
		this.callback = callback;
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		screenListener = new ScreenOrientationListener(this, context);
		updateAxisRemap();
	}

	public static int snapRotation(int degrees, int currentRotation) {

		// Keeps the current rotation while the reading is under 50 degrees from it, measured the
		// short way round. For example, current 0 and degrees 330 give min(330, 30) = 30, so 0
		// stays.
		if (currentRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			int distance = Math.abs(degrees - currentRotation);
			if (Math.min(distance, 360 - distance) < 50) {
				return currentRotation;
			}
		}
		// Otherwise rounds to the nearest multiple of 90, wrapping 360 to 0. For example, 140
		// gives 185/90 = 2, so 180; 350 gives 4, so 360, then 0.
		return (degrees + 45) / 90 * 90 % 360;
	}

	public static String describeRotation(int rotation) {
		String res = null;
		switch (rotation) {
		case ExifInterface.ORIENTATION_NORMAL:
			res = "NORMAL";
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			res = "ROTATE 180";
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			res = "ROTATE 270";
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			res = "ROTATE 90";
			break;
		}
		return res;
	}
	
	private float[] lowPassFilter(float[] input, float[] output) {
		// With no previous output the raw input is returned. Otherwise each value moves toward the
		// input, so an output of 10 and an input of 20 give 14.
		if (output == null) {
			return input;
		}
		for (int i = 0; i < output.length; i++) {
			output[i] = output[i] + smoothingFactor * (input[i] - output[i]);
		}
		return output;
	};

	private void updateAxisRemap() {

		if (deviceType == null) {
			deviceType = DeviceUtils.getDeviceType(activity);
		}

		// Phones map X to Z and Y to -X, and tablets map X to X and Y to Z. Other device types
		// leave the axes unchanged.
		switch (deviceType) {
		case SMARTPHONE:
			axisX = SensorManager.AXIS_Z;
			axisY = SensorManager.AXIS_MINUS_X;
			break;

		case TABLET:
			axisX = SensorManager.AXIS_X;
			axisY = SensorManager.AXIS_Z;
			break;

		default:
			break;
		}
	}

	public void start() {
		sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
		screenListener.enable();
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		screenListener.disable();	
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
		switch (sensor.getType()) {
		case Sensor.TYPE_ROTATION_VECTOR:
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			smoothedValues = lowPassFilter(event.values, smoothedValues);

			// Only the first four components are passed when the sensor reports more.
			if (event.values.length > 4) {
				float[] truncatedRotationVector = new float[4];
				System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
				SensorManager.getRotationMatrixFromVector(rotationMatrix, truncatedRotationVector);
			} else {
				SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
			}

			SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix);
			SensorManager.getOrientation(remappedMatrix, orientationAngles);

			// convert to degree
			orientationAngles[0] = (float) Math.toDegrees(orientationAngles[0]);
			orientationAngles[1] = (float) Math.toDegrees(orientationAngles[1]);
			orientationAngles[2] = (float) Math.toDegrees(orientationAngles[2]);

			// Moves negative azimuth into positive degrees by adding 360, e.g. -90 becomes 270.
			if (orientationAngles[0] < 0) {
				orientationAngles[0] += 360;
			}

			// The same array is reused for every event, so callers must copy any values they keep.
			if (callback != null) {
				callback.onOrientationChanged(orientationAngles);
			}
		}
	}

}
