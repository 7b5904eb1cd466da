/*
 * Draws a circle object and a square grid, both sized from the canvas height. drawObject fits the
 * circle so that its diameter plus twice the 10-unit spacing spans the height, without
 * CircleRenderer's pixel inset. drawScaled uses the same factor and steps out from the centre in
 * four directions, drawing one full-length line per step until a step lands outside the view. Grid
 * width and color come from the settings passed to setColorSettings, or from base values created
 * on first use.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.ShareUtils;

/**
 * Draws a circle object and a grid of horizontal and vertical lines on the map object view
 */
public class GridRenderer extends CircleRenderer {

    /**
     * Margin in object units added on each side of the circle when computing pixels per unit.
     */
    private final int spacing = 10;
    /**
     * Read by drawScaled; null until setColorSettings is called or drawScaled fills in base
     * values.
     */
    private ColorSettings settings;

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        CircleObject circle = (CircleObject) object;
        float radius = circle.getRadius();
        int height = canvas.getHeight();
        // E.g. height 400 and radius 15 give 400 / (30 + 20) = 8 pixels per unit, so the circle is
        // 120 pixels in radius with 80 pixels left to each edge.
        float koefWidth = height / (2 * radius + 2 * spacing);
        int[] argb = new int[4];

        Paint paintFill = new Paint();
        int fillColor = circle.getFillColor();
        argb[0] = Color.alpha(fillColor);
        argb[1] = Color.red(fillColor);
        argb[2] = Color.green(fillColor);
        argb[3] = Color.blue(fillColor);
        paintFill.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintFill.setStyle(Paint.Style.FILL);
        canvas.drawCircle(height / 2, height / 2, radius * koefWidth, paintFill);

        Paint paintLine = new Paint();
        int conturColor = circle.getConturColor();
        argb[0] = Color.alpha(conturColor);
        argb[1] = Color.red(conturColor);
        argb[2] = Color.green(conturColor);
        argb[3] = Color.blue(conturColor);
        paintLine.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(3);
        canvas.drawPoint(height / 2, height / 2, paintLine);
        canvas.drawCircle(height / 2, height / 2, radius * koefWidth, paintLine);
    }

    @Override
    public void drawScaled(Canvas canvas, MapObject object, float scale) {
        CircleObject circle = (CircleObject) object;
        if (settings == null) {
            settings = ColorSettings.createBaseValue();
        }
        // With x from sin and y from cos, these angles step down, right, up and left from the
        // centre in canvas coordinates.
        int[] angles = new int[]{0, 90, 180, 270};
        float radius = circle.getRadius();
        int height = canvas.getHeight();
        float koefWidth = height / (2 * radius + 2 * spacing);
        // a zero step would never leave the screen
        if (scale * koefWidth == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(settings.getGridWigth());

        int color = 0xFF888888;
        try {
            // An unparsable grid color keeps the mid-gray default.
            color = (int) Long.parseLong(settings.getGridColor(), 16);
        } catch (NumberFormatException ignore) {
        }
        paint.setColor(color);

        // The view is treated as a height-by-height square; Rect.contains excludes the right and
        // bottom edges.
        Rect rectObjectView = new Rect(0,0, canvas.getHeight(), canvas.getHeight());

        // walk from the center in each direction until the lines leave the view
        for (int i = 0; i < angles.length; i++) {
            int koeff = 0;
            Point point;
            // The centre line is drawn first (koeff 0); the loop also draws the first line outside
            // the view before stopping.
            do {
                // Example: scale 1 and factor 8 give an 8-pixel step on a 400-pixel view; going
                // down, lines fall at y 200, 208 and so on, and the loop stops after drawing at y
                // 400, which contains rejects. Offsets are truncated to whole pixels.
                int x = (int) (koeff * scale * koefWidth * Math.sin(angles[i] * Math.PI / 180))
                        + canvas.getHeight() / 2;
                int y = canvas.getHeight() / 2
                        + (int) (koeff * scale * koefWidth * Math.cos(angles[i] * Math.PI / 180));
                point = new Point(x, y);
                // The 90 and 270 degree directions change only x and so need vertical lines; 0 and
                // 180 change only y and need horizontal ones.
                if (ShareUtils.positiveModulo(i, 2) > 0) {
                    canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
                } else {
                    canvas.drawLine(0, y, canvas.getHeight(), y, paint);
                }

                koeff++;
            } while (rectObjectView.contains(point.x, point.y));
        }
    }

    @Override
    public void setColorSettings(ColorSettings colorSettings) {
        // The new settings replace any base values created earlier and apply from the next
        // drawScaled call.
        this.settings = colorSettings;
    }
}
