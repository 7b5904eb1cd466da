/*
 * Formats areas and byte counts for display, with at most two fraction digits. Areas step up a
 * unit every 1E6, and byte counts step up every 1024.
 */
package ru.zalritia.geoscamera.util;

import android.content.Context;

import java.text.DecimalFormat;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Вспомогательные функции для форматирования площадей и размеров
 * для отображения
 */
public class SizeFormatter {

	public static String formatArea(float m2) {
		Context app = App.getAppContext();
		StringBuilder sb = new StringBuilder();
		// Areas below 1E6 square meters stay in square meters, while 2500000 gives 2.5 square
		// kilometers. Past 1E6 square kilometers the value is divided again and shown as "N *
		// 1E6", followed by the kilometer text and "²".
		if (m2 < 1E6) {
			sb.append(new DecimalFormat("#.##").format(m2)).append(" ");
			sb.append(app.getString(R.string.square_meter));
		} else {
			double km2 = m2 / 1E6;
			if (km2 < 1E6){
				sb.append(new DecimalFormat("#.##").format(km2)).append(" ");
				sb.append(app.getString(R.string.square_kilometer));
			} else {
				double tm2 = km2 / 1E6;
				sb.append(new DecimalFormat("#.##").format(tm2)).append(" * ").append("1E6").append(" ");
				sb.append(app.getString(R.string.kilometer)).append('²');
			}
		}		
		return sb.toString();
	}

	/** Форматировать размер в байтах; null для размеров от 1024 ГБ */
	public static String formatByteSize(int size) {
		Context app = App.getAppContext();
		StringBuilder result = new StringBuilder();
		// Negative sizes are also below 1024 and are printed as bytes.
		if (size < 1024) {
			return result.append(size).append(" ").append(app.getString(R.string.bytes)).toString();
		}
		
		// Multiplying by 1.0 makes the division floating point, so 1536 gives 1.5 kilobytes and
		// 1048576 gives 1 megabyte.
		double ks = 1.0 * size / 1024;
		if (ks < 1024) {
			result.append(new DecimalFormat("#.##").format(ks)).append(" ");			
			result.append(app.getString(R.string.kilobytes));
			return result.toString();
		}
		
		double ms = ks / 1024;
		if (ms < 1024) {
			result.append(new DecimalFormat("#.##").format(ms)).append(" ");			
			result.append(app.getString(R.string.megabytes));
			return result.toString();
		}
		
		double gs = ms / 1024;
		if (gs < 1024) {
			result.append(new DecimalFormat("#.##").format(gs)).append(" ");			
			result.append(app.getString(R.string.gigabytes));
			return result.toString();
		}
		
		return null;
	}
}
