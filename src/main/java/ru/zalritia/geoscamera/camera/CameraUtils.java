package ru.zalritia.geoscamera.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.OrientationEventListener;

import java.util.List;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.error.ViewAngleException;
import ru.zalritia.geoscamera.preferences.CameraPreferences;
import ru.zalritia.geoscamera.util.DeviceType;

/**
 * Различные полезные методы для работы с камерой
 */
public class CameraUtils {
	private static final boolean DEBUG = App.debugMode && false;
	private static final String TAG = "CameraUtils";

	/** Установка ориентации изображения на экране устройства.
	 * @param degrees угол поворота экрана
	 * @param cameraId идентификатор камеры
	 * @return int
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		if(DEBUG){Log.v(TAG, "getDisplayOrientation");}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int result;

		if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front-facing cameras are mirrored, so the sum of sensor and screen rotation is
			// negated. For example, sensor 270 and screen 90 give (270+90)%360 = 0, then
			// (360-0)%360 = 0.
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
			// Adding 360 keeps the value non-negative before the modulo. For example, sensor 90
			// and screen 180 give (90-180+360)%360 = 270.
			result = (info.orientation - degrees + 360) % 360;
		}
		if(DEBUG){Log.i(TAG, "Orientation = " + result);}
		return result;
	}

	/**
	 * Взять такой размер предпросмотра, который имеет самое соотношение сторон,
	 * и, насколько это возможно, близок к экрану
	  */
	public static Size getOptimalPreviewSize(Parameters params, Point size) {
		if(DEBUG){Log.v(TAG, "getOptimalPreviewSize");}
		List<Size> sizes = params.getSupportedPreviewSizes();
		if (sizes == null) return null;

		Size optimalSize = null;

		// Ratios must match to within 0.001. A 1920x1080 screen (1.7778) accepts 1280x720 but
		// rejects 800x480 (1.6667).
		final double ASPECT_TOLERANCE = 0.001;
		int x = size.x;
		int y = size.y;
		int targetWidth = Math.max(x, y);
		int targetHeight = Math.min(x, y);

		double targetRatio = (double) targetWidth/targetHeight;
		if(DEBUG){Log.d(TAG, "TargetRatio = " + targetRatio);}
		double minDiff = Double.MAX_VALUE;

		int targetHeight1 = targetHeight;

		// Try to find an size match aspect ratio and size
		for (Size candidateSize : sizes) {
			if(DEBUG){Log.d(TAG, "Candidate preview size: width = " + candidateSize.width
					+ "; height = " + candidateSize.height);}
			double ratio = (double) candidateSize.width / candidateSize.height;
			if(DEBUG){Log.d(TAG, "Candidate ratio = " + ratio);}
			// A candidate is skipped on aspect mismatch, so the second pass below runs only when
			// no size had a matching aspect ratio.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(candidateSize.height - targetHeight1) < minDiff) {
				optimalSize = candidateSize;
				if(DEBUG){Log.d(TAG, "Min diff = " + minDiff);}
				minDiff = Math.abs(candidateSize.height - targetHeight1);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			if(DEBUG){Log.w(TAG, "No preview size match the aspect ratio");}
			// The second pass ignores aspect ratio and picks the size whose height is nearest the
			// target height. Since sizes is non-null here, it finds a size whenever the list is
			// non-empty.
			minDiff = Double.MAX_VALUE;
			for (Size size1 : sizes) {
				if (Math.abs(size1.height - targetHeight1) < minDiff) {
					optimalSize = size1;
					minDiff = Math.abs(size1.height - targetHeight1);
				}
			}
		}
		if(DEBUG){Log.d(TAG, "Optimal size: width = " + optimalSize.width + "; height = " + optimalSize.height);}
		return optimalSize;
	}

	/** Расчёт текущих угов обзора камеры с учётом зума
	 * @param horizontalViewAngle исходные угл обзора (без учёта зума)
	 * @param verticalViewAngle исходные угл обзора (без учёта зума)
	 * @param params Camera.Parameters
	 * @param currentAngles float[2]
	 */
	private static void calculateZoomedViewAngles(float horizontalViewAngle, float verticalViewAngle,
	                                              Parameters params, float[] currentAngles) {
		// At zoom level 0 the result array keeps the unzoomed angles the caller wrote into it.
		if(params.getZoom() != 0){
			float initialFocalLength = params.getFocalLength();
			// Zoom ratios are in hundredths, so a ratio of 200 doubles the focal length.
			float zoomedFocalLength = initialFocalLength * (params.getZoomRatios().get(params.getZoom()) / 100f);

			// Находим ширину и высоту по сенсору, исходя из изначальных значений:
			// (2 * фокусное расстояние * tg(угол / 2))
			float initialHorizontalSensorHalf = initialFocalLength * (2f * (float) Math.tan((Math.toRadians(horizontalViewAngle)) / 2f));
			float initialVerticalSensorHalf = initialFocalLength * (2f * (float) Math.tan((Math.toRadians(verticalViewAngle)) / 2f));

			// Находим новые углы обзора зная фокусное расстояние и ширину/высоту по сенсору
			// (для полученых значений находим арктангенс: atan, получаем угол в диапазоне значений -90..90 в радианах;
			// переводим в градусы; удваиваем)

			float zoomedHorizontalViewAngle = (float) Math.toDegrees(2f * ((float) Math.atan(initialHorizontalSensorHalf / (2f * zoomedFocalLength))));
			float zoomedVerticalViewAngle = (float) Math.toDegrees(2f * (float) Math.atan(initialVerticalSensorHalf / (2f * zoomedFocalLength)));

			currentAngles[0] = zoomedHorizontalViewAngle;
			currentAngles[1] = zoomedVerticalViewAngle;
		}
	}

	/** Угол обзора горизонтально и вертикально зависят от ориентации экрана
	@param horizontalViewAngle угол обзора устройства горизонтально (при 0 градусной ориентации)
	@param verticalViewAngle угол обзора устройства вертикально (при 0 градусной ориентации)
	@param deviceType тип устройства
	@param dispRotation текущая ориентация направления устройства при съемке
	@param result массив для результата */
	private static void mapAnglesToOrientation(float horizontalViewAngle, float verticalViewAngle, DeviceType deviceType,
	                                        int dispRotation, float[] result) {
		switch (deviceType) {
			case TABLET:
				switch (dispRotation) {
					case 90:
					case 270:
						result[0] = verticalViewAngle;
						result[1] = horizontalViewAngle;
						break;
					case 0:
					case 180:
						result[0] = horizontalViewAngle;
						result[1] = verticalViewAngle;
						break;
				}
				break;
			case SMARTPHONE:
				switch (dispRotation) {
					case 0:
					case 180:
						result[0] = verticalViewAngle;
						result[1] = horizontalViewAngle;
						break;
					case 90:
					case 270:
						result[0] = horizontalViewAngle;
						result[1] = verticalViewAngle;
						break;
				}
		}
	}

	/**
	 * The camera is updated only when the current preview size differs from the chosen one. The
	 * reassignment of params at the end is not seen by the caller.
	 */
	public static void setPreviewSize(Parameters params, Camera camera, Point dispSize) {
		if(DEBUG){Log.v(TAG, "setPreviewSize");}
		Size optimalSize = getOptimalPreviewSize(params, dispSize);

		if (!params.getPreviewSize().equals(optimalSize)) {
			params.setPreviewSize(optimalSize.width, optimalSize.height);
			camera.setParameters(params);
			params = camera.getParameters();
		}
	}

	/**
	 * Angles saved in preferences take priority over the angles the camera reports. Either way,
	 * the result is mapped to orientation first and then adjusted for zoom.
	 */
	public static void computeViewAngles(Parameters params, DeviceType deviceType, int dispRotation,
	                                     float[] result) throws ViewAngleException {

		float horizontalViewAngle;
		float verticalViewAngle;

		// result doubles as the buffer for the stored angles, so it must hold at least two
		// elements.
		CameraPreferences.readViewAngles(result);
		horizontalViewAngle = result[0];
		verticalViewAngle = result[1];

		boolean hasPrefAngles = horizontalViewAngle >0 && verticalViewAngle >0;

		if(hasPrefAngles){
			mapAnglesToOrientation(horizontalViewAngle, verticalViewAngle, deviceType, dispRotation, result);
			calculateZoomedViewAngles(result[0], result[1], params, result);
		}else{
			horizontalViewAngle = params.getHorizontalViewAngle();
			verticalViewAngle = params.getVerticalViewAngle();
			// Camera angles count as valid only if both are under 180 and differ from each other.
			// Otherwise ViewAngleException is thrown.
			boolean hasCameraViewAngles = (horizontalViewAngle < 180) && (verticalViewAngle < 180) && (horizontalViewAngle != verticalViewAngle);

			if(hasCameraViewAngles){
				mapAnglesToOrientation(horizontalViewAngle, verticalViewAngle, deviceType, dispRotation, result);
				calculateZoomedViewAngles(result[0], result[1], params, result);
			} else
				throw new ViewAngleException();
		}
	}

	/**
	 * Поворот изображения камеры с учётом ориентации устройства
	 * @param cameraId идентификатор камеры
	 * @param deviceOrientation ориентация устройства
	 * @return угол поворота
	 */
	public static int getPreviewOrientation(int cameraId, int deviceOrientation) {
		int previewOrientation = 0;
		// An unknown orientation yields 0.
		if(deviceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN){
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// The front and back sign conventions are the reverse of those in
				// getDisplayOrientation, because this rotation applies to the captured image
				// rather than the screen.
				previewOrientation = (info.orientation - deviceOrientation + 360) % 360;
		    } else {  // back-facing
		    	previewOrientation = (info.orientation + deviceOrientation) % 360;
		    }
		}
		return previewOrientation;
	}
}
