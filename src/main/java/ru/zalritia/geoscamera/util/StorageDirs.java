package ru.zalritia.geoscamera.util;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import ru.zalritia.geoscamera.preferences.AppPreferences;

/**
 * Пути к директориям приложения в хранилище.
 */
public class StorageDirs {
    /**
     * These paths are cached lazily and cleared together by resetCache; each cached directory is
     * built from the directory above it, so after init they all follow the new root.
     */
    private static File rootDir;
    private static File appDir;
    private static File storageDir;
    private static File projectsDir;
    private static File filtersDir;
    private static File tempDir;
    /**
     * A null custom root means the primary external storage directory is used.
     */
    private static String customRoot;
    private static String storageRoot;
    private static File logosDir;
    private static File modelsDir;
    private static File paramDir;

    /** Директория фотографий внутри указанной папки */
    public static File getPhotosDirIn(File projectDir) {
        // Directories without a cache are rebuilt and checked on every call; the result of mkdir
        // is ignored, so the returned directory may not exist.
        File result = new File(projectDir, "GeosPhotos");
        if(!result.exists()) {
            result.mkdir();
        }
        return result; 
    }

    /** Найти папку проекта по имени; null, если её нет */
    public static File findProjectFile(String path) {
        File projectDir = new File(getProjectsDir(), path);
        return projectDir.exists()? projectDir : null;
    }

    /** Перечитать корневую папку из настроек и сбросить кэш путей */
    public synchronized static void init() {
        // The custom root must be read before the cache is reset, so the next getter rebuilds
        // paths from the new value.
        customRoot = AppPreferences.getRootDirectory();
        resetCache();
    }

    /** Папка приложения в корне хранилища */
    public synchronized static File getAppDir() {
        if (appDir == null) {
            appDir = new File(getRootDir(), "GeoS");
            if(!appDir.exists()) {
            	appDir.mkdir();
            }
        }
        return appDir;
    }

    /** Возвращает директорию для сохранения подборок. */
    public static File getSelectionsDirIn(File projectDir) {
        File result = new File(projectDir, "GeosSelections");
        if(!result.exists()) {
            result.mkdir();
        }
        return result; 
    }

    /** Директория Storage в папке приложения */
    public synchronized static File getStorageDir() {
        if (storageDir == null) {
            storageDir = new File(getAppDir(), "Storage");
            if(!storageDir.exists()) {
                storageDir.mkdir();
            }
        }
        return storageDir;
    }

    /** Директория для сохранения отчетов. */
    public static File getReportsDirIn(File projectDir) {
        File result = new File(projectDir, "GeosReports");
        if(!result.exists()) {
            result.mkdir();
        }
        return result; 
    }

    /** Директория фотографий в Storage */
    public static File getPhotosDir() {
        File result = new File(getStorageDir(), "GeosPhotos");
        if(!result.exists()) {
            result.mkdir();
        }
        return result; 
    }

    /** Директория объектов внутри указанной папки */
    public static File getObjectsDirIn(File projectDir) {
        File result = new File(projectDir, "GeosObjects");
        if(!result.exists()) {
            result.mkdir();
        }
        return result; 
    }

    /** Директория проектов */
    public synchronized static File getProjectsDir() {
        if (projectsDir == null) {
            projectsDir = new File(getAppDir(), "Projects");
            if(!projectsDir.exists()) {
                projectsDir.mkdir();
            }
        }
        return projectsDir;
    }

    /** Возвращает строки с именами файлов, находящимися в указанной папке */
    public static String[] listFileNames(File folder) {
    	if (folder.exists()) {
    		EntryNameFilter filter = new EntryNameFilter(); 
    		// list returns null on an I/O error or when the target is not a directory; an empty
    		// array is returned instead.
    		if (folder.list(filter) != null) {
    			return folder.list(filter);    			
    		}
    	}
    	return new String[0];
    }

    /** Директория фильтров */
    public synchronized static File getFiltersDir() {
        if (filtersDir == null) {
            filtersDir = new File(getAppDir(), "Filters");
            if(!filtersDir.exists()) {
                filtersDir.mkdir();
            }
        }
        return filtersDir;
    }

    /** Директория временных файлов */
    public synchronized static File getTempDir() {
        if (tempDir == null) {
            tempDir = new File(getAppDir(), "Temp");
            if(!tempDir.exists()) {
                tempDir.mkdir();
            }
        }
        return tempDir;
    }

    /** Директория кэша карт */
    public static File getMapCacheDir() {
        File result = new File(getTempDir(), "MapCache");
        if(!result.exists()) {
            result.mkdir();
        }
        return result;
    }

    /** Директория кэша отчетов */
    public static File getReportCacheDir() {
    	File result = new File(getTempDir(), "ReportCache");
    	if(!result.exists()) {
    		result.mkdir();
    	}
    	return result;
    }

    /** Директория логотипов */
    public synchronized static File getLogosDir() {
        if (logosDir == null) {
            logosDir = new File(getAppDir(), "Logos");
            if(!logosDir.exists()) {
            	logosDir.mkdir();
            }
        }
        return logosDir;
    }

    /** Директория иконок */
    public static File getIconsDir() {
        File result = new File(getLogosDir(), "Icons");
        if(!result.exists()) {
            result.mkdir();
        }
        return result;
    }

    /** Директория моделей */
    public synchronized static File getModelsDir() {
        if (modelsDir == null) {
            modelsDir = new File(getAppDir(), "Models");
            if(!modelsDir.exists()) {
            	modelsDir.mkdir();
            }
        }
        return modelsDir;
    }

    /** Директория шаблонов в папке моделей */
    public static File getTemplateDir() {
        File result = new File(getModelsDir(), "Template");
        if(!result.exists()) {
            result.mkdir();
        }
        return result;
    }

    /** Директория параметров */
    public synchronized static File getParamDir() {
        if (paramDir == null) {
            paramDir = new File(getAppDir(), "Param");
            if(!paramDir.exists()) {
            	paramDir.mkdir();
            }
        }
        return paramDir;
    }

    /** Файл подключений в директории параметров */
    public static File getConnectionsFile() {
        return new File(getParamDir(), "Connections.gsys");
    }

    /** Проверить доступность внешнего хранилища */
    public static boolean isExternalStorageMounted() {
    	String state = Environment.getExternalStorageState();        
    	return state.equals(Environment.MEDIA_MOUNTED);
    }

    /** Получить набор точек маунтинга внешних хранилищ */
    public static HashSet<String> findMountedVolumes() {
        HashSet<String> output = new HashSet<String>();
        String strMounts = "";
        
        try {
            // The output of the system "mount" command is parsed; if it fails, the exception is
            // printed and an empty set results.
            Process p = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            // The output is read in full before waiting for the process to finish.
            InputStream is = p.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
            	strMounts = strMounts + new String(buffer, 0, read);
            }
            is.close();
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        final String[] lines = strMounts.split("\n");
        for (String line : lines) {
            // Lines containing "asec" are skipped. The remaining lines must mention vold, a listed
            // filesystem, and rw after it.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] pieces = line.split(" ");
                    for (String piece : pieces) {
                        // Of each matching line, only absolute-path tokens are kept, and the vold
                        // device path itself is dropped.
                        if (piece.startsWith("/") && !piece.toLowerCase(Locale.US).contains("vold")) {
                            output.add(piece);
                        }
                    }
                }
            }
        }
        return output;
    }

    /** Создать список возможных хранилищ */
    public static ArrayList<String> listStorageRoots() {
    	ArrayList<String> res = new ArrayList<String>();

    	// Ищем точки маунтинга многочисленных внешних хранилищ (например, SD-карт)
    	if (StorageDirs.isExternalStorageMounted()) {
    		HashSet<String> volumes = findMountedVolumes();
    		// Mounted volumes come first, in HashSet order, and the primary external directory
    		// comes last.
    		res.addAll(new ArrayList<String>(volumes));
    	}
    	
	    // Определяем точку маунтинга внутренней SD-карты
		res.add(Environment.getExternalStorageDirectory().getAbsolutePath());
    	return res;
    }
    
    /** Получить путь к точке маунтинга того хранилища, в котором находится папка приложения */
    public synchronized static String getStorageRoot() {
    	if (storageRoot == null) {
    		// A null result is not cached, so the scan runs again on the next call.
    		storageRoot = findStorageRoot();
    	}
    	return storageRoot;
    }
    
    /** Получить главную папку для данных приложения */
    private synchronized static File getRootDir() {
        if (rootDir == null) {
            // Папка приложения будет в корне
        	if (customRoot == null) {
        		rootDir = Environment.getExternalStorageDirectory();
        	} else {
        		rootDir = new File(customRoot);
        	}
            if(!rootDir.exists()) {
                // mkdirs is used here, not mkdir, because a custom root may need its parent
                // directories created.
                rootDir.mkdirs();
            }
        }
        return rootDir;        
    }

    /** Сбросить кэширование путей */
    private static void resetCache() {
    	rootDir = null;
        appDir = null;
        storageDir = null;
        projectsDir = null;
        filtersDir = null;
        tempDir = null;
        storageRoot = null;
        logosDir = null;
        modelsDir = null;
        paramDir = null;
    }
    
    /** Найти путь к точке маунтинга того хранилища, в котором находится папка приложения */
    private static String findStorageRoot() {
    	String folderPath = getAppDir().getAbsolutePath();
    	String best = null;
    	for (String storageRoot : listStorageRoots()) {
    		// This is a plain string prefix test, so "/mnt/sd" would also match
    		// "/mnt/sdcard/GeoS". The longest matching root is chosen.
    		if (folderPath.startsWith(storageRoot)
    				&& (best == null || storageRoot.length() > best.length())) {
    			best = storageRoot;
    		}
    	}
    	return best;
    }
}
