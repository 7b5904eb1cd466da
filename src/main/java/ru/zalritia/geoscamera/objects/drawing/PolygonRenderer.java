/*
 * Fits a polygon's Dots, sorted by id, into the canvas and draws them filled and outlined. The
 * bounding box of the dots yields a margin and one scale factor that keeps the shape's
 * proportions. Offsets then centre the scaled box and flip y, so a larger object y appears higher
 * on screen. Vertex dots are added when the object asks for them, and nothing is drawn when
 * sorting yields no dots.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;

/**
 * Renderer for polygon object
 * 
 */

public class PolygonRenderer extends ShapeRenderer {
    
    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        PolygonObject polygonObject = (PolygonObject) object;
        int[] A = new int[4];
        
        Dots[] dotsArray = polygonObject.getDotsArray();
        
        // Points are joined in id order, not in array order.
        ArrayList<Dots> dotsList = Dots.sortListById(dotsArray);
        
        if (dotsList == null || dotsList.size() == 0) {
            return;
        }
        
        /**
         * For calculate coefficient k to build view
         */
        Float x1 = 0f, x2 = 0f, y1 = 0f, y2 = 0f;
        
        // Placeholder margin; both branches below always replace it.
        int attractiveCoefficient = 10;
        
        int size = dotsList.size();
        
        float[] xCoordinateForBordersCalculation = new float[size + 1];
        float[] yCoordinateForBordersCalculation = new float[size + 1];
        
        Dots dot = dotsList.get(0);
        
        // Here x1 and y1 end as the maxima and x2 and y2 as the minima.
        x1 = dot.xCoord;
        x2 = dot.xCoord;
        y1 = dot.yCoord;
        y2 = dot.yCoord;
        
        for (int i = 0; i < size; i++) {
            dot = dotsList.get(i);
            xCoordinateForBordersCalculation[i] = dot.xCoord;
            yCoordinateForBordersCalculation[i] = dot.yCoord;
            x1 = xCoordinateForBordersCalculation[i] > x1 ? xCoordinateForBordersCalculation[i] : x1;
            x2 = xCoordinateForBordersCalculation[i] < x2 ? xCoordinateForBordersCalculation[i] : x2;
            y1 = yCoordinateForBordersCalculation[i] > y1 ? yCoordinateForBordersCalculation[i] : y1;
            y2 = yCoordinateForBordersCalculation[i] < y2 ? yCoordinateForBordersCalculation[i] : y2;
        }
        
        float lineX = Math.abs(x2 - x1);
        float lineY = Math.abs(y2 - y1);
        
        // Margin example: on a 400x300 canvas with spans of 200 by 100, lineX is larger and below
        // 400, so the margin is 40.
        if (lineX > lineY) {
            if (lineX < canvas.getWidth()) {
                attractiveCoefficient = (int)(0.1 * canvas.getWidth());
            } else {
                attractiveCoefficient = (int)(0.1 * lineX);
            }
        } else {
            // This branch compares lineY against the height. The margin ends up as 10%
            // of the larger of the canvas side and the span.
            if (lineY < canvas.getHeight()) {
                attractiveCoefficient = (int)(0.1 * canvas.getHeight());
            } else {
                attractiveCoefficient = (int)(0.1 * lineY);
            }
        }
        
        // The smaller of the two fits keeps the aspect ratio: 400 / 240 = 1.67 against 300 / 140 =
        // 2.14, so k = 1.67.
        float k = canvas.getWidth() / (lineX + attractiveCoefficient);
        float k2 = canvas.getHeight() / (lineY + attractiveCoefficient);
        if (k2 < k) {
            k = k2;
        }
        
        // Splitting the leftover space evenly centres the box: (400 - 333) / 2 = 33 and (300 -
        // 167) / 2 = 67.
        float k3 = (canvas.getWidth() - (lineX * k)) / 2;
        float k4 = (canvas.getHeight() - (lineY * k)) / 2;
        
        // The minimum x lands at k3, and because y is negated when plotted the maximum y lands at
        // k4: a dot at (0, 100) maps to (33, 67).
        float translateX = -x2 * k + k3;
        float translateY = y1 * k + k4;
        
        // Build polygon
        Path path = new Path();
        // The extra slot repeats the first dot so the path closes back to its start.
        xCoordinateForBordersCalculation[size] = xCoordinateForBordersCalculation[0];
        yCoordinateForBordersCalculation[size] = yCoordinateForBordersCalculation[0];
        
        Paint paint = new Paint();
        int colorD = polygonObject.getConturColor();
        A[0] = Color.alpha(colorD);
        A[1] = Color.red(colorD);
        A[2] = Color.green(colorD);
        A[3] = Color.blue(colorD);
        paint.setARGB(A[0], A[1], A[2], A[3]);
        paint.setStyle(Style.STROKE);
        
        path.moveTo(xCoordinateForBordersCalculation[0] * k + translateX,
                -yCoordinateForBordersCalculation[0] * k + translateY);
        
        for (int i = 0; i < size + 1; i++) {
            path.lineTo(xCoordinateForBordersCalculation[i] * k + translateX,
                    -yCoordinateForBordersCalculation[i] * k + translateY);
        }
        
        // Make filling of polygon
        Paint paint2 = new Paint();
        int colorD2 = polygonObject.getFillColor();
        A[0] = Color.alpha(colorD2);
        A[1] = Color.red(colorD2);
        A[2] = Color.green(colorD2);
        A[3] = Color.blue(colorD2);
        paint2.setARGB(A[0], A[1], A[2], A[3]);
        paint2.setStyle(Style.FILL);
        canvas.drawPath(path, paint2);
        
        if (polygonObject.isAnglesShow()) {
            paint.setStrokeWidth(10);
            // The loop includes the closing copy, so the first vertex is dotted twice.
            for (int i = 0; i < size + 1; i++) {
                canvas.drawPoint(xCoordinateForBordersCalculation[i] * k + translateX,
                        -yCoordinateForBordersCalculation[i] * k + translateY, paint);
            }
        }
        
        // Outline after fill keeps it visible; width 3 also undoes the 10 used for vertex dots.
        paint.setStrokeWidth(3);
        canvas.drawPath(path, paint);
    }
    
}
