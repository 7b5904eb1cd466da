package ru.zalritia.geoscamera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Форматирование и разбор дат в часовом поясе устройства.
 */
public class DateUtils {

	/** Текущие дата и время по шаблону */
	public static String formatNow(String pattern) {
		return formatTimestamp(System.currentTimeMillis(), pattern);
	}

	/** Время в миллисекундах по шаблону */
	public static String formatTimestamp(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	/** Время в миллисекундах в виде "dd.MM.yy HH:mm", как в отчётах */
	public static String formatDateTime(long time) {
		return formatTimestamp(time, "dd.MM.yy HH:mm");
	}

	/** Время в миллисекундах из текста по шаблону; 0, если текст пуст или не разобран */
	public static long parseDate(String text, String pattern) {
		if (text == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
