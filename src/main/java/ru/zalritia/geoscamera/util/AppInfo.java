package ru.zalritia.geoscamera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Сведения о приложении: название, версия, свободное место в хранилище.
 */
public class AppInfo {

	/** Меньше этого места (в байтах) в папке приложения считается нехваткой памяти */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	/** Есть ли в хранилище папки приложения место для новых файлов */
	public static boolean hasEnoughSpace() {
		return StorageDirs.getAppDir().getUsableSpace() >= MIN_FREE_SPACE;
	}

	/** Название приложения на языке устройства */
	public static String getAppName() {
		return App.getAppContext().getString(R.string.app_name);
	}

	/** Название приложения из ресурсов по умолчанию (латиницей) */
	@SuppressWarnings("deprecation")
	public static String getInternationalName() {
		Resources res = App.getAppContext().getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = Locale.ENGLISH;
		String name = new Resources(res.getAssets(), res.getDisplayMetrics(), config).getString(R.string.app_name);
		// The new Resources share the app's AssetManager and switch its locale; switch it back.
		res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
		return name;
	}

	/** Название и версия, например "Geos Camera 1.0" */
	public static String getFullVersion() {
		return getAppName() + " " + getVersionName();
	}

	/** versionName из манифеста; null, если пакет не найден */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionName : null;
	}

	/** versionCode из манифеста; 0, если пакет не найден */
	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionCode : 0;
	}

	private static PackageInfo getPackageInfo() {
		Context context = App.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
