/*
 * A geo object is a model placed at a stored latitude/longitude with a rotation angle and scale
 * factor, plus a name and description. The constructor registers the persisted members with the
 * property-object base class, which GeoobjectStorage relies on to write and read them. The model
 * itself and the current location are not registered and are restored after loading. Drawing and
 * projection methods hand the stored location, angle and scale to the MapObject model. Two
 * conversion methods move between the placement point and the model centre on the map.
 */
package ru.zalritia.geoscamera.geoobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.scl.sclBaseClasses.fields.CDoubleArrayField;
import android.scl.sclBaseClasses.fields.CFloatField;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.BitmapUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class Geoobject extends ACPropertyObject {

    //Координаты размещения геообъекта
    private Double[] mLocation;
    //Угол размещения объекта
    private Integer mAngleRotation ;
    //Название файла модели объекта
    private String mObjectFileName;
    //Тип модели объекта
    private String mObjectType;
    //Модель объекта
    private MapObject mObject;
    //Коэффициент масштабирования
    private Float mScaleKoeff;
    private String mGeoobjectName;
    private String mGeoobjectDesc;

    /**
     * Working location, kept apart from mLocation. It is not a registered field, so loading
     * rebuilds it from mLocation. It can differ from mLocation while the object is moved in
     * detached mode.
     */
    private LatLng currentLocation;

    public Geoobject() {
        // Defaults for a new object: no rotation and unit scale.
        mAngleRotation = 0;
        mScaleKoeff=1f;
        initialize();

        // Each field is registered under the name given to setName and bound to the member spelled
        // in the string, so renaming a member needs the matching string changed too. Two
        // registered names keep their member's m prefix.
        CStringField pField = new CStringField();
        pField.setName("GeoobjectName");
        pField.setAssociatedField(this, "mGeoobjectName");
        addField(pField);

        pField = new CStringField();
        pField.setName("GeoobjectDesc");
        pField.setAssociatedField(this, "mGeoobjectDesc");
        addField(pField);

        CDoubleArrayField pFieldArr = new CDoubleArrayField();
        pFieldArr.setName("mLocation");
        pFieldArr.setAssociatedField(this, "mLocation");
        addField(pFieldArr);

        CIntField pIntField = new  CIntField();
        pIntField.setName("AngleRotation");
        pIntField.setAssociatedField(this, "mAngleRotation");
        addField(pIntField);

        pField = new CStringField();
        pField.setName("ObjectType");
        pField.setAssociatedField(this, "mObjectType");
        addField(pField);

        pField = new CStringField();
        pField.setName("ObjectFileName");
        pField.setAssociatedField(this, "mObjectFileName");
        addField(pField);

        CFloatField pFloatField = new CFloatField();
        pFloatField.setName("mScaleKoeff");
        pFloatField.setAssociatedField(this, "mScaleKoeff");
        addField(pFloatField);


    }

    /**
     * Draws every active geo object of a project. The database lists file names for the project
     * directory's name, each file is loaded from the project's objects directory, and files that
     * fail to load are skipped. A null directory or map does nothing.
     */
    public static void drawProjectGeoobjectsOnMap(Context context, File projectDir, GoogleMap map) {
        if (projectDir != null && map != null) {
            ProjectDb db = ProjectDb.getInstance(context);
            ArrayList<String> geoobjectsToLoad = db.getActiveGeoObjects(projectDir.getName());
            if (geoobjectsToLoad != null && geoobjectsToLoad.size() != 0) {
                for (String fileName : geoobjectsToLoad) {
                    Geoobject object = GeoobjectStorage.load(new File(StorageDirs.getObjectsDirIn(projectDir), fileName));
                    if (object != null) {
                        object.drawOnMap(map);
                    }
                }
            }
        }
    }

    /**
     * Draws the model at the stored location, not the current one. It then adds a name label
     * marker at the first point the model reports for that placement. Without a model or stored
     * location nothing is drawn.
     */
    public void drawOnMap(GoogleMap map) {
        Double[] location = getLocation();
        MapObject object = getObject();
        if (object != null && location != null) {
            LatLng latLng = new LatLng(location[0], location[1]);
            object.drawOnMap(map, latLng, getAngleRotation(), getScaleKoeff());

            Bitmap bitmap = BitmapUtils.createTextLabel(mGeoobjectName);
            ArrayList latLngList = object.getPointsLocation(latLng, getAngleRotation(), getScaleKoeff());
            if (latLngList != null && !latLngList.isEmpty()) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOptions.position((LatLng) latLngList.get(0));
                map.addMarker(markerOptions);
            }
        }
    }

    public int getAngleRotation() {
        return mAngleRotation;
    }

    /** Метод для получения координат центра текущего объекта геоссоздателя
     *  из которого он был вызван
     *
     * @param centralPointObject - точка размещения объекта для которого
     *                             высчитывается центр
     * @return - координаты центра, null в случае, если для данного объекта
     * центр не определен
     */
    public LatLng getCenterObjectLocation(LatLng centralPointObject) {
        LatLng latLonPointCenterObjectGeos = null;
        MapObject obj = getObject();
        if (obj != null) {
            // The model reports its centre as an x/y offset from the placement point for the
            // current angle and scale.
            PointF pointObjectCenterGeos = obj.getObjectCenter(getAngleRotation(), getScaleKoeff());
            // The offset becomes a distance plus a bearing measured counter-clockwise from the x
            // axis.
            float longLengthAB  = (float) Math.sqrt(Math.pow(pointObjectCenterGeos.x, 2) +
                    Math.pow(pointObjectCenterGeos.y, 2));
            float bearing = (float) (Math.atan2(pointObjectCenterGeos.y,
                    pointObjectCenterGeos.x) * 180 / Math.PI);
            //Смещение точки на longLengthAB метров в направлении bearing (111111 м в одном градусе)
            double longituteCenterCam = centralPointObject.longitude +
                    Math.cos(Math.PI * bearing / 180) * longLengthAB /
                            (111111.0 * Math.cos(Math.PI * (centralPointObject.latitude) / 180));
            // Example at latitude 0 with a centre offset of (30, 40): distance 50, bearing about
            // 53.13°. Longitude grows by 50·0.6/111111 ≈ 0.00027° and latitude by 50·0.8/111111 ≈
            // 0.00036°. So x moves east, y moves north, and the longitude step widens by
            // 1/cos(latitude).
            double latitudeCenterCam = centralPointObject.latitude
                    + longLengthAB / 111111.0F * Math.sin(Math.PI * bearing / 180);
            latLonPointCenterObjectGeos = new LatLng(latitudeCenterCam, longituteCenterCam);
        }
        // Null when no model is set; ObjectPlacementListener then falls back to the point itself.
        return latLonPointCenterObjectGeos;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public String getGeoobjectDesc() {
        return mGeoobjectDesc;
    }

    public String getGeoobjectName() {
        return mGeoobjectName;
    }

    public Double[] getLocation() {
        return mLocation;
    }

    /**
     * Метод для получения координат относительно центра текущего объекта геоссоздателя
     *  из которого он был вызван
     * @param locationCenterObj - точка размещения центра объекта, координаты которого
     *                          было необходимо высчитать
     * @return - координаты точки
     */
    public LatLng getLocationFromCenterCoordinates(LatLng locationCenterObj) {
        LatLng latLonCoordinateForCamPosition = null;
        MapObject obj = getObject();
        if(obj != null)
        {
            PointF pointObjectCenterGeos = obj.getObjectCenter(getAngleRotation(), getScaleKoeff());
            float longLengthAB  = (float) Math.sqrt(Math.pow(pointObjectCenterGeos.x, 2) +
                    Math.pow(pointObjectCenterGeos.y, 2));
            // Inverse of getCenterObjectLocation: the same distance is applied along the reversed
            // vector (−x, −y), so a centre found from a point leads back to about that point. With
            // offset (30, 40) the bearing is about −126.87°, moving west and south.
            float bearing = (float) (Math.atan2((0 - pointObjectCenterGeos.y),
                    (0 - pointObjectCenterGeos.x)) * 180 / Math.PI);
            //Смещение точки на longLengthAB метров в направлении bearing (111111 м в одном градусе)
            double longituteCenterCam = locationCenterObj.longitude +
                    Math.cos(Math.PI * bearing / 180) * longLengthAB /
                            (111111.0 * Math.cos(Math.PI * (locationCenterObj.latitude) / 180));
            double latitudeCenterCam = locationCenterObj.latitude
                    + longLengthAB / 111111.0F * Math.sin(Math.PI * bearing / 180);
            latLonCoordinateForCamPosition = new LatLng(latitudeCenterCam, longituteCenterCam);
        }

        // Null when no model is set.
        return latLonCoordinateForCamPosition;
    }

    public MapObject getObject() {
        return mObject;
    }

    public String getObjectFileName() {
        return mObjectFileName;
    }

    public String getObjectType() {
        return mObjectType;
    }

    /**
     * Projects the current location, not the stored one, to screen pixels with the map's present
     * projection.
     */
    public Point getPointLocationGeoobject(GoogleMap map) {
        return map.getProjection().toScreenLocation(getCurrentLocation());
    }

    /**
     * Model points for the stored placement; null when the model or stored location is missing.
     */
    public ArrayList<LatLng> getPointsLocation() {
        if(mObject != null && mLocation != null) {
            return mObject.getPointsLocation(new LatLng(mLocation[0], mLocation[1]),
                    mAngleRotation, mScaleKoeff);
        } else {
            return null;
        }
    }

    /**
     * Passes only angle and scale to the model, and returns null without a model.
     */
    public Point[] getProjectionFromMap(GoogleMap map) {
        Point[] arrayListPoints = null;
        MapObject obj = getObject();
        if(obj != null) {
            arrayListPoints = obj.getProjectionFromMap(map, getAngleRotation(), getScaleKoeff());
        }
        return arrayListPoints;
    }

    public float getScaleKoeff() {
        return mScaleKoeff;
    }

    public void setAngleRotation(int angleRotation) {
        this.mAngleRotation = angleRotation;
    }

    public void setCurrentLocation(LatLng location) {
        currentLocation = location;
    }

    public void setGeoobjectDesc(String geoobjectDesc) {
        mGeoobjectDesc = geoobjectDesc;
    }

    public void setGeoobjectName(String geoobjectName) {
        this.mGeoobjectName = geoobjectName;
    }

    public void setLocation(Double[] location) {
        mLocation = location;
    }

    public void setObject(MapObject object) {
        this.mObject = object;
    }

    public void setObjectFileName(String objectFileName) {
        mObjectFileName = objectFileName;
    }

    public void setObjectType(String objectType) {
        mObjectType = objectType;
    }

    public void setScaleKoeff(float scaleKoeff) {
        this.mScaleKoeff = scaleKoeff;
    }
}
