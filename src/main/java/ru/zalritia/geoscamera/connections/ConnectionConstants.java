/*
 * Holds non-final public static values: two request codes, the type labels the gallery list shows,
 * and the cloud provider names used when choosing a cloud type.
 */
package ru.zalritia.geoscamera.connections;

public class ConnectionConstants {
	public static int requestCodeFirst = 300;
	public static int requestCodeSecond = 301;
	
	public static String typeEmail = "Email";
	public static String typeCloud = "Cloud";
	public static String typeFtp = "FTP";
	
	public static String nameDropbox = "Dropbox";
	public static String nameGoogleDrive = "Google Drive";
	public static String nameYandexDrive = "Yandex Drive";
}
