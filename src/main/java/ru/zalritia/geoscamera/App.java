/*
 * Application entry point that prepares process-wide state before any activity runs. On class load
 * it loads the native "geos" library. onCreate first stores the application context for static
 * access through getAppContext. It then hides the hardware menu key flag, applies the defaults
 * from the settings screen, and initialises the storage folders. After that it starts asset
 * unpacking tasks on the first launch, or whenever the template folder is missing or empty. Last,
 * it configures the global image loader.
 */
package ru.zalritia.geoscamera;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.reflect.Field;

import ru.zalritia.geoscamera.helpers.LogoIconsUnpackTask;
import ru.zalritia.geoscamera.helpers.TemplateUnpackTask;
import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;

public class App extends Application {

    public static boolean debugMode = false;
    private static boolean initialized = false;

    private static Context appContext = null;
    static {
        // Runs once when the class is loaded; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the application fails to start.
        System.loadLibrary("geos");
    }
    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reaches the private platform field through reflection and sets it to false, so the
            // view configuration reports no permanent menu key.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception ex) {
            // Ignore
        }
    }

    private void initImageLoader () {
        // Images are downsampled by powers of two, cached in memory, and their target view is
        // cleared before each new load.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // The universal image loader must be initialised once with this configuration before any
        // other code asks it to display an image.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, because the unpack tasks below receive this context.
        appContext = getApplicationContext();
        disablePermanentMenuKey();
        // The settings screen's defaults hold from the first start, before that screen is opened.
        PreferenceManager.setDefaultValues(this, R.xml.preference_settings, false);

        // Must run before getTemplateDir and the unpack tasks, which use the storage folders.
        StorageDirs.init();

        if (AppPreferences.isFirstLaunch()) {
            new LogoIconsUnpackTask().execute(appContext);
            new TemplateUnpackTask().execute(appContext);
        }

        File templateDir = StorageDirs.getTemplateDir();
        // listFiles returns null when the path is not a readable folder, so both null and zero
        // entries lead to a template unpack.
        if (templateDir == null || templateDir.listFiles() == null || templateDir.listFiles().length <= 0) {
            new TemplateUnpackTask().execute(appContext);
        }

        // Done last, after the storage and preference setup above.
        initImageLoader();
    }
}
