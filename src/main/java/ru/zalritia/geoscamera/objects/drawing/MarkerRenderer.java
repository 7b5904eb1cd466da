/*
 * Draws a marker icon that fills most of the canvas, plus coordinate axes for it. drawObject looks
 * up the icon drawable for the marker's type index, recolors it with the fill color through
 * BitmapUtils, scales it to the canvas size minus 20 pixels, and draws it at the left edge,
 * centred vertically. drawCoordinates draws a horizontal axis along the top edge and a vertical
 * one down the middle, each as a light line under a dark one, then adds angle marks at their far
 * ends.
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

public class MarkerRenderer extends ShapeRenderer {

    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        MarkerObject marker = (MarkerObject) object;

        // The value of getIntTypeMarker indexes MarkerIcons.ICON_RESOURCES, so it must be a valid
        // index of that array.
        Drawable drawable = App.getAppContext().getResources().getDrawable(MarkerIcons.ICON_RESOURCES[marker.getIntTypeMarker()]);
        Bitmap bitmap = BitmapUtils.recolor(drawable, marker.getFillColor());

        Matrix matrix = new Matrix();
        // The icon is stretched to the canvas width and height minus 20 each, ignoring its own
        // aspect ratio; the false flag turns off filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth() - 20, canvas.getHeight() - 20, false);
        if (scaledBitmap != null) {
            // centerY is passed as the x offset and centerX as the y offset: on a 400 by 400
            // canvas the bitmap is 380 high, so it spans x 0 to 380 and y 10 to 390.
            float centerX = (float) ((canvas.getHeight() - scaledBitmap.getHeight()) / 2.f);
            float centerY = 0;
            matrix.reset();
            matrix.postTranslate(centerY, centerX);
            canvas.drawBitmap(scaledBitmap, matrix, new Paint());
        }
    }

    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int dimensions, float koefObjectToView, ColorSettings colorSettings) {

        int width = canvas.getWidth();

        Paint paint = new Paint();
        int color = 0xFF000000;
        try {
            // No base values are substituted here, so colorSettings must not be null; an
            // unparsable string keeps opaque black.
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
        canvas.drawLine(0, 0, width, 0, paintAlpha);
        canvas.drawLine(width / 2, 0, width / 2, width, paintAlpha);
        // The dark lines go on top of the light ones; because the horizontal axis lies on y 0,
        // half of each stroke falls outside the canvas.
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(width / 2, 0, width / 2, width, paint);

        // arrows

        float length = (float) (width * 0.05);
        // Marks are anchored at the bottom end of the vertical axis and the right end of the
        // horizontal one, with a length of 5% of the width, e.g. 20 pixels on a 400-pixel canvas.
        Point startY = new Point(width / 2, width);
        Point startX = new Point(width, 0);
        drawAngleMarks(canvas, 0, length, startX, startY, colorSettings);
    }
}
