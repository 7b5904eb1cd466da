package ru.zalritia.geoscamera.util;

/**
 * Формат отправляемых файлов; задаёт MIME-тип в ShareUtils.createShareIntent.
 */
public enum FileFormat {
	PDF, JPG, TXT
}
