/*
 * Helpers for sharing files through an Android send intent, formatting a width-by-height size,
 * deleting a file and taking a non-negative remainder.
 */
package ru.zalritia.geoscamera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import ru.zalritia.geoscamera.R;

public class ShareUtils {

	public static int positiveModulo(int number, int divisor) {
		// Java's % keeps the sign of the dividend, so -1 % 5 is -1, and adding the divisor gives
		// 4. A divisor of 0 throws ArithmeticException.
		int result = number % divisor;
		if (result < 0) {
			result += divisor;
		}
		return result;
	}

	public static Intent createShareIntent(Uri[] imageUris, FileFormat reportFileFormat, Context context) {
		Intent shareIntent = null;
		// The result stays null when the array is null or empty.
		if (imageUris != null && imageUris.length > 0) {			
			// Если передается больше чем 1 документ, используем Intent.ACTION_SEND_MULTIPLE
			if (imageUris.length > 1) {				
				shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

				ArrayList<Uri> uris = new ArrayList<Uri>(imageUris.length);
				for (int i = 0; i < imageUris.length; i++) {
					uris.add(imageUris[i]);
				}

				shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);			
			} else {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris[0]);				
			}
			
			// Format values not listed here leave the intent without a MIME type.
			switch (reportFileFormat) {
			case PDF:
				shareIntent.setType("application/pdf");
				break;
			case JPG:
				shareIntent.setType("image/jpg");
				break;
			case TXT:
				shareIntent.setType("text/plain");
				break;
			}
		}
		return shareIntent;
	}

	public static String formatDimensions(float width, float height, Context context) {
		String unit = context.getResources().getString(R.string.meter);
		// Switching to kilometers needs both sides above 1000, so 1500 by 800 stays in meters.
		if (width > 1000 && height > 1000) {
			unit = context.getResources().getString(R.string.kilometer);
			width /= 1000; 
			height /= 1000;
		}
		StringBuilder result = new StringBuilder();
		// Both sides above 100 give whole numbers; otherwise one decimal is shown, so 1500 by 2500
		// m becomes 1.5 by 2.5 km.
		if (width > 100 && height > 100) {
			result.append(String.format("%3.0f", width)).append(" ").append(unit).append("*").append(String.format("%3.0f", height)).append(" ").append(unit);
		} else {
			result.append(String.format("%3.1f", width)).append(" ").append(unit).append("*").append(String.format("%3.1f", height)).append(" ").append(unit);
		}
		return result.toString();
	}

	public static void deleteFile(Context context, File file)
	{
		try {
			// forceDelete also removes a directory together with its contents. An IOException,
			// including one for a missing file, is printed and not passed on.
			FileUtils.forceDelete(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
