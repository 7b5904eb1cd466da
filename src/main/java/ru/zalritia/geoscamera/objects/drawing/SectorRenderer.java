/*
 * Draws a circle object at positions supplied in canvas pixels, with axes through a separate
 * centre point. setPoints stores a point array and a centre, and both draw methods read them;
 * drawCoordinates needs it to have been called. drawObject centres the circle on the first point
 * and takes the horizontal distance to the second point as the radius, then fills and outlines it.
 * drawCoordinates sizes the axes from the object's radius plus a 30% indent, converted to pixels
 * by the circle's findKoefficientObjectToView over the stored points.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MapObject;

public class SectorRenderer extends CircleRenderer {

    /**
     * Canvas-pixel points: the first is the circle centre and the second sets the radius.
     */
    private Point[] points;
    /**
     * Centre of the axes, kept apart from points[0].
     */
    private Point center;

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        // Without points nothing is drawn; otherwise the first two entries are read.
        if (points == null || points.length == 0) {
            return;
        }
        CircleObject circle = (CircleObject) object;
        Point indentDot = points[0];
        int[] argb = new int[4];

        // Only the x difference counts: points (100, 200) and (160, 240) give a radius of 60
        // pixels.
        int radius = Math.abs(points[1].x - points[0].x);

        Paint paintFill = new Paint();
        int fillColor = circle.getFillColor();
        argb[0] = Color.alpha(fillColor);
        argb[1] = Color.red(fillColor);
        argb[2] = Color.green(fillColor);
        argb[3] = Color.blue(fillColor);
        paintFill.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintFill.setStyle(Paint.Style.FILL);
        canvas.drawCircle(indentDot.x, indentDot.y, radius, paintFill);

        Paint paintLine = new Paint();
        int conturColor = circle.getConturColor();
        argb[0] = Color.alpha(conturColor);
        argb[1] = Color.red(conturColor);
        argb[2] = Color.green(conturColor);
        argb[3] = Color.blue(conturColor);
        paintLine.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(3);
        canvas.drawCircle(indentDot.x, indentDot.y, radius, paintLine);
        canvas.drawPoint(indentDot.x, indentDot.y, paintLine);
    }

    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int dimensions, float koefObjectToView, ColorSettings colorSettings) {
        CircleObject circle = (CircleObject) object;
        float radius = circle.getRadius();
        // The indent is 30% of the radius and the notch a quarter of that, both truncated to ints:
        // radius 50 gives indent 15 and notch 3.
        int indent = (int) (0.3f * radius);
        int notchLength = (int) (indent * 0.25);
            // Pixels per object unit for the current points; each half-axis is (indent + radius)
            // times this, e.g. (15 + 50) * 2 = 130 pixels either side of the centre.
            float koefficient = circle.findKoefficientObjectToView(points);

            Paint paint = new Paint();
            int color = 0xFF000000;
            try {
                // colorSettings must not be null; an unparsable string keeps opaque black.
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

            // Axis lines
            canvas.drawLine(center.x - (indent + radius) * koefficient, center.y,
                (indent + radius) * koefficient + center.x, center.y, paintAlpha);
            canvas.drawLine(center.x, center.y - (indent + radius) * koefficient, center.x,
                (indent + radius) * koefficient + center.y, paintAlpha);
            // The dark lines are drawn over the light ones along the same paths.
            canvas.drawLine(center.x - (indent + radius) * koefficient, center.y,
                (indent + radius) * koefficient + center.x, center.y, paint);
            canvas.drawLine(center.x, center.y - (indent + radius) * koefficient, center.x,
                (indent + radius) * koefficient + center.y, paint);

            // Mark length is the notch scaled to pixels: notch 3 with factor 2 gives 6 pixels.
            float length = notchLength * koefficient;
            // Marks sit at the right end of the horizontal axis and the top end of the vertical
            // one, with positions truncated to whole pixels.
            Point startX = new Point((int) (center.x + (indent + radius) * koefficient), center.y);
            Point startY = new Point(center.x, (int) (center.y - (indent + radius) * koefficient));
            drawAngleMarks(canvas, dimensions, length, startX, startY, colorSettings);
    }

    @Override
    public void setPoints(Point[] points, Point center) {
        // Both values are stored as given, replacing earlier ones, and are read on every later
        // draw call.
        this.points = points;
        this.center = center;
    }
}
