/*
 * Builds names for new photos and reports from the current time, looks up MIME types by extension,
 * and picks the next free number for names of the form "prefix N". Time-based names resolve only
 * to the second, so two calls within one second yield the same name.
 */
package ru.zalritia.geoscamera.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Вспомогательный класс для формирования наименований файлов: фотографий,
 * отчетов и нумерованных имен.
 */
public class FileNames {
	
	/** название-файл для новой фотографии */
	public static String newPhotoFileName() {
		String timeStamp = DateUtils.formatNow("yyyyMMdd_HHmmss");
		return "IMG_" + timeStamp + ".jpg"; 
	}

	/** название-файл для нумерованной фотографии */
	public static String numberedPhotoFileName(int number) {
		StringBuilder result = new StringBuilder();
		String timeStamp = DateUtils.formatNow("yyyyMMdd_HHmmss");
		result.append("IMG_");
		result.append(timeStamp);
		result.append("_");
		// Numbers 1 to 9 are padded to two digits, so 7 gives "_07"; 0, negatives and numbers of
		// 10 or more are appended unchanged.
		if (number > 0 && number < 10) {
			result.append("0");
		}
		result.append(number);
		result.append(".jpg");
		return result.toString(); 
	}

	/** Вернуть MIME-тип по расширению файла */
	public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // The result stays null when MimeTypeMap has no type for the extension.
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

	/** Сгенерировать следующее нумерованное имя */
	public static String nextNumberedName(String prefix, String extension, File[] existingFiles) {
        int maxNumber = 0;
        // Prefix and extension go into the pattern as written, so regex characters in them keep
        // their regex meaning, and the whole file name must match.
        String re = prefix + " (\\d+)";
        if (extension != null) {
            re += extension;
        }
        Pattern pattern = Pattern.compile(re);
        Matcher matcher;
        // existingFiles must not be null. With "Report 1.pdf" and "Report 3.pdf", prefix "Report"
        // and extension ".pdf", the highest number found is 3.
        for (File f : existingFiles) {
            matcher = pattern.matcher(f.getName());
            if (matcher.matches()) {
                String nstr = matcher.group(1);
                try {
                    // Digit runs too long for an int throw NumberFormatException and are skipped.
                    int n = Integer.parseInt(nstr);
                    if (n > maxNumber) {
                        maxNumber = n;
                    }
                } catch (NumberFormatException e) {
                    // Ignore
                }
            }
        }
        
        StringBuilder result = new StringBuilder(prefix);
        // The result carries no extension: the example above gives "Report 4", and with no
        // matching file the result is "Report 1".
        result.append(" ").append(maxNumber + 1);
        return result.toString();
	}

	/** Сгенерировать новое имя файла для отчета */
	public static String newReportFileName() {
		// Unlike photo names, report names get no extension.
		return "REP_" + DateUtils.formatNow("yyyyMMdd_HHmmss");
	}
}
