package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.types.MapObject;

/**
 * Abstract class for drawing different objects
 * 
 */

public abstract class ShapeRenderer {
    
    /**
     * method for drawing ornaments for various objects
     * 
     * @param canvas
     *            Canvas
     * @param angle
     *            angle
     * @param scale
     *            scale
     * @param xCenter
     *            end of x-axis
     * @param yCenter
     *            end of y-axis
     * @param colorSettings
     *            ColorSettings            
     */

    protected void drawAngleMarks(Canvas canvas, int angle, float scale, Point xCenter, Point yCenter, ColorSettings colorSettings) {
        // Any failure to parse the hex setting leaves the default color.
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
        // This stroke is one pixel narrower than paintLight, giving a light halo around each dark
        // mark.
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
        
        // Draw ornament for angle
        int x, y;
        
        // Each tick sits 10 degrees off its axis direction. yAxisAngler is always 0 here and
        // shifts only the Y-axis ticks.
        int Angle = 10, yAxisAngler = 0;
        // X-axis
        x = (int)(xCenter.x - scale * Math.sin(((90 - angle - Angle) * Math.PI / 180.0)));
        // For angle 0 the two X ticks point at 80 and 100 degrees in this sin/cos form, i.e. back
        // toward the origin either side of the axis, making an arrowhead.
        y = (int)(xCenter.y - scale * Math.cos(((90 - angle - Angle) * Math.PI / 180.0)));
        canvas.drawLine(xCenter.x, xCenter.y, x, y, paintLight);
        canvas.drawLine(xCenter.x, xCenter.y, x, y, paintDark);
        x = (int)(xCenter.x - scale * Math.sin(((90 - angle + 10) * Math.PI / 180.0)));
        y = (int)(xCenter.y - scale * Math.cos(((90 - angle + 10) * Math.PI / 180.0)));
        canvas.drawLine(xCenter.x, xCenter.y, x, y, paintLight);
        canvas.drawLine(xCenter.x, xCenter.y, x, y, paintDark);
        // Y-axis
        x = (int)(yCenter.x - scale * Math.sin(((180 - angle - Angle - yAxisAngler) * Math.PI / 180.0)));
        // The Y ticks use a base of 180 instead of 90, turning the same arrowhead a quarter turn
        // to follow the Y axis.
        y = (int)(yCenter.y - scale * Math.cos(((180 - angle - Angle - yAxisAngler) * Math.PI / 180.0)));
        canvas.drawLine(yCenter.x, yCenter.y, x, y, paintLight);
        canvas.drawLine(yCenter.x, yCenter.y, x, y, paintDark);
        x = (int)(yCenter.x - scale * Math.sin(((180 - angle + 10 - yAxisAngler) * Math.PI / 180.0)));
        y = (int)(yCenter.y - scale * Math.cos(((180 - angle + 10 - yAxisAngler) * Math.PI / 180.0)));
        canvas.drawLine(yCenter.x, yCenter.y, x, y, paintLight);
        canvas.drawLine(yCenter.x, yCenter.y, x, y, paintDark);

        // Labels are drawn last so they sit over the tick marks.
        drawAxisLabels(canvas, angle, xCenter, yCenter, colorSettings);
    }
    
    /**
     * draws axis sign at cross: X and Y
     * 
     * @param canvas
     *            Canvas
     * @param angle
     *            angle
     * @param xCenter
     *            end of x-axis
     * @param yCenter
     *            end of y-axis
     * @param colorSettings
     *            ColorSettings
     */
    protected void drawAxisLabels(Canvas canvas, int angle, Point xCenter, Point yCenter, ColorSettings colorSettings) {
        Paint paint = new Paint();
        int colorD = 0xFF000000;
        try {
            colorD = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
        } catch (NumberFormatException e) {;}
        paint.setColor(colorD);
        paint.setStyle(Style.STROKE);
        paint.setTextAlign(Align.LEFT);
        // The text size is a fixed 14 px and does not scale with the canvas.
        paint.setTextSize(14);

        paint.setStrokeWidth(colorSettings.getSystemCoordLineWigth());
        int Angle = 10;
        int sizeWidth = canvas.getWidth();
        int sizeHeight = canvas.getHeight();
        
        int deltaY = Angle + 10;
        // If the label would pass within 10 px of the bottom edge, it goes above the X end instead
        // of below it. For example, with a y of 190 on a 200 px canvas, 190+20+10 > 200, so it is
        // drawn at 170.
        int yCoord = (xCenter.y + deltaY + 10) > sizeHeight ? xCenter.y - deltaY : xCenter.y + deltaY;
        canvas.drawText("X", xCenter.x - deltaY, yCoord, paint);
        int deltaX = 10;
        // The Y label flips to the left of the Y end when it would come within 20 px of the right
        // edge.
        int xCoord = (yCenter.x + deltaX + 10) > sizeWidth ? yCenter.x - 10 : yCenter.x + deltaX;
        canvas.drawText("Y", xCoord, yCenter.y + deltaY, paint);
    }
    

    /**
     * Abstract method to draw object with object parameters
     * 
     * @param canvas the Canvas
     * @param object the object
     */
    public abstract void drawObject(Canvas canvas, MapObject object);
    
    /**
     * Method to draw object with scale
     * 
     * @param canvas the Canvas
     * @param object the object
     * @param ratio the ratio
     */
    public void drawScaled(Canvas canvas, MapObject object, float ratio) {
        
    }
    
    /**
     * Method to draw coordinates of object
     * 
     * @param canvas the Canvas
     * @param object the object
     * @param angle the angle
     * @param ratio the ratio
     * @param colorSettings the ColorSettings
     */
    public void drawCoordinates(Canvas canvas, MapObject object, int angle, float ratio, ColorSettings colorSettings) {
        
    }
    
    /**
     * Sets points and anchor
     * 
     * @param points the Points
     * @param anchor the Point
     */
    public void setPoints(Point[] points, Point anchor) {
        
    }

    /**
     * Sets the colours of the grid and axes for renderers that draw them by themselves
     * 
     * @param colorSettings the ColorSettings
     */
    public void setColorSettings(ColorSettings colorSettings) {
        
    }
}
