/*
 * Models a map figure made of any number of planar dots and turns those dots into map coordinates,
 * screen points and a drawn polygon. The dots are offsets from a local origin; each conversion
 * scales them by a multiplier, rotates them by minus the compass angle, and adds them to a center.
 * That center is either a plane point or a LatLng, with the offsets treated as meters.
 * getProjectionFromMap first moves the local origin so the dots' bounding-box center lands on the
 * camera target, then projects every dot to the screen, and findKoefficientObjectToView compares
 * the first two of those points with the first two dots. The stored area and perimeter only change
 * when addSupporInfo is called after the dots change.
 */
package ru.zalritia.geoscamera.objects.types;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.Dots;

public class PolygonObject extends MapObject {

    private Integer mFillColor = Color.GREEN;
    private Integer mColorLine = Color.GREEN;
    /**
     * Vertices in local plane units, in drawing order; starts null and must be set before any
     * conversion, since those methods index or iterate it directly.
     */
    private Dots[] mDotsArray;
    /**
     * mSquare and mPerimetr are cached values that change only through setSquare and setPerimetr,
     * not when the dots are replaced.
     */
    private Double mSquare = 0.0;
    private Double mPerimetr = 0.0;
    private Boolean mAnglesShow = false;
    /**
     * Radius of the vertex markers drawn by drawOnMap, passed straight to CircleOptions.radius,
     * which takes meters.
     */
    private Float mAnglesRadius = 0.0f;

    /**
     * Binds each stored member to a field object by its member name given as a string, so the
     * compiler does not check these names and a renamed member needs its string updated here too.
     */
    public PolygonObject() {
        super();

        android.scl.sclBaseClasses.fields.CStringField obName = new android.scl.sclBaseClasses.fields.CStringField();
        obName.setName("ObjectName");
        obName.setAssociatedField(this, "mObjectName");
        this.addField(obName);

        android.scl.sclBaseClasses.fields.CStringField obDesc = new android.scl.sclBaseClasses.fields.CStringField();
        obDesc.setName("ObjectDesc");
        obDesc.setAssociatedField(this, "mObjectDesc");
        this.addField(obDesc);

        android.scl.sclBaseClasses.fields.CIntField fillColor = new android.scl.sclBaseClasses.fields.CIntField();
        fillColor.setName("FillColor");
        fillColor.setAssociatedField(this, "mFillColor");
        this.addField(fillColor);

        android.scl.sclBaseClasses.fields.CIntField colorLine = new android.scl.sclBaseClasses.fields.CIntField();
        colorLine.setName("ColorLine");
        colorLine.setAssociatedField(this, "mColorLine");
        this.addField(colorLine);

        android.scl.sclBaseClasses.fields.CObjectArrayField dotsArray = new android.scl.sclBaseClasses.fields.CObjectArrayField();
        dotsArray.setName("DotsArray");
        dotsArray.setAssociatedField(this, "mDotsArray");
        this.addField(dotsArray);

        android.scl.sclBaseClasses.fields.CDoubleField square = new android.scl.sclBaseClasses.fields.CDoubleField();
        square.setName("Square");
        square.setAssociatedField(this, "mSquare");
        this.addField(square);

        android.scl.sclBaseClasses.fields.CDoubleField perimetr = new android.scl.sclBaseClasses.fields.CDoubleField();
        perimetr.setName("Perimetr");
        perimetr.setAssociatedField(this, "mPerimetr");
        this.addField(perimetr);

        android.scl.sclBaseClasses.fields.CBooleanField anglesShow = new android.scl.sclBaseClasses.fields.CBooleanField();
        anglesShow.setName("AnglesShow");
        anglesShow.setAssociatedField(this, "mAnglesShow");
        this.addField(anglesShow);

        android.scl.sclBaseClasses.fields.CFloatField anglesRadius = new android.scl.sclBaseClasses.fields.CFloatField();
        anglesRadius.setName("AnglesRadius");
        anglesRadius.setAssociatedField(this, "mAnglesRadius");
        this.addField(anglesRadius);

        android.scl.sclBaseClasses.fields.CBooleanField scalable = new android.scl.sclBaseClasses.fields.CBooleanField();
        scalable.setName("ScalableType");
        scalable.setAssociatedField(this, "mScalableType");
        this.addField(scalable);
    }

    /**
     * Recomputes the cached area and then the perimeter from the current dots, both through Dots
     * helpers.
     */
    @Override
    public void addSupporInfo() {
        setSquare();
        setPerimetr();
    }

    private double computeSquare() {
        return (Dots.getSquare(mDotsArray));
    }

    /**
     * getLocationStartCoordinateSystem shifts the camera target by minus the rotated, scaled
     * object center to get the LatLng of the local origin. getPointsLocation turns each dot into a
     * LatLng from there, and the map projection converts each to a screen pixel. The result keeps
     * the order of mDotsArray, which findKoefficientObjectToView relies on when it pairs points 0
     * and 1 with dots 0 and 1.
     */
    @Override
    public Point[] getProjectionFromMap(GoogleMap googleMap, int compass, float xiScaleMult) {
        Projection projection = googleMap.getProjection();
        ArrayList<LatLng> coord_world = this.getPointsLocation(getLocationStartCoordinateSystem(googleMap.getCameraPosition().target, compass, xiScaleMult), compass, xiScaleMult);
        Point[] points = new Point[coord_world.size()];
        for (int i = 0; i < coord_world.size(); i++) {
            Point point = projection.toScreenLocation(coord_world.get(i));
            points[i] = point;
        }
        return points;
    }

    /**
     * Unlike getProjectionFromMap, the given center is used directly as the local origin, not as
     * the shape's center. When angles are shown, each vertex gets a circle filled and outlined in
     * the line color, and zIndex 1 keeps it above the polygon, which keeps the default zIndex 0.
     */
    @Override
    public void drawOnMap(GoogleMap mMap, LatLng center, int compass, float xiScaleMult) {
        ArrayList<LatLng> points = getPointsLocation(center, compass, xiScaleMult);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        polygonOptions.fillColor(getFillColor());
        polygonOptions.strokeColor(getConturColor());
        polygonOptions.strokeWidth(3);
        mMap.addPolygon(polygonOptions);
        if (isAnglesShow()) {
            for (int i = 0; i < points.size(); i++) {
                CircleOptions circle = new CircleOptions();
                circle.center(points.get(i));
                circle.fillColor(getConturColor());
                circle.strokeColor(getConturColor());
                circle.radius(getAnglesRadius());
                circle.zIndex(1.0f);
                mMap.addCircle(circle);
            }
        }
    }

    /**
     * Needs at least two dots; a two-dot array passes although it encloses no area.
     */
    @Override
    public boolean isObjectDataValid() {
        if (getDotsArray() == null || getDotsArray().length < 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setFillColor(int color) {
        this.mFillColor = color;
    }

    @Override
    public void setConturColor(int color) {
        this.mColorLine = color;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    @Override
    public int getConturColor() {
        return mColorLine;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Rotates each dot about the local origin by minus compass degrees, scales its distance and
     * adds the plane center; result ids are array indexes. For example, dot (3, 4) with scale 2
     * and compass 90 has distance 10 and angle 53.13 - 90 = -36.87 degrees, giving center + (8,
     * -6).
     */
    @Override
    public ArrayList<Dots> getCoordinates(PointF center, int compass, float scale) {
        ArrayList<Dots> points = new ArrayList<>();
        Dots[] dots = getDotsArray();
        for (int i = 0; i < dots.length; i++) {
            Dots dotsCenter = new Dots(-1, 0.f, 0.f);
            Dots curDot = dots[i];
            float distance = (float) (Math.sqrt(Math.pow(curDot.xCoord - dotsCenter.xCoord, 2) + Math.pow(curDot.yCoord - dotsCenter.yCoord, 2))) * scale;
            float angle = (float) ((Math.atan2(curDot.yCoord - dotsCenter.yCoord, curDot.xCoord - dotsCenter.xCoord) * 180 / Math.PI)) - compass;
            float x = (float) (center.x + distance * Math.cos(angle * Math.PI / 180));
            float y = (float) (center.y + distance * Math.sin(angle * Math.PI / 180));

            Dots result = new Dots(i, x, y);
            points.add(result);
        }
        return points;
    }

    /**
     * Same rotation and scaling as getCoordinates, with y taken as meters north and x as meters
     * east. For example, at latitude 60, dot (100, 0) with scale 1 and compass 0 keeps the
     * latitude and adds 100 / (111111 * 0.5), about 0.0018 degrees, to the longitude.
     */
    @Override
    public ArrayList<LatLng> getPointsLocation(LatLng center, int compass, float xiScaleMult) {
        ArrayList<LatLng> points = new ArrayList<>();
        Dots[] dots = getDotsArray();
        for (int i = 0; i < dots.length; i++) {
            Dots dotsCenter = new Dots(-1, 0.f, 0.f);
            Dots curDot = dots[i];
            float distance = (float) (Math.sqrt(Math.pow(curDot.xCoord - dotsCenter.xCoord, 2) + Math.pow(curDot.yCoord - dotsCenter.yCoord, 2))) * xiScaleMult;
            float angle = (float) ((Math.atan2(curDot.yCoord - dotsCenter.yCoord, curDot.xCoord - dotsCenter.xCoord) * 180 / Math.PI)) - compass;
            // offset in meters converted to degrees (about 111111 m per degree)
            double lati = center.latitude + (distance / 111111.f) * Math.sin(angle * Math.PI / 180);
            double longi = center.longitude + (distance * Math.cos(angle * Math.PI / 180)) / (111111.f * Math.cos(center.latitude * Math.PI / 180));
            LatLng result = new LatLng(lati, longi);
            points.add(result);
        }
        return points;
    }

    /**
     * Gives the same result as getLocationStartCoordinateSystem.
     */
    private LatLng getLocationCenterObject(LatLng center, int compass, float xiScaleMult) {
        PointF pointF = getObjectCenter(compass, xiScaleMult);
        PointF cameraCenter = new PointF(0f, 0f);
        float distance = (float) (Math.sqrt(Math.pow(cameraCenter.x - pointF.x, 2) + Math.pow(cameraCenter.y - pointF.y, 2)));
        float angle = (float) (Math.atan2(cameraCenter.y - pointF.y, cameraCenter.x - pointF.x) * 180 / Math.PI);
        double lati = center.latitude + (distance / 111111.f) * Math.sin(angle * Math.PI / 180);
        double longi = center.longitude + (distance * Math.cos(angle * Math.PI / 180)) / (111111.f * Math.cos(center.latitude * Math.PI / 180));
        return new LatLng(lati, longi);
    }

    /**
     * The offset is minus the object center, so adding the dot offsets back in getPointsLocation
     * puts the bounding-box center on the given point. Compass is not subtracted here because
     * getObjectCenter already applied it. An object center of (10, 0) gives distance 10 at angle
     * 180, moving the longitude 10 meters west.
     */
    private LatLng getLocationStartCoordinateSystem(LatLng center, int compass, float xiScaleMult) {
        PointF pointF = getObjectCenter(compass, xiScaleMult);
        PointF cameraCenter = new PointF(0f, 0f);
        float distance = (float) (Math.sqrt(Math.pow(cameraCenter.x - pointF.x, 2) + Math.pow(cameraCenter.y - pointF.y, 2)));
        float angle = (float) (Math.atan2(cameraCenter.y - pointF.y, cameraCenter.x - pointF.x) * 180 / Math.PI);
        double lati = center.latitude + (distance / 111111.f) * Math.sin(angle * Math.PI / 180);
        double longi = center.longitude + (distance * Math.cos(angle * Math.PI / 180)) / (111111.f * Math.cos(center.latitude * Math.PI / 180));
        LatLng result = new LatLng(lati, longi);
        return result;
    }


    /**
     * Uses the midpoint of the bounding box, not the average of the dots, then rotates and scales
     * it like a vertex. For dots (0,0), (4,2) and (2,6) the box spans x 0..4 and y 0..6, so the
     * center is (2, 3) before rotation. Element 0 seeds the bounds, so the array must not be
     * empty.
     */
    @Override
    public PointF getObjectCenter(int compass, float scale) {
        float minx, maxx, miny, maxy;
        Dots[] dots = getDotsArray();
        minx = dots[0].xCoord;
        maxx = dots[0].xCoord;
        miny = dots[0].yCoord;
        maxy = dots[0].yCoord;
        for (Dots item : dots) {
            if (item.xCoord < minx) {
                minx = item.xCoord;
            }
            if (item.xCoord > maxx) {
                maxx = item.xCoord;
            }
            if (item.yCoord < miny) {
                miny = item.yCoord;
            }
            if (item.yCoord > maxy) {
                maxy = item.yCoord;
            }
        }
        Dots dotsCenter = new Dots(0, minx + ((maxx - minx) / 2), ((maxy - miny) / 2) + miny);
        float distance = (float) (Math.sqrt(Math.pow(dotsCenter.xCoord, 2) + Math.pow(dotsCenter.yCoord, 2))) * scale;
        float angle = (float) ((Math.atan2(dotsCenter.yCoord, dotsCenter.xCoord) * 180 / Math.PI)) - compass;
        float x = (float) (distance * Math.cos(angle * Math.PI / 180));
        float y = (float) (distance * Math.sin(angle * Math.PI / 180));

        return new PointF(x, y);
    }

    @Override
    public boolean isAnglesShow() {
        return mAnglesShow;
    }

    @Override
    public void setAnglesShow(boolean aAnglesShow) {
        this.mAnglesShow = aAnglesShow;
    }

    @Override
    public float getAnglesRadius() {
        return mAnglesRadius;
    }

    @Override
    public void setAnglesRadius(float aAnglesRadius) {
        this.mAnglesRadius = aAnglesRadius;
    }

    public Dots[] getDotsArray() {
        return mDotsArray;
    }

    public void setDotsArray(Dots[] aDotsArray) {
        this.mDotsArray = aDotsArray;
    }

    public double getSquare() {
        return mSquare;
    }

    public void setSquare() {
        this.mSquare = computeSquare();
    }

    public double getPerimetr() {
        return mPerimetr;
    }

    public void setPerimetr() {
        this.mPerimetr = Dots.getPerimetr(mDotsArray);
    }

    /**
     * Gives screen pixels per local unit by dividing the distance between the first two screen
     * points by the distance between the first two dots, or 0 when either array has fewer than two
     * entries. For example, dots (0,0) and (3,4) are 5 apart, and screen points 50 pixels apart
     * give 10.
     */
    public float findKoefficientObjectToView(Point point[]) {
        float value = 0;
        if (point == null || point.length < 2) {
            return value;
        }
        Dots[] dots = getDotsArray();
        if (dots == null || dots.length < 2) {
            return value;
        }

        double delXObj = Math.pow((dots[0].xCoord - dots[1].xCoord), 2);
        double delYObj = Math.pow((dots[0].yCoord - dots[1].yCoord), 2);
        double disObj = Math.sqrt(delXObj + delYObj);

        double delXView = Math.pow((point[0].x - point[1].x), 2);
        double delYView = Math.pow((point[0].y - point[1].y), 2);
        double disView = Math.sqrt(delXView + delYView);

        value = (float) (disView / disObj);
        return value;
    }
}
