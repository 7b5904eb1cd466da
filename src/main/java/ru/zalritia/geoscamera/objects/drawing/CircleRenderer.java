/*
 * Draws a circle object centred in a preview canvas, plus coordinate axes around it. drawObject
 * scales the radius so that the circle and a margin fit the canvas width, fills it, and then
 * strokes its outline and centre point in the contour color. drawCoordinates draws each axis
 * twice, a wider light line under a thinner dark one, using the given color settings or their base
 * values. It ends with angle marks at the axis ends through the inherited drawAngleMarks.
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

public class CircleRenderer extends ShapeRenderer {

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        CircleObject circle = (CircleObject) object;
        float radius = circle.getRadius();
        int width = canvas.getWidth();
        // Pixels per object unit, chosen so that the diameter plus 10 units spans the width; e.g.
        // width 400 and radius 15 give 400 / 40 = 10.
        float koefWidth = width / (2 * radius + 10);
        int[] argb = new int[4];

        Paint paintFill = new Paint();
        int fillColor = circle.getFillColor();
        argb[0] = Color.alpha(fillColor);
        argb[1] = Color.red(fillColor);
        argb[2] = Color.green(fillColor);
        argb[3] = Color.blue(fillColor);
        paintFill.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintFill.setStyle(Paint.Style.FILL);
        // The drawn radius is radius times scale minus 10 pixels: 15 * 10 - 10 = 140, which leaves
        // 60 pixels between the circle and each side.
        canvas.drawCircle(width / 2, width / 2, radius * koefWidth - 10, paintFill);

        Paint paintLine = new Paint();
        int conturColor = circle.getConturColor();
        argb[0] = Color.alpha(conturColor);
        argb[1] = Color.red(conturColor);
        argb[2] = Color.green(conturColor);
        argb[3] = Color.blue(conturColor);
        paintLine.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(3);
        canvas.drawPoint(width / 2, width / 2, paintLine);
        canvas.drawCircle(width / 2, width / 2, radius * koefWidth - 10, paintLine);
    }

    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int dimensions, float koefObjectToView, ColorSettings colorSettings) {

        // Null settings fall back to ColorSettings' base values.
        if (colorSettings == null) {
            colorSettings = ColorSettings.createBaseValue();
        }
        int height = canvas.getHeight();

        Paint paint = new Paint();
        int color = 0xFF000000;
        try {
            // The hex string is parsed as a long so that eight-digit ARGB values above 0x7FFFFFFF
            // fit before narrowing to int; an unparsable string keeps the opaque black default.
            color = (int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
        } catch (NumberFormatException ignore) {
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        if (colorSettings.getSystemCoordLineStyle() == 1) {
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }
        // The dark line is drawn on top of the light one and is one pixel thinner, so a light edge
        // stays visible on both sides.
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
        canvas.drawLine(0, height / 2, height, height / 2, paintAlpha);
        canvas.drawLine(height / 2, 0, height / 2, height, paintAlpha);
        // The dark lines come after the light ones so they sit on top.
        canvas.drawLine(0, height / 2, height, height / 2, paint);
        canvas.drawLine(height / 2, 0, height / 2, height, paint);

        // arrows

        float length = (float) (height * 0.05);
        // Marks are anchored at the right end of the horizontal axis and the top end of the
        // vertical one, with a length of 5% of the height.
        Point startX = new Point(height, height / 2);
        Point startY = new Point(height / 2, 0);
        drawAngleMarks(canvas, 0, length, startX, startY, colorSettings);
    }
}
