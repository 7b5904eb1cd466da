/*
 * Models an axis-aligned rectangle stored as two opposite corners in local plane units and turns
 * it into map coordinates, screen points and a drawn polygon. getPointsLocation expands the two
 * corners into four in perimeter order, then rotates them by minus the compass angle, scales them
 * and converts the meter offsets to LatLng around a center. drawOnMap uses the given center as the
 * local origin, while getProjectionFromMap first moves the origin so the corners' midpoint lands
 * on the camera target. addSupporInfo caches the area and perimeter computed from the corner
 * differences. drawCoordinateSimple separately draws crosshair lines on a canvas using colors and
 * styles read from ColorSettings.
 */
package ru.zalritia.geoscamera.objects.types;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;

public class RectangleObject extends MapObject {

    private Integer mFillColor = Color.GREEN;
    private Integer mColorLine = Color.GREEN;
    /**
     * Starts as two corners at the origin, so the methods that read dots[0] and dots[1] work
     * before any data is set, with zero area and perimeter.
     */
    private Dots[] mDotsArray = new Dots[]{new Dots(0, 0.0f, 0.0f), new Dots(1, 0.0f, 0.0f)};
    /**
     * mSquare and mPerimetr change only through addSupporInfo or their setters, not when the
     * corners are replaced.
     */
    private Double mSquare = 0.0;
    private Double mPerimetr = 0.0;
    private Boolean mAnglesShow = false;
    private Float mAnglesRadius = 0.0f;

    /**
     * Binds each stored member to a field object by its member name as a string, so the compiler
     * does not check these names against the members.
     */
    public RectangleObject() {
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
     * For corners (1,2) and (4,6) the sides are 3 and 4, so the area becomes 12 and the perimeter
     * 2*3 + 2*4 = 14.
     */
    @Override
    public void addSupporInfo() {
        setSquare();
        setPerimetr(computePerimetr());
    }

    /**
     * Reads only the first two corners; a null or one-element array gives 0, as in
     * computePerimetr.
     */
    private double computeSquare() {
        if (mDotsArray != null && mDotsArray.length > 1) {
            return Math.abs(mDotsArray[0].xCoord - mDotsArray[1].xCoord) * Math.abs(mDotsArray[0].yCoord - mDotsArray[1].yCoord);
        }
        return 0;
    }

    private double computePerimetr() {
        if (mDotsArray != null && mDotsArray.length > 1) {
            return Math.abs(mDotsArray[0].xCoord - mDotsArray[1].xCoord) * 2 + Math.abs(mDotsArray[0].yCoord - mDotsArray[1].yCoord) * 2;
        }
        return 0;
    }

    /**
     * Draws the four expanded corners with the given center as the local origin. When angles are
     * shown, each corner gets a circle in the line color at zIndex 1, so it stays above the
     * polygon.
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
                circle.radius(getAnglesRadius());
                circle.strokeColor(getConturColor());
                circle.zIndex(1.0f);
                mMap.addCircle(circle);
            }
        }
    }

    /**
     * The screen points follow the expanded corner order, so points 0 and 1 come from corners (x0,
     * y0) and (x0, y1), which differ only in y; findKoefficientObjectToView depends on this.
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
     * Draws a horizontal and a vertical line across the whole canvas through centerOnDevice, each
     * in both the light and the dark color. Line style 1 makes both paints dashed with 5-pixel
     * dashes and 5-pixel gaps, and any other style draws solid lines.
     */
    private void drawCoordinateSimple(Canvas canvas, ColorSettings colorSettings, Point centerOnDevice) {
        //draw system coordinates
        Paint backTemp = new Paint();
        int color;
        // The value is parsed as a long and then narrowed to int because eight-digit values
        // starting with 8 or higher exceed the int range; the cast keeps the low 32 bits as the
        // ARGB color. A string that is not hex falls back to black.
        try {
            // The setting is an ARGB hex string such as "ff000000". A value with fewer than eight
            // hex digits yields alpha 0, which is transparent.
            color = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
        } catch (NumberFormatException e) {
            color = Color.BLACK;
        }
        backTemp.setColor(color);
        backTemp.setStyle(Paint.Style.STROKE);
        if (colorSettings.getSystemCoordLineStyle() == 1) {
            backTemp.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        // With a configured width of 1 the dark paint gets width 0, which Android draws as a
        // one-pixel hairline.
        backTemp.setStrokeWidth(colorSettings.getSystemCoordLineWigth().intValue() - 1);

        int lightColor;
        // Same parsing for the light color, falling back to white.
        try {
            lightColor = (int) Long.parseLong(colorSettings.getSystemCoordColorLight(), 16);
        } catch (NumberFormatException e) {
            lightColor = Color.WHITE;
        }
        Paint lightTemp = new Paint();
        lightTemp.setColor(lightColor);
        lightTemp.setStyle(Paint.Style.STROKE);
        if (colorSettings.getSystemCoordLineStyle() == 1) {
            lightTemp.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        lightTemp.setStrokeWidth(colorSettings.getSystemCoordLineWigth().intValue());

        // wider light lines first, thinner dark lines on top
        canvas.drawLine(0, centerOnDevice.y, canvas.getWidth(), centerOnDevice.y, lightTemp);
        canvas.drawLine(centerOnDevice.x, 0, centerOnDevice.x, canvas.getHeight(), lightTemp);
        canvas.drawLine(0, centerOnDevice.y, canvas.getWidth(), centerOnDevice.y, backTemp);
        canvas.drawLine(centerOnDevice.x, 0, centerOnDevice.x, canvas.getHeight(), backTemp);
    }

    /**
     * Returns the LatLng of the local origin so that the rotated, scaled corner midpoint lands on
     * center: the offset is minus that midpoint, converted from meters to degrees. getObjectCenter
     * already applied the compass, so it is not subtracted again.
     */
    private LatLng getLocationStartCoordinateSystem(LatLng center, int compass, float xiScaleMult) {
        PointF pointF = getObjectCenter(compass, xiScaleMult);
        PointF cameraCenter = new PointF(0f, 0f);
        float distance = (float) (Math.sqrt(Math.pow(cameraCenter.x - pointF.x, 2) + Math.pow(cameraCenter.y - pointF.y, 2)));
        float angle = (float) (Math.atan2(cameraCenter.y - pointF.y, cameraCenter.x - pointF.x) * 180 / Math.PI);
        double lati = center.latitude + (distance / 111111.f) * Math.sin(angle * Math.PI / 180);
        double longi = center.longitude + (distance * Math.cos(angle * Math.PI / 180)) / (111111.f * Math.cos(center.latitude * Math.PI / 180));
        return new LatLng(lati, longi);
    }

    /**
     * Needs at least two corners and reads only the first two. For corners (1,2) and (4,6) the
     * midpoint is (2.5, 4); with compass 90 and scale 1 it becomes about (4, -2.5).
     */
    @Override
    public PointF getObjectCenter(int compass, float scale) {
        Dots[] dots = getDotsArray();
        float minx = Math.min(dots[0].xCoord, dots[1].xCoord);
        float maxx = Math.max(dots[0].xCoord, dots[1].xCoord);
        float miny = Math.min(dots[0].yCoord, dots[1].yCoord);
        float maxy = Math.max(dots[0].yCoord, dots[1].yCoord);
        // The center is the midpoint of the two corners, rotated and scaled about the origin in
        // the same way as the corners in getPointsLocation.
        Dots dotsCenter = new Dots(0, (maxx + minx) / 2, (maxy + miny) / 2);
        float distance = (float) (Math.sqrt(Math.pow(dotsCenter.xCoord, 2) + Math.pow(dotsCenter.yCoord, 2))) * scale;
        float angle = (float) ((Math.atan2(dotsCenter.yCoord, dotsCenter.xCoord) * 180 / Math.PI)) - compass;
        float x = (float) (distance * Math.cos(angle * Math.PI / 180));
        float y = (float) (distance * Math.sin(angle * Math.PI / 180));
        return new PointF(x, y);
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
        return 1;
    }

    /**
     * Always returns null; no plane coordinates are produced for this type.
     */
    @Override
    public ArrayList<Dots> getCoordinates(PointF center, int compass, float scale) {
        return null;
    }

    /**
     * Expands corners A = dots[0] and C = dots[1] into A, (Ax, Cy), C, (Cx, Ay), which walks
     * around the rectangle instead of crossing it. For (1,2) and (4,6) this gives (1,2), (1,6),
     * (4,6), (4,2). Each corner is then rotated, scaled and converted to LatLng as in
     * PolygonObject. Returns null when the array is null.
     */
    @Override
    public ArrayList<LatLng> getPointsLocation(LatLng center, int compass, float xiScaleMult) {
        ArrayList<LatLng> points = new ArrayList<>();
        Dots[] dots = getDotsArray();
        if (dots != null) {
            // Renumbers the stored second corner in place, so its id matches its position in the
            // expanded list.
            dots[1].id = 2;
            // expand the two opposite corners into four rectangle corners
            Dots[] dotsList = new Dots[]{dots[0], new Dots(1, dots[0].xCoord, dots[1].yCoord), dots[1], new Dots(3, dots[1].xCoord, dots[0].yCoord)};
            for (int i = 0; i < dotsList.length; i++) {
                Dots dotsCenter = new Dots(-1, 0.f, 0.f);
                Dots curDot = dotsList[i];
                float distance = (float) (Math.sqrt(Math.pow(curDot.xCoord - dotsCenter.xCoord, 2) + Math.pow(curDot.yCoord - dotsCenter.yCoord, 2))) * xiScaleMult;
                float angle = (float) ((Math.atan2(curDot.yCoord - dotsCenter.yCoord, curDot.xCoord - dotsCenter.xCoord) * 180 / Math.PI)) - compass;
                double lati = center.latitude + (distance / 111111.f) * Math.sin(angle * Math.PI / 180);
                double longi = center.longitude + (distance * Math.cos(angle * Math.PI / 180)) / (111111.f * Math.cos(center.latitude * Math.PI / 180));
                LatLng result = new LatLng(lati, longi);
                points.add(result);
            }
            return points;
        } else {
            return null;
        }
    }

    @Override
    public boolean isAnglesShow() {
        return mAnglesShow;
    }

    @Override
    public void setAnglesShow(boolean value) {
        this.mAnglesShow = value;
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

    public void setPerimetr(double perimetr) {
        this.mPerimetr = perimetr;
    }

    /**
     * Divides the pixel distance between screen points 0 and 1 by the rectangle's vertical side,
     * the edge those points span when they come from getProjectionFromMap. Returns 0 when either
     * array is too short or the side has zero height. For example, a side of 4 units shown 80
     * pixels long gives 20.
     */
    public float findKoefficientObjectToView(Point[] point) {
        float value = 0;
        if (point == null || point.length < 2) {
            return value;
        }
        Dots[] dots = getDotsArray();
        if (dots == null || dots.length < 2) {
            return value;
        }

        double delYObj = Math.abs(dots[0].yCoord - dots[1].yCoord);
        double disObj = delYObj;
        if (disObj == 0) {
            return value;
        }

        double delXView = Math.pow((point[0].x - point[1].x), 2);
        double delYView = Math.pow((point[0].y - point[1].y), 2);
        double disView = Math.sqrt(delXView + delYView);

        value = (float) (disView / disObj);
        return value;
    }

    /**
     * Accepts exactly two corners; any other count is rejected.
     */
    @Override
    public boolean isObjectDataValid() {
        if (getDotsArray() == null || getDotsArray().length != 2) {
            return false;
        } else {
            return true;
        }
    }
}
