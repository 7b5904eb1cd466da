/*
 * Abstract base for a geo-measurement drawn on a map. Subclasses supply the geometry, the validity
 * check, the fill color, the type code and the map drawing. The base keeps a name, a description
 * and a scalable flag. getTypeName turns the subclass's type code into a display name, and
 * drawGrid is a shared helper that rules a square grid centered on a marker point across a canvas.
 * Contour color, angle display and radius have do-nothing defaults that matter only where a
 * subclass overrides them.
 */
package ru.zalritia.geoscamera.objects.types;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.MarkerIcons;
import ru.zalritia.geoscamera.util.ShareUtils;

public abstract class MapObject extends ACPropertyObject{

    /**
     * Boxed but never null: it starts true and the only setter stores a primitive, so unboxing in
     * isScalableType cannot fail.
     */
    private Boolean mScalableType = true;

    private String mObjectName; // название объекта
    private String mObjectDesc; // описание объекта


    public MapObject (){
        // Runs the base-class initialization on every construction, before any subclass
        // constructor body.
        super.initialize();
    }

    abstract public ArrayList<LatLng> getPointsLocation(LatLng markerCenter, int imHeight, float metersCount);

    abstract public PointF getObjectCenter(int imHeight, float metersCount);

    abstract public ArrayList<Dots> getCoordinates(PointF markerCenterCoord, int picWidth, float metersCount);

    abstract public boolean isObjectDataValid();

    abstract public void drawOnMap(GoogleMap googleMap, LatLng markerCenter, int defaultPicShowSize, float metersCount);

    abstract public Point[] getProjectionFromMap(GoogleMap googleMap, int defaultPicShowSize, float metersCount);

    abstract public void setFillColor(int color);

    abstract public int getFillColor();


    // тип геозамера
    abstract public int getType();

    public boolean isScalableType(){
        return mScalableType;
    }

    public void setScalableType(boolean scalable){
        mScalableType = scalable;
    }

    // Название типа геозамера
    public String getTypeName() {
        // The type code is used directly as an array index, so getType must stay within typeNames
        // or this throws ArrayIndexOutOfBoundsException.
        return MarkerIcons.typeNames[getType()];
    }

    // Установка названия замера
    public void setName(String name) {
        mObjectName = name;
    }

    // Получение названия замера
    public String getName() {
        return mObjectName;
    }

    // Установка описания замера
    public void setDesc (String desc) {
        mObjectDesc = desc;
    }

    // Получение описания замера
    public String getDesc () {
        return mObjectDesc;
    }

    /**
     * Lines are spaced by the step_grid preference (default 1000) times metersCount and walk
     * outward from markerCenter in four passes. Example: metersCount 0.25 gives step 250; on a
     * 1000-wide canvas with cX 300 the first pass draws x = 300, 550, 800, 1050 and stops, since
     * 1050 is off the canvas. If the center itself is off the canvas, each pass draws only its
     * first line.
     */
    protected void drawGrid (Canvas canvas, Point markerCenter, Context context, ColorSettings colors, float metersCount) {
        Paint paint = new Paint();
        // The preference is stored as a string; a non-numeric value makes parseFloat throw, and
        // nothing here catches it.
        float step = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString("step_grid", String.valueOf(1000f)));
        step*=metersCount;
        // a zero step would never leave the canvas
        if (step == 0) {
            return;
        }
        RectF rectF;
        int[] angle = new int[]{0, 90, 180, 270};

        paint.setStyle(Paint.Style.STROKE);
        // The grid width is truncated to whole pixels.
        paint.setStrokeWidth(colors.getGridWigth().intValue());
        float cX = markerCenter.x, cY = markerCenter.y;
        // Kept when the color string is null or not valid hex.
        int ccolor = Color.GRAY;
        // Parsing as a long and casting keeps the low 32 bits, so an eight-digit ARGB value with
        // the top bit set does not overflow int parsing.
        try {
            // The grid color is an ARGB hex string such as "ff888888"; "808080" parses but has
            // zero alpha.
            ccolor = (int) Long.parseLong(colors.getGridColor(), 16);
        }
        catch (NumberFormatException ignore){}
        paint.setColor(ccolor);
        // RectF.contains excludes the right and bottom edges, so a line exactly at the canvas
        // width or height counts as outside.
        rectF=new RectF(0,0,canvas.getWidth(), canvas.getHeight());
        for (int i = 0; i < angle.length; i++){
            // Passes 0 and 90 run toward larger x and y, passes 180 and 270 toward smaller; a pass
            // stops after the first line that lies outside the canvas.
            float d = i < 2 ? step : -step;
            // j counts lines from the center, and j = 0 lies on the center itself.
            for (float j =0; ; j++){
                // Odd passes (90, 270) draw horizontal lines stepping in y, even passes (0, 180)
                // draw vertical lines stepping in x; the angle values matter only through their
                // count.
                if (ShareUtils.positiveModulo(i, 2)>0){
                    canvas.drawLine(0, cY+j*d, canvas.getWidth(), cY+j*d, paint);
                    if(!rectF.contains(cX,cY+j*d))break;
                }
                else {
                    canvas.drawLine(cX+j*d, 0, cX+j*d, canvas.getHeight(), paint);
                    if(!rectF.contains(cX+j*d,cY))break;
                }
            }
        }
    }

    /**
     * Base default: it reports 0, and the paired setter stores nothing, so a contour color
     * persists only in a subclass that overrides both.
     */
    public int getConturColor(){
        return 0;
    };

    public void setConturColor(int mConturColor){
    };

    public boolean isAnglesShow(){
        return false;
    };

    public void setAnglesShow(boolean mAnglesShow){
    };

    public float getAnglesRadius(){
        return 0f;
    }

    public void setAnglesRadius(float mAnglesRadius){

    }

    /**
     * Empty hook that subclasses may override.
     */
    public void addSupporInfo(){

    }

}
