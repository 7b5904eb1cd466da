/*
 * Draws an axis-aligned rectangle whose opposite corners are its first two dots, fitted and
 * centred on the canvas with the same margin and scale rule as the polygon drawer, but framing
 * only the rectangle, not the origin. It fills first, strokes the outline at width 3, and
 * optionally marks the four corners.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;

public class RectangleDrawer extends ShapeRenderer {
    @Override
    public void drawObject(Canvas canvas, MapObject object) {
        Log.v("ObjectCreating.drawPolygonImage", "drawPolygonImage");

        RectangleObject rectangle = (RectangleObject)object;
        Dots[] dots = rectangle.getDotsArray();
        // Fewer than two dots leaves no pair of corners to span, so nothing is drawn.
        if (dots == null || dots.length<=1)
            return;
        float xMin = Math.min(dots[0].xCoord, dots[1].xCoord);
        float xMax = Math.max(dots[0].xCoord,dots[1].xCoord);
        float yMin = Math.min(dots[0].yCoord,dots[1].yCoord);
        float yMax = Math.max(dots[0].yCoord,dots[1].yCoord);
        float xLength = Math.abs(xMin-xMax);
        float yLength = Math.abs(yMin-yMax);
        // Local here, unlike the polygon drawer's static field.
        int margin;
        if(xLength>yLength){
            if(xLength < canvas.getWidth()){
                margin = (int) (0.1*canvas.getWidth());
            }else{
                margin = (int) (0.1*xLength);
            }
        }else{
            // Compares yLength with the height, the span it then scales by, as PolygonDrawer
            // does.
            if(yLength < canvas.getHeight()){
                margin = (int) (0.1*canvas.getHeight());
            }else{
                margin = (int) (0.1*yLength);
            }
        }


        // Example: dots (10,20) and (50,40) on a 1000x800 canvas give spans 40 and 20, margin 100,
        // and scale = min(1000/140, 800/120) ≈ 6.67.
        float xScale = canvas.getWidth()/(xLength+margin);
        float yScale = canvas.getHeight()/(yLength+margin);
        float scale = yScale < xScale ? yScale:xScale;


        // Continuing, the shifts are (300, 600), so the rectangle maps to left 366.7, top 333.3,
        // right 633.3 and bottom 466.7, centred on the canvas; yMax gives the top edge because y
        // is negated.
        float xGap = (canvas.getWidth() - (xLength*scale))/2;
        float yGap = (canvas.getHeight() - (yLength*scale))/2;
        float xShift =  -xMin * scale + xGap;
        float yShift =  yMax * scale + yGap;

        int[] argb = new int[4];

        Paint fillPaint = new Paint();
        int color = rectangle.getFillColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        fillPaint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(xMin*scale+xShift, -yMax*scale+yShift, xMax*scale+xShift, -yMin*scale+yShift, fillPaint);

        Paint paint = new Paint();
        color = rectangle.getConturColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        paint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(xMin*scale+xShift, -yMax*scale+yShift, xMax*scale+xShift, -yMin*scale+yShift, paint);
        // Corner points reuse the stroke paint, widened to 10.
        if(rectangle.isAnglesShow()){
            paint.setStrokeWidth(10);
            canvas.drawPoints(new float[]{xMin*scale+xShift,-yMin*scale+yShift,
                    xMin*scale+xShift,-yMax*scale+yShift,
                    xMax*scale+xShift, -yMin*scale+yShift,
                    xMax*scale+xShift, -yMax*scale+yShift},paint);
        }
    }
}
