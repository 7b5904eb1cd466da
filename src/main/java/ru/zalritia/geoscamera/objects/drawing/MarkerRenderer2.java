/*
 * Draws a marker icon recoloured to the marker's fill colour and scaled to 20 pixels smaller than
 * the canvas in each dimension. It then overlays a pair of coordinate axes through a point that
 * drawing recorded. drawObject stores the axis origin in the center field and drawCoordinates
 * reads it, so drawCoordinates draws nothing until drawObject has run on this instance. Each axis
 * is stroked twice, light then dark, and finished with the shared angle marks and labels from
 * ShapeRenderer.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.MarkerIcons;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.util.BitmapUtils;

/**
 * Class is renderer of marker object
 * 
 */

public class MarkerRenderer2 extends MarkerRenderer {
    
    /**
     * Axis origin in canvas pixels; null until drawObject runs, and replaced on each later call.
     */
    private Point center;

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        MarkerObject markerObject = (MarkerObject) object;
        // The marker's integer type indexes the icon resource table directly, so it must be a
        // valid index into MarkerIcons.ICON_RESOURCES.
        Drawable image = App.getAppContext().getResources().getDrawable(MarkerIcons.ICON_RESOURCES[markerObject.getIntTypeMarker()]);
        
        Bitmap bitmap = BitmapUtils.recolor(image, markerObject.getFillColor());
        
        Matrix matrix = new Matrix();
        // Scaled without filtering to exactly 20 pixels less than the canvas in each dimension, so
        // a 200x200 canvas gives a 180x180 bitmap and the icon's own proportions are not kept.
        Bitmap drawBitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth() - 20, canvas.getHeight() - 20, false);
        float deltaY = 0;
        if (drawBitmap != null) {
            // Half the spare height: with a 200-pixel canvas and a 180-pixel bitmap, (200 - 180) /
            // 2.0 = 10, so the icon is drawn 10 pixels down against the left edge.
            deltaY = (float)((canvas.getHeight() - drawBitmap.getHeight()) / 2.0);            
            matrix.reset();
            matrix.postTranslate(0, deltaY);
            canvas.drawBitmap(drawBitmap, matrix, new Paint());
        }
        // origin of the axes for the marker
        this.center = new Point(canvas.getWidth() / 2 - 10, (int)(canvas.getWidth() - deltaY));
    }
    
    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int angle, float ratio, ColorSettings colorSettings) {
        // Without a center from an earlier drawObject call there is no origin, so nothing is
        // drawn.
        if (this.center != null) {
            int size = canvas.getWidth();
            Paint cross = new Paint();
            int colorD = 0xFF000000;
            try {
                // Parsed as a long and then cast so that an eight-digit ARGB hex string such as
                // FF000000, too large for int parsing, keeps its alpha; a malformed string leaves
                // opaque black.
                colorD = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
            } catch (NumberFormatException e) {;}
            cross.setColor(colorD);
            cross.setStyle(Style.STROKE);
            if (colorSettings.getSystemCoordLineStyle() == 1) {
                cross.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }
            // The dark stroke is one unit thinner than the light stroke under it, so the light
            // colour shows as a thin edge on both sides.
            cross.setStrokeWidth(colorSettings.getSystemCoordLineWigth() - 1);
            
            int colorL = 0xFFFFFFFF;
            try {
                colorL = (int) Long.parseLong(colorSettings.getSystemCoordColorLight(), 16);
            } catch (NumberFormatException e) {;}
            Paint crossLight = new Paint();
            crossLight.setColor(colorL);
            crossLight.setStyle(Style.STROKE);
            if (colorSettings.getSystemCoordLineStyle() == 1) {
                crossLight.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }
            crossLight.setStrokeWidth(colorSettings.getSystemCoordLineWigth());
           
            // Draw axis
            canvas.drawLine(0 , this.center.y, size, this.center.y, crossLight);
            canvas.drawLine(this.center.x, 0, this.center.x, size, crossLight);
            // Dark lines go over the light ones already drawn; the reverse order would hide the
            // dark stroke under the wider light one.
            canvas.drawLine(0 , this.center.y, size, this.center.y, cross);
            canvas.drawLine(this.center.x, 0, this.center.x, size, cross);

            // Marks of angles
            drawAngleMarks(canvas, 0, (float)(size * 0.05), new Point(size, this.center.y), new Point(this.center.x, 0), colorSettings);
        }
    }
    
}
