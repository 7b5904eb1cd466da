/*
 * Turns coordinates, accuracies, angles, altitudes and zoom factors into display strings.
 * Localized texts come from the string resources of the application-wide context. A value of
 * exactly zero is shown as a placeholder text instead of a number. Where DecimalFormat is used,
 * the decimal separator follows the default locale.
 */
package ru.zalritia.geoscamera.util;

import android.content.Context;

import java.text.DecimalFormat;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Вспомогательные функции для форматирования координат и других значений
 */
public class CoordinateFormatter {
	
	// Форматировать координату; для нуля выводится строка пустой координаты
	public static String formatCoordinate(double coord) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		// Only an exact 0.0 takes the placeholder branch; a tiny non-zero value such as 1e-9 is
		// printed as 0.000000°.
		if (coord == 0d) {
			sb.append(app.getString(R.string.empty_latlon));
		} else {
			// Always exactly six fraction digits: 55.75 becomes 55.750000° and 37.6173456 becomes
			// 37.617346°.
			DecimalFormat degreeFormat = new DecimalFormat();
	        degreeFormat.setMaximumFractionDigits(6);
	        degreeFormat.setMinimumFractionDigits(6);
			String degreesStr = degreeFormat.format(coord);
			sb.append(degreesStr).append('°');
		}		
		return sb.toString();
	}

	// Форматировать координату с точностью. 
	public static String formatCoordinateWithAccuracy(double coord, float acc) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		// The placeholder is used only when both values are zero; a zero coordinate with accuracy
		// 5 gives the coordinate placeholder followed by " ± 5" and the meter text.
		if (coord == 0 && acc == 0) {
			sb.append(app.getString(R.string.empty_latlon_acc));
			sb.append(app.getString(R.string.meter));
		} else {
			sb.append(formatCoordinate(coord)).append(" ").append('±');
			// The (int) cast truncates toward zero, so an accuracy of 4.9 is shown as 4 and 0.7 as
			// 0.
			sb.append(" ").append(Integer.toString((int)acc)).append(app.getString(R.string.meter));
		}		
		return sb.toString();
	}

	public static String formatDegrees(float degrees) {
		StringBuilder sb = new StringBuilder();
		// Math.round rounds half up: 12.5 becomes 13°, -12.5 becomes -12° and 359.6 becomes 360°.
		String value = Integer.toString(Math.round(degrees));
		sb.append(value).append('°');		
		return sb.toString();
	}

	public static String formatInteger(int number) {
		return Integer.toString(number);
	}

	public static String formatCoordinateText(double coord) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		if (coord == 0d) {
			sb.append(app.getString(R.string.empty_latlon));
		} else {
			DecimalFormat degreeFormat = new DecimalFormat();
	        degreeFormat.setMaximumFractionDigits(6);
	        degreeFormat.setMinimumFractionDigits(6);
			String degreesStr = degreeFormat.format(coord);
			sb.append(degreesStr).append('°');
		}		
		return sb.toString();
	}

	public static String formatCoordinateWithAccuracyText(double coord, float acc) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		if (coord == 0 && acc == 0) {
			sb.append(app.getString(R.string.empty_latlon_acc));
			sb.append(app.getString(R.string.meter));
		} else {
			sb.append(formatCoordinateText(coord)).append(" ").append('±');
			sb.append(" ").append(Integer.toString((int)acc)).append(app.getString(R.string.meter));
		}		
		return sb.toString();
	}

	public static String formatDegreesRounded(float degrees) {
		StringBuilder sb = new StringBuilder();
		String value = Integer.toString(Math.round(degrees));
		sb.append(value).append('°');		
		return sb.toString();
	}

	public static String formatAltitude(double altitude) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		// Zero is treated as no altitude, so an exact 0 shows the placeholder plus the meter text.
		if (altitude == 0) {
			sb.append(app.getString(R.string.empty_alt));
			sb.append(app.getString(R.string.meter));
		} else {
			// "#.##" keeps at most two fraction digits and drops trailing zeros: 123.456 gives
			// 123.46 and 150.0 gives 150.
			DecimalFormat degreeFormat  = new DecimalFormat("#.##");
			String altStr = degreeFormat.format(altitude);
			sb.append(altStr).append(app.getString(R.string.meter));
		}
		return sb.toString();
	}

	public static String formatDegreesInt(float degrees) {
		StringBuilder sb = new StringBuilder();
		String value = Integer.toString(Math.round(degrees));
		sb.append(value).append('°');
		return sb.toString();
	}

	public static String formatAzimuth(float azimuth) {
		// Zero and negative azimuths both yield "-", so an azimuth of exactly 0 is never shown as
		// a number.
		if (azimuth <= 0) {
			return "-";
		} else {
			// The degree sign is a literal suffix of the pattern; 45.678 gives 45.68° and 90 gives
			// 90°.
			DecimalFormat degreeFormat  = new DecimalFormat("#.##°");
			return degreeFormat.format(azimuth);
		}
	}

	public static String formatAzimuthText(float azimuth) {
		if (azimuth <= 0) {
			return "-";
		} else {
			DecimalFormat degreeFormat  = new DecimalFormat("#.##°");
			return degreeFormat.format(azimuth);
		}
	}

	public static String formatZoom(float zoom) {
		// Always two fraction digits and at least one integer digit, so 0.5 gives 0.50x and 2
		// gives 2.00x.
		DecimalFormat degreeFormat = new DecimalFormat();
        degreeFormat.setMinimumIntegerDigits(1);
        degreeFormat.setMaximumFractionDigits(2);
        degreeFormat.setMinimumFractionDigits(2);
		String degreesStr = degreeFormat.format(zoom);
		return new StringBuilder(degreesStr).append("x").toString();
	}
}
