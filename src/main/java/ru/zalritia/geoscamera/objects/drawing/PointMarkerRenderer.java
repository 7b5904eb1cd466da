/*
 * Draws a small marker icon and short axes at a point supplied through setPoints. Only the centre
 * argument of setPoints is kept, and until it is set both drawObject and drawCoordinates draw
 * nothing. The icon is a twelfth of the canvas in each dimension and is placed with its bottom
 * middle on the point. The axes reach one icon size left, right and down from the point and twice
 * that upward, each as a light line under a dark one, with angle marks at their ends.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.MarkerIcons;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.util.BitmapUtils;

public class PointMarkerRenderer extends MarkerRenderer {

    /**
     * Anchor point in canvas pixels; null until setPoints is called.
     */
    private Point center;

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        MarkerObject marker = (MarkerObject) object;
        if (center != null) {

            Drawable drawable = App.getAppContext().getResources().getDrawable(MarkerIcons.ICON_RESOURCES[marker.getIntTypeMarker()]);
            Bitmap bitmap = BitmapUtils.recolor(drawable, marker.getFillColor());

            Matrix matrix = new Matrix();
            Bitmap scaledBitmap =
                    Bitmap.createScaledBitmap(bitmap, canvas.getWidth() / 12, canvas.getHeight() / 12, false);
            if (scaledBitmap != null) {
                // Example: a 1200 by 600 canvas gives a 100 by 50 icon; with the centre at (300,
                // 200) it spans (250, 150) to (350, 200), so its bottom edge meets the point.
                float dx = (float) center.x - scaledBitmap.getWidth() / 2;
                float dy = (float) center.y - scaledBitmap.getHeight();
                matrix.reset();
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(scaledBitmap, matrix, new Paint());
            }
        }
    }

    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int dimensions, float koefObjectToView, ColorSettings colorSettings) {

        if (center != null) {

            // colorSettings must not be null here; unparsable colors keep the black and white
            // defaults.
            Paint paint = new Paint();
            int color = 0xFF000000;
            try {
                color = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
            } catch (NumberFormatException ignore) {
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if (colorSettings.getSystemCoordLineStyle() == 1) {
                paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }
            paint.setStrokeWidth(colorSettings.getSystemCoordLineWigth() - 1);

            int alphaColor = 0xFFFFFFFF;
            try {
                alphaColor = (int) Long.parseLong(colorSettings.getSystemCoordColorLight(), 16);
            } catch (NumberFormatException ignore) {
            }

            Paint paintAlpha = new Paint();
            paintAlpha.setColor(alphaColor);
            paintAlpha.setStyle(Paint.Style.STROKE);
            if (colorSettings.getSystemCoordLineStyle() == 1) {
                paintAlpha.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }
            paintAlpha.setStrokeWidth(colorSettings.getSystemCoordLineWigth());

            // d is the larger of the two twelfths, matching the icon's larger side: 100 for a 1200
            // by 600 canvas.
            int d = Math.max(canvas.getWidth() / 12, canvas.getHeight() / 12);

            //draw axis lines
            canvas.drawLine(center.x - d, center.y, center.x + d, center.y, paintAlpha);
            canvas.drawLine(center.x - d, center.y, center.x + d, center.y, paint);

            Point startX = new Point(center.x + d, center.y);
            // The vertical axis runs from d below the point to 2d above it, so it rises past the
            // top of the icon.
            canvas.drawLine(center.x, center.y + d, center.x, center.y - d * 2, paintAlpha);
            canvas.drawLine(center.x, center.y + d, center.x, center.y - d * 2, paint);

            //drawArrow
            float length = (int) (d * 0.25);
            Point stopY = new Point(center.x, center.y - d * 2);
            // The dimensions argument is passed on to drawAngleMarks, where the full-size marker
            // and circle renderers pass 0.
            drawAngleMarks(canvas, dimensions, length, startX, stopY, colorSettings);
        }
    }

    @Override
    public void setPoints(Point[] points, Point center) {
        // The points array is ignored; only the centre is stored, and a later call replaces it.
        this.center = center;
    }
}
