/*
 * Reads device identity and screen facts from the platform and derives a smartphone-or-tablet
 * classification. getDeviceType measures the default display of the given Activity and converts
 * its Surface rotation into degrees. It then passes both to resolveDeviceType, which can also be
 * called directly with precomputed values. getDeviceOs prefixes the release string with a name
 * from getDeviceOsName when one is known. Every log call is guarded by the single static debug
 * flag.
 */
package ru.zalritia.geoscamera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import ru.zalritia.geoscamera.App;

/**
 * Вспомогательный класс для определения параметров устройства.
 */
public class DeviceUtils {
    private static final boolean debug = App.debugMode && false;

    /** Прочитать наименование устройства */
    public static String getDeviceName() {
        if (debug) Log.v("DeviceUtils", "getDeviceName");

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker: "Maker" with model "Maker M1" gives "Maker M1", and
        // with model "M1" it also gives "Maker M1". The test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /** Прочитать IMEI устройства */
    public static String getDeviceImei(Context context) {
        if (debug) Log.v("DeviceUtils", "getDeviceImei");

        // The value comes straight from TelephonyManager.getDeviceId, which needs the phone-state
        // permission.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /** Прочитать серийный номер устройства */
    public static String getDeviceSerialNumber() {
        if (debug) Log.v("DeviceUtils", "getDeviceSerialNumber");

        return android.os.Build.SERIAL;
    }

    /** Прочитать наименование ОС */
    public static String getDeviceOsName() {
        if (debug) Log.v("DeviceUtils", "getDeviceOsName");

        String osName = null;
        int apiVersion = Build.VERSION.SDK_INT;
        // Only API levels 15, 16 and 17 get a name; every other level returns null, which
        // getDeviceOs treats as having no name.
        switch (apiVersion) {
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            	osName = "Ice Cream Sandwich";
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            	osName = "Jelly Bean";
                break;
        }
        return osName;
    }

    /** Прочитать версию ОС */
    public static String getDeviceOs() {
        if (debug) Log.v("DeviceUtils", "getDeviceOS");

    	String osName = DeviceUtils.getDeviceOsName();
    	String osVersion = Build.VERSION.RELEASE;
    	// On API 16 with release 4.1.2 this yields "Jelly Bean 4.1.2"; on other levels it returns
    	// just the release string.
    	if (osName != null) {
    		osVersion = osName + " " + osVersion;
    	}
        return osVersion;
    }

    /** Прочитать размер экрана */
    public static Point getDisplaySize(Activity activity) {
        if (debug) Log.v("DeviceUtils", "getDisplaySize");

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the current width and height in pixels, so the two values
        // swap when the screen rotates.
        display.getSize(size);
        if (debug) Log.i("DeviceUtils", "Display size width = " + size.x + "; height = " + size.y);
        return size;
    }

    /** Прочитать поворот экрана (относительно вертикального) */
    public static int getDisplayRotation(Activity activity) {
        if (debug) Log.v("DeviceUtils", "getDisplayRotation");

        Display display = activity.getWindowManager().getDefaultDisplay();
		int rotation = 0;
        // Any rotation code outside the four Surface constants keeps the initial 0.
        switch (display.getRotation()) {
            case (Surface.ROTATION_0):
            	rotation = 0;
                break;
            case (Surface.ROTATION_90):
            	rotation = 90;
                break;
            case (Surface.ROTATION_180):
            	rotation = 180;
                break;
            case (Surface.ROTATION_270):
            	rotation = 270;
                break;
        }
        if (debug) Log.i("DeviceUtils", "Display rotation = " + rotation);
		return rotation;
	}

    /** Получить тип устройства */
    public static DeviceType getDeviceType(Activity activity) {
        if (debug) Log.v("DeviceUtils", "getDeviceType");

        Point displaySize = getDisplaySize(activity);
        int displayRotation = getDisplayRotation(activity);
        return resolveDeviceType(displaySize, displayRotation);
    }

    /** Получить тип устройства */
    public static DeviceType resolveDeviceType(Point displaySize, int displayRotation) {
        if (debug) Log.v("DeviceUtils", "getDeviceType");

		int width = displaySize.x;
		int height = displaySize.y;

		DeviceType deviceType;
		// A screen whose natural orientation at rotation 0 is landscape counts as a tablet. At 0
		// or 180 degrees the reported size is the natural one, so 1280x800 gives TABLET. At 90 or
		// 270 the size is swapped, so 800x1280 also gives TABLET, while 1080x1920 at 0 gives
		// SMARTPHONE.
		switch (displayRotation) {
		case 0:
		case 180:
			// Square screens fall to SMARTPHONE because the comparison is strict.
			deviceType = width > height? DeviceType.TABLET : DeviceType.SMARTPHONE;
			break;
		case 90:
		case 270:
			deviceType = height > width? DeviceType.TABLET : DeviceType.SMARTPHONE;
			break;
		// Any other value defaults to SMARTPHONE, including raw Surface constants 1 to 3 passed
		// instead of degrees.
		default:
			deviceType = DeviceType.SMARTPHONE;
		}
		
        return deviceType;
	}
}
