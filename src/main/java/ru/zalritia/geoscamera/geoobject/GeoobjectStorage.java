/*
 * Writes one geo object to a JSON file and reads one back through the property-object file list.
 * Loading also reattaches the model from the models directory and rebuilds the current location,
 * because neither is a registered field. Both methods report any failure as null rather than
 * throwing.
 */
package ru.zalritia.geoscamera.geoobject;

import android.scl.sclIO.dataAdapters.JSONStreamAdapter;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.zalritia.geoscamera.objects.ObjectLoader;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.StorageDirs;

public class GeoobjectStorage {

    /**
     * Returns the path, or null when writing failed.
     */
    public static File save(File fullPath,Geoobject object)
    {

        try {
            CFileObjectList storage = new CFileObjectList();
            storage.setCreateObjectFunction(new ObjectByNameCreator());
            storage.setCreateObjectFunction(new ObjectIdCreator());
            CFileStorageParameters params = new CFileStorageParameters();
            params.setFileName(fullPath.getAbsolutePath());
            params.setStreamAdapter(new JSONStreamAdapter());
            // The file is opened for writing and receives only this object. Close runs in a
            // finally block, so a failed write still releases the file.
            params.setFileMode(FileMode.FILE_WRITE);
            try {
                storage.open(params);
                storage.addObject(object);
            } finally {
                storage.close();
            }
        } catch (Exception e) {
            // Any exception, including one from close, yields null; ObjectPlacementListener then
            // stops without touching the database.
            return null;
        }
        return fullPath;
    }

    public static Geoobject load(File fullPath) {
        Geoobject object = null;
        List<Geoobject> geoobjects = null;
        try {
            CFileObjectList storage = new CFileObjectList();
            storage.setCreateObjectFunction(new ObjectByNameFactory());
            CFileStorageParameters params = new CFileStorageParameters();
            params.setFileName(fullPath.getAbsolutePath());
            params.setStreamAdapter(new JSONStreamAdapter());
            params.setFileMode(FileMode.FILE_READ);
            Object[] objs;
            try {
                storage.open(params);
                objs = storage.getObjects();
            } finally {
                storage.close();
            }
            // Only Geoobject instances are kept, and other stored objects are ignored.
            geoobjects = new ArrayList<>();
            for(int i=0;i<objs.length;i++){
                if(Geoobject.class.isInstance(objs[i])){
                    geoobjects.add((Geoobject)objs[i]);
                }
            }
        } catch (Exception e) {
            geoobjects = null;
        }

        if (geoobjects != null && geoobjects.size()>0) {

            // When a file holds several geo objects, only the first is returned.
            object = geoobjects.get(0);

            if (object.getObjectFileName() != null) {
                // The model file name is resolved in the shared models directory, not the project.
                // A missing or unloadable model leaves the object without a model, and its draw
                // and conversion methods then do nothing or return null.
                File fileObject = new File(StorageDirs.getModelsDir(), object.getObjectFileName());

                if (fileObject != null && fileObject.exists()) {
                    MapObject mapObject = ObjectLoader.loadObject(fileObject);
                    if (mapObject != null) {
                        object.setObject(mapObject);
                        object.setObjectType(mapObject.getTypeName());
                    }
                }
            }

            Double[] location = object.getLocation();
            // The current location starts equal to the stored one only when the stored array has
            // exactly two values.
            if (location != null && location.length == 2) {
                object.setCurrentLocation(new LatLng(location[0], location[1]));
            }
            return object;
        }
        // Null when reading failed or the file held no Geoobject.
        return null;
    }
}
