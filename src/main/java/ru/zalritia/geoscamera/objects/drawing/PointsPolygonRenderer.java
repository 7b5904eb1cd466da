/*
 * Draws a polygon from vertices already projected to view pixels, plus a rotated coordinate cross
 * around an anchor point. setPoints supplies the pixel vertices and the anchor, and both drawing
 * methods return without drawing until it has been given usable values. drawObject only connects
 * and fills the given pixels. drawCoordinates takes the polygon's own Dots to size the axes,
 * converts them to pixels with the object's view coefficient and rotates them by the given angle
 * in degrees.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;

/**
 * Renderer of the polygon in chart by given points
 * 
 */
public class PointsPolygonRenderer extends PolygonRenderer {
    
    /**
     * Points of the polygon on the view
     */
    private Point[] points;
    
    /**
     * Anchor
     */
    private Point anchor;

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        if (this.points == null || this.points.length == 0) {
            return;
        }
        PolygonObject polygonObject = (PolygonObject) object;
        int[] A = new int[4];
        
        int size = this.points.length;
        
        Point dot = this.points[0];
        
        Path path = new Path();
        
        Paint paint = new Paint();
        int colorD = polygonObject.getConturColor();
        A[0] = Color.alpha(colorD);
        A[1] = Color.red(colorD);
        A[2] = Color.green(colorD);
        A[3] = Color.blue(colorD);
        paint.setARGB(A[0], A[1], A[2], A[3]);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(3);
        
        // The path starts at the first vertex and the loop visits it again, so the first segment
        // has zero length before the real edges begin.
        path.moveTo(dot.x, dot.y);
        
        for (int i = 0; i < size; i++) {
            dot = this.points[i];
            path.lineTo(dot.x, dot.y);
            if (polygonObject.isAnglesShow()) {
                paint.setStrokeWidth(10);
                canvas.drawPoint(dot.x, dot.y, paint);
            }
        }

        path.lineTo(this.points[0].x, this.points[0].y);
        // The first vertex is dotted even when angles are hidden, using the current width: 3
        // normally, 10 if vertex dots were drawn.
        canvas.drawPoint(this.points[0].x, this.points[0].y, paint);

        // making filling of polygon
        Paint paint2 = new Paint();
        int colorD2 = polygonObject.getFillColor();
        A[0] = Color.alpha(colorD2);
        A[1] = Color.red(colorD2);
        A[2] = Color.green(colorD2);
        A[3] = Color.blue(colorD2);
        paint2.setARGB(A[0], A[1], A[2], A[3]);
        paint2.setStyle(Style.FILL);
        // Fill goes first so the outline drawn afterwards stays on top of it.
        canvas.drawPath(path, paint2);
        
        // Needed because the vertex loop may have left the width at 10.
        paint.setStrokeWidth(3);
        canvas.drawPath(path, paint);
    }
    
    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int angle, float ratio, ColorSettings colorSettings) {
        // At least two pixel vertices and an anchor from setPoints are required before any axis
        // can be placed.
        if (this.points == null || this.points.length < 2 || this.anchor == null) {
            return;
        }
        
        PolygonObject polygonObject = (PolygonObject) object;
        Dots[] dotsArray = polygonObject.getDotsArray();
        
        if (dotsArray == null || dotsArray.length < 2) {
            return;
        }
        
        // x1 and y1 collect the minimum and x2 and y2 the maximum of the object coordinates,
        // starting from the first dot.
        Float x1 = dotsArray[0].xCoord;
        Float x2 = dotsArray[0].xCoord;
        Float y1 = dotsArray[0].yCoord;
        Float y2 = dotsArray[0].yCoord;

        for (int i = 0; i < dotsArray.length; i++) {
            Dots dot = dotsArray[i];
            x1 = dot.xCoord < x1 ? dot.xCoord : x1;
            x2 = dot.xCoord > x2 ? dot.xCoord : x2;
            y1 = dot.yCoord < y1 ? dot.yCoord : y1;
            y2 = dot.yCoord > y2 ? dot.yCoord : y2;
        }
        
        // Pixels per object unit for these view points; with zero every axis end would collapse
        // onto the anchor, so drawing stops.
        float koeff = polygonObject.findKoefficientObjectToView(this.points);
        
        if (koeff == 0) {
            return;
        }
        
        // Axis overhang is 30% of the larger bounding-box side, truncated: spans of 40 and 100
        // give 30.
        int axisLength = (int) (Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2)) * 0.3f);
        
        // Angle-mark length is a quarter of the overhang, truncated: an overhang of 30 gives 7.
        int Angle = (int) (axisLength * 0.25);
        
        int colorD = 0xFF000000;
        Paint paintDark = new Paint();
        try {
            colorD = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
        } catch (NumberFormatException e) {;}
        paintDark.setColor(colorD);
        paintDark.setStyle(Style.STROKE);
        if (colorSettings.getSystemCoordLineStyle() == 1) {
            paintDark.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        paintDark.setStrokeWidth(colorSettings.getSystemCoordLineWigth() - 1);
        
        int colorL = 0xFFFFFFFF;
        Paint paintLight = new Paint();
        try {
            colorL = (int) Long.parseLong(colorSettings.getSystemCoordColorLight(), 16);
        } catch (NumberFormatException e1) {;}
        paintLight.setColor(colorL);
        paintLight.setStyle(Style.STROKE);
        if (colorSettings.getSystemCoordLineStyle() == 1) {
            paintLight.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        paintLight.setStrokeWidth(colorSettings.getSystemCoordLineWigth());
        
        // Draw axis
        float x, y;
        
        // The negative X arm reaches past the minimum by the overhang, or is just the overhang
        // when the minimum is not negative: with overhang 30, a minimum of -10 gives -40 and a
        // minimum of 5 gives -30.
        x1 = x1 < 0 ? x1 - axisLength : -axisLength;
        // Object units become pixels through koeff and are rotated by angle degrees around the
        // anchor.
        x = (float) (this.anchor.x + x1 * koeff * Math.cos(angle * Math.PI / 180.0));
        y = (float) (this.anchor.y + x1 * koeff * Math.sin(angle * Math.PI / 180.0));

        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintLight);
        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintDark);
        
        x2 = x2 > 0 ? x2 + axisLength : axisLength;
        x = (float) (this.anchor.x + x2 * koeff * Math.cos(angle * Math.PI / 180.0));
        y = (float) (this.anchor.y + x2 * koeff * Math.sin(angle * Math.PI / 180.0));

        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintLight);
        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintDark);
        
        // Tip of the positive X arm, where the X angle mark and label are placed.
        Point axisDown = new Point((int)x, (int)y);
        
        y1 = y1 < 0 ? y1 - axisLength : -axisLength;
        // The Y arm uses direction angle + 90 and subtracts, so a positive value points the other
        // way: at angle 0 it moves up the screen, because screen y grows downward.
        x = (float) (this.anchor.x - y1 * koeff * Math.cos((angle+90) * Math.PI / 180.0));
        y = (float) (this.anchor.y - y1 * koeff * Math.sin((angle+90) * Math.PI / 180.0));

        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintLight);
        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintDark);
        
        y2 = y2 > 0 ? y2 + axisLength : axisLength;
        x = (float) (this.anchor.x - y2 * koeff * Math.cos((angle+90) * Math.PI / 180.0));
        y = (float) (this.anchor.y - y2 * koeff * Math.sin((angle+90) * Math.PI / 180.0));

        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintLight);
        canvas.drawLine(x, y, this.anchor.x, this.anchor.y, paintDark);
        
        // Tip of the positive Y arm, where its mark and label are placed.
        Point axisUp = new Point((int)x, (int)y);
        
        // Marks of angles
        drawAngleMarks(canvas, angle, Angle * koeff, axisDown, axisUp, colorSettings);
        
    }
    
    @Override
    public void setPoints(Point[] points, Point anchor) {
        // Stores the references as given; both drawing methods read them on every call.
        this.points = points;
        this.anchor = anchor;
    }
}
