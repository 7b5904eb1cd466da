package ru.zalritia.geoscamera;

import android.app.Application;
import android.content.Context;
import android.view.ViewConfiguration;

import com.b.a.b.a.e;
import com.b.a.b.f;

import java.io.File;
import java.lang.reflect.Field;

import ru.zalritia.geoscamera.helpers.InitialSetupTask;
import ru.zalritia.geoscamera.helpers.TemplatesSetupTask;
import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;

public class App extends Application {

    public static boolean debugMode = false;
    private static boolean initialized = false;

    private static Context appContext = null;
    static {
        // The native library loads when the class loads, before onCreate runs.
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
            // The platform field is set by reflection to hide the hardware menu key; any failure
            // leaves the default.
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
        com.b.a.b.d_2 defaultOptions = new f()
                .a(e.IN_SAMPLE_POWER_OF_2)
                .a(true)
                .b(true)
                .a();
        com.b.a.b.h config = new com.b.a.b.j(this)
                .a(defaultOptions)
                .a();
        com.b.a.b.g.a().a(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext must be set before the setup tasks below, which receive it.
        appContext = getApplicationContext();
        disablePermanentMenuKey();

        // Storage directories are initialised first because the template check below uses them.
        StorageDirs.init();

        if (AppPreferences.isFirstLaunch()) {
            new InitialSetupTask().execute(appContext);
            new TemplatesSetupTask().execute(appContext);
        }

        File templateDir = StorageDirs.getTemplateDir();
        // Setup is also rerun when the template folder is missing, unreadable or empty. On a first
        // launch this can start a second template task.
        if (templateDir == null || templateDir.listFiles() == null || templateDir.listFiles().length <= 0) {
            new TemplatesSetupTask().execute(appContext);
        }

        // The image loader is configured last, with power-of-two sampling and the two boolean
        // options enabled.
        initImageLoader();
    }
}
