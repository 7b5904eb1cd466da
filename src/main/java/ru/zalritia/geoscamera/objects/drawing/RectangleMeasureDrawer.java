/*
 * Draws a rectangle from screen corner points supplied by setPoints and overlays rotated
 * coordinate axes around a supplied center. drawObject builds a closed path through the stored
 * corners, then fills it, strokes it and optionally dots the corners. drawCoordinates reads the
 * rectangle's first two dots in object units, converts distances to pixels through the rectangle's
 * koefficient for these corners, and draws each half-axis from center. Both do nothing until
 * setPoints has provided corners (at least four for drawObject) and, for drawCoordinates, a
 * center.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;

public class RectangleMeasureDrawer extends RectangleDrawer {

    /**
     * Screen origin of the axes drawn by drawCoordinates.
     */
    private Point center;
    /**
     * Screen corners in path order, held as the array passed to setPoints.
     */
    private Point[] corners;

    /**
     * Ignores the rectangle's dots and the parent's fitting; the shape comes only from corners, so
     * it may appear rotated on screen.
     */
    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        RectangleObject gridRectangle = (RectangleObject)object;
        if(corners == null || corners.length<4){
            return;
        }
        int length = corners.length;
        Point temp =  corners[0];
        Path path = new Path();
        path.moveTo(temp.x, temp.y);
        for(int i = 1; i<length; i++){
            temp = corners[i];
            path.lineTo(temp.x, temp.y);
        }
        // Returning to corners[0] closes the outline.
        path.lineTo(corners[0].x, corners[0].y);
        int[] argb = new int[4];

        Paint fillPaint = new Paint();
        int color = gridRectangle.getFillColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        fillPaint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, fillPaint);

        Paint paint = new Paint();
        color = gridRectangle.getConturColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        paint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawPath(path, paint);
        if(gridRectangle.isAnglesShow()){
            paint.setStrokeWidth(10);
            for(int i = 0; i<corners.length; i++){
                canvas.drawPoint((float)corners[i].x,(float)corners[i].y,paint);
            }
        }
    }

    /**
     * Draws the X axis along angle degrees and the Y axis perpendicular to it. Each half extends
     * gap beyond the rectangle, or reaches gap from the origin on a side the rectangle does not
     * cover, and the angle marks go at the positive ends.
     */
    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int angle, float megaOfPixel, ColorSettings settings) {

        if(corners==null || corners.length<2 || center==null){
            return;
        }
        RectangleObject rectangle = (RectangleObject)object;
        Dots[] dots = rectangle.getDotsArray();
        if (dots == null || dots.length<2)
            return;
        float xMin = Math.min(dots[0].xCoord, dots[1].xCoord);
        float xMax = Math.max(dots[0].xCoord,dots[1].xCoord);
        float yMin = Math.min(dots[0].yCoord,dots[1].yCoord);
        float yMax = Math.max(dots[0].yCoord,dots[1].yCoord);

        // koefficient turns object-unit distances into pixels below; a zero factor would collapse
        // every axis onto center, so the method stops.
        float koefficient = rectangle.findKoefficientObjectToView(this.corners);
        if(koefficient==0){
            return;
        }
        // Example: dots (0,0) and (100,50) give gap (int)30.0 = 30 and gapOfSimbol (int)7.5 = 7.
        int gap =(int)((Math.max(Math.abs(xMin-xMax), Math.abs(yMin-yMax)))*0.3F); //define gap of scale for horizontal and vertical
        int gapOfSimbol = (int)(gap*0.25);
        Paint paint1 = new Paint();
        int strokeColorDark = 0xFF000000;
        try{
            strokeColorDark = (int) Long.parseLong(settings.getSystemCoordColorDark(), 16);
        }catch (NumberFormatException ex){

        }
        paint1.setColor(strokeColorDark);// Переключатель Dark
        paint1.setStyle(Paint.Style.STROKE);
        if (settings.getSystemCoordLineStyle() == 1){
            paint1.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));//Переключатель Линии
        }
        paint1.setStrokeWidth(settings.getSystemCoordLineWigth()-1);// Ширина Линии

        int strokeColorLight = 0xFFFFFFFF;
        try{
            strokeColorLight = (int) Long.parseLong(settings.getSystemCoordColorLight(), 16);
        }catch (NumberFormatException ex){

        }

        Paint paint2 = new Paint();
        paint2.setColor(strokeColorLight);// Переключатель  color2
        paint2.setStyle(Paint.Style.STROKE);
        if (settings.getSystemCoordLineStyle() == 1){
            paint2.setPathEffect(new DashPathEffect(new float[]{5,5},0));//Переключатель Линии
        }
        paint2.setStrokeWidth(settings.getSystemCoordLineWigth());// Ширина Линии color2

        //Horizontal
        float xpoint;
        float ypoint;
        // Continuing, xMin = 0 puts the negative X end at -30, and xMax = 100 puts the positive
        // end at 130; with koefficient 2, angle 0 and center (500,400) these land at (440,400) and
        // (760,400).
        if(xMin<0){
            xpoint= xMin-gap;
        } else {
            xpoint= -gap;
        }
        float xUpperPointTop = (float)(center.x+(xpoint*koefficient*Math.cos((angle*Math.PI)/180)));
        float yUpperPointTop = (float)(center.y+(xpoint*koefficient*Math.sin((angle*Math.PI)/180)));
        // Each half-axis is drawn light then dark, as in the polygon drawer, so the dark line
        // keeps a light edge.
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint2);
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint1);
        if(xMax>0){
            xpoint= xMax+gap;
        }else{
            xpoint= gap;
        }
        xUpperPointTop = (float)(center.x+(xpoint*koefficient*Math.cos((angle*Math.PI)/180)));
        yUpperPointTop = (float)(center.y+(xpoint*koefficient*Math.sin((angle*Math.PI)/180)));
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint2);
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint1);
        Point topUpperPoint = new Point((int)xUpperPointTop,(int)yUpperPointTop);

        if(yMin<0){
            ypoint= yMin-gap;
        } else {
            ypoint= -gap;
        }
        // Y offsets are subtracted along angle+90, so at angle 0 positive y points up on screen.
        // In the example, yMin = 0 gives -30, drawn at (500,460), and yMax = 50 gives 80, drawn at
        // (500,240).
        xUpperPointTop = (float) (center.x-(ypoint*koefficient*Math.cos(((angle+90)*Math.PI)/180)));
        yUpperPointTop = (float) (center.y-(ypoint*koefficient*Math.sin(((angle+90)*Math.PI)/180)));
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint2);
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint1);
        if(yMax>0){
            ypoint= yMax+gap;
        } else {
            ypoint= gap;
        }
        xUpperPointTop = (float)(center.x-(ypoint*koefficient*Math.cos(((angle+90)*Math.PI)/180)));
        yUpperPointTop = (float)(center.y-(ypoint*koefficient*Math.sin(((angle+90)*Math.PI)/180)));
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint2);
        canvas.drawLine( xUpperPointTop, yUpperPointTop, center.x, center.y, paint1);
        Point bottomUpperPoint = new Point((int)xUpperPointTop,(int)yUpperPointTop);

        // Marks go at the positive X and Y ends and are sized koefficient times gapOfSimbol, 14 px
        // in the example.
        drawAngleMarks(canvas, angle, (koefficient*gapOfSimbol), topUpperPoint, bottomUpperPoint, settings);
    }

    /**
     * Stores both references as given; the next drawObject and drawCoordinates calls use them.
     */
    @Override
    public void setPoints(Point[] points, Point center) {
        this.corners = points;
        this.center = center;
    }
}
