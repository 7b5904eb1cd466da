/*
 * Fits a polygon's vertices onto the canvas and draws it, then overlays coordinate axes and an
 * optional grid anchored at the screen position of the object's origin. drawObject sorts the dots
 * by id and computes one uniform scale and shift that keep both the whole polygon and the point
 * (0,0) in view. It stores that origin as center, draws the fill, the outline and optional vertex
 * points, and finishes by calling drawCoordinates. drawScaled and drawCoordinates return early
 * until drawObject has set center, so drawObject must run first; drawScaled recomputes the same
 * scale through computeScale.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.util.ShareUtils;

public class PolygonDrawer extends PolygonRenderer {

    /**
     * Screen position of the object coordinate origin, set by drawObject; while it is null,
     * drawScaled and drawCoordinates draw nothing.
     */
    private Point center;
    /**
     * Static, so every PolygonDrawer shares it; both drawObject and computeScale overwrite it
     * before reading it.
     */
    private static int margin=10;
    /**
     * Palette for the grid and axes, set through setColorSettings; drawScaled replaces a null here
     * with the default palette and keeps it.
     */
    private ColorSettings settings;

    /**
     * Repeats the fitting done in drawObject to return the same pixels-per-unit factor for this
     * canvas, or 0 when there are fewer than two dots, which drawScaled treats as nothing to draw.
     */
    private float computeScale(PolygonObject polygon, Canvas canvas){
        ArrayList<Dots> dotsOrder = Dots.sortListById(polygon.getDotsArray());
        if (dotsOrder != null && dotsOrder.size()>=2) {
            int length = dotsOrder.size();

            float[] xCoords = new float[length + 1];
            float[] yCoords = new float[length + 1];
            Dots temp = dotsOrder.get(0);
            float xMin = temp.xCoord, xMax = temp.xCoord;
            float yMin = temp.yCoord, yMax = temp.yCoord;
            for (int i = 0; i < length; i++) {
                temp = dotsOrder.get(i);
                xCoords[i] = temp.xCoord;
                yCoords[i] = temp.yCoord;
                xMax = xCoords[i] > xMax ? xCoords[i] : xMax;
                xMin = xCoords[i] < xMin ? xCoords[i] : xMin;
                yMax = yCoords[i] > yMax ? yCoords[i] : yMax;
                yMin = yCoords[i] < yMin ? yCoords[i] : yMin;
            }

            // Widening the bounds to include 0 keeps the object origin inside the fitted frame, so
            // the axes drawn at center cross the picture.
            xMin = Math.min(0, xMin);
            yMin = Math.min(0, yMin);
            xMax = Math.max(0, xMax);
            yMax = Math.max(0, yMax);
            float xLength = Math.abs(xMin - xMax);
            float yLenght = Math.abs(yMin - yMax);
            // The margin is 10% of the screen dimension along the longer span, or 10% of the span
            // itself once the span exceeds that dimension. Example: on a 1000x800 canvas, vertices
            // (0,0), (200,0) and (200,100) give spans 200 and 100, and since 200 < 1000 the margin
            // is 100.
            if (xLength > yLenght) {
                if (xLength < canvas.getWidth()) {
                    margin = (int) (0.1 * canvas.getWidth());
                } else {
                    margin = (int) (0.1 * xLength);
                }
            } else {
                // This branch compares yLenght with the height, the span it then scales by.
                if (yLenght < canvas.getHeight()) {
                    margin = (int) (0.1 * canvas.getHeight());
                } else {
                    margin = (int) (0.1 * yLenght);
                }
            }

            // Continuing the example, xScale is 1000/300 ≈ 3.33 and yScale is 800/200 = 4; the
            // smaller one is taken so both spans fit.
            float xScale = canvas.getWidth() / (xLength + margin);
            float yScale = canvas.getHeight() / (yLenght + margin);
            float scale = yScale < xScale ? yScale : xScale;
            return scale;
        }
        return 0;
    }
    /**
     * Draws the polygon fitted to the canvas and records center for the later grid and axis calls;
     * an empty or null dot list returns before center is touched.
     */
    @Override
    public void drawObject(Canvas canvas, MapObject object) {

        PolygonObject polygon = (PolygonObject)object;
        ArrayList<Dots> dotsOrder = Dots.sortListById(polygon.getDotsArray());
        if (dotsOrder == null || dotsOrder.size()==0 )
            return;

        int length = dotsOrder.size();

        float[] xCoords = new float[length+1];
        float[] yCoords = new float[length+1];
        Dots temp = dotsOrder.get(0);
        float xMin=temp.xCoord, xMax=temp.xCoord;
        float yMin=temp.yCoord, yMax=temp.yCoord;
        for(int i = 0; i<length; i++){
            temp = dotsOrder.get(i);
            xCoords[i]=temp.xCoord;
            yCoords[i]=temp.yCoord;
            xMax=xCoords[i]>xMax?xCoords[i]:xMax;
            xMin=xCoords[i]<xMin?xCoords[i]:xMin;
            yMax=yCoords[i]>yMax?yCoords[i]:yMax;
            yMin=yCoords[i]<yMin?yCoords[i]:yMin;
        }
        xMin=Math.min(0,xMin);
        yMin=Math.min(0,yMin);
        xMax=Math.max(0,xMax);
        yMax=Math.max(0,yMax);
        float xLength = Math.abs(xMin-xMax);
        float yLenght = Math.abs(yMin-yMax);
        if(xLength>yLenght){
            if(xLength < canvas.getWidth()){
               margin = (int) (0.1*canvas.getWidth());
            }else{
                margin = (int) (0.1*xLength);
            }
        }else{
            // This branch compares yLenght with the height, the span it then scales by.
            if(yLenght < canvas.getHeight()){
                margin = (int) (0.1*canvas.getHeight());
            }else{
                margin = (int) (0.1*yLenght);
            }
        }

        float xScale = canvas.getWidth()/(xLength+margin);
        float yScale = canvas.getHeight()/(yLenght+margin);
        float scale = yScale < xScale ? yScale:xScale;


        // The gaps centre the scaled bounding box, and xShift and yShift are the screen
        // coordinates of x=0 and y=0; y is negated when plotting so larger y goes up. In the
        // example xGap ≈ 166.7 and yGap ≈ 233.3, giving shifts (166.7, 566.7), so vertex (200,100)
        // lands at about (833, 233).
        float xGap = (canvas.getWidth() - (xLength*scale))/2;
        float yGap = (canvas.getHeight() - (yLenght*scale))/2;
        float xShift =  -xMin * scale + xGap;
        float yShift =  yMax * scale + +yGap;
        center = new Point((int)xShift,(int)yShift);
        Path path = new Path();
        // The extra slot repeats the first vertex so the path returns to its start and the outline
        // closes.
        xCoords[length] = xCoords[0];
        yCoords[length] = yCoords[0];
        int[] argb = new int[4];

        // Splitting the colour into channels and passing them to setARGB sets the same 32-bit
        // colour on the paint.
        Paint paint = new Paint();
        int color = polygon.getConturColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        paint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        paint.setStyle(Paint.Style.STROKE);
        // The first lineTo targets the moveTo point again; the loop then walks every vertex and
        // back to the first.
        path.moveTo(xCoords[0]*scale+xShift,-yCoords[0]*scale+yShift);
        for(int i = 0; i<length+1; i++) {
            path.lineTo(xCoords[i] * scale+xShift,-yCoords[i] * scale+yShift);
        }
        Paint fillPaint = new Paint();
        color = polygon.getFillColor();
        argb[0] = Color.alpha(color);
        argb[1] = Color.red(color);
        argb[2] = Color.green(color);
        argb[3] = Color.blue(color);
        fillPaint.setARGB(argb[0], argb[1], argb[2], argb[3]);
        fillPaint.setStyle(Paint.Style.FILL);
        // Fill is drawn before the stroke so the outline and vertex points stay on top of it.
        canvas.drawPath(path, fillPaint);
        if(polygon.isAnglesShow()){
            paint.setStrokeWidth(10);
            // Index length repeats vertex 0, so the first vertex point is drawn twice.
            for(int i = 0; i<length+1; i++) {
                canvas.drawPoint((float)xCoords[i] * scale+xShift, (float)-yCoords[i] * scale+yShift, paint);
            }
        }
        paint.setStrokeWidth(3);
        canvas.drawPath(path, paint);

        // Axes use angle 0 and the settings field, which may still be null here; drawCoordinates
        // then substitutes the default palette locally.
        drawCoordinates(canvas, object, 0,1, settings);
    }

    /**
     * Draws grid lines sizeInMeters apart in object units, stepping outward from center in four
     * directions until a step leaves the screen; needs a prior drawObject for center.
     */
    @Override
    public void drawScaled(Canvas canvas, MapObject object, float sizeInMeters) {
        PolygonObject polygon = (PolygonObject)object;
        if(center==null || polygon==null){
            return;
        }
        if(settings == null){
            settings = ColorSettings.createBaseValue();// fall back to the default palette
        }
        int[] angle = {0,90,180,270};
        float scale = computeScale(polygon, canvas);
        // a zero step would never leave the screen
        if(scale * sizeInMeters == 0){
            return;
        }
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(settings.getGridWigth());
        // The colour string is parsed as hex into a long, so values above Integer.MAX_VALUE such
        // as FF888888 are accepted, and the cast keeps the low 32 bits as ARGB. Unparsable text or
        // null throws NumberFormatException and leaves this grey.
        int strokeColor = 0xFF888888;
        try{
            strokeColor = (int) Long.parseLong(settings.getGridColor(), 16);
        }catch (NumberFormatException ex){

        }
        paint.setColor(strokeColor);
        Rect screen = new Rect(0,0,canvas.getWidth(),canvas.getHeight());
        double radian;
        int startOfScale= 0;
        Point point;
        // Each direction starts at step 0, so the two lines through center are drawn twice each,
        // once horizontal pair and once vertical pair.
        for (int i = 0; i<angle.length; i++)
        {
            int m = startOfScale;
            // The do-while draws at least one line even when center is off screen, and the line
            // for the first point outside the canvas rect is still drawn before the loop stops.
            do{
                radian = (angle[i]*Math.PI)/180;
                // With sin for x and cos for y, 0° steps down, 90° right, 180° up and 270° left in
                // screen pixels; for example, with a 50 px step, m=2 at 180° gives y = center.y -
                // 100.
                int x = (int) ((m * sizeInMeters * scale * Math.sin(radian))) + center.x;
                int y = (int)((m * sizeInMeters * scale * Math.cos(radian)))+center.y;
                point = new Point(x,y);
                // Odd indices (90° and 270°) move x and so get vertical lines; even indices move y
                // and get horizontal lines.
                if(ShareUtils.positiveModulo(i, 2) > 0){
                    canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
                }else{
                    canvas.drawLine(0, y, canvas.getWidth(), y, paint);
                }

                m++;

            }while(screen.contains(point.x, point.y));
        }
    }

    /**
     * Draws a full-width horizontal axis and a full-height vertical axis through center, then the
     * angle marks.
     */
    @Override
    public void drawCoordinates(Canvas canvas, MapObject object, int angle, float sizeInMeters, ColorSettings settings) { //Напавление  задается профилем угла в градусах
        if(center==null){
            return;
        }
        if(settings == null){
            // Only the local parameter is replaced; the settings field keeps its value.
            settings = ColorSettings.createBaseValue();// fall back to the default palette
        }
        int width = canvas.getWidth();

        float x = width;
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
        canvas.drawLine( 0, center.y, width, center.y, paint2);
        // Light lines go down first and the dark ones, one pixel narrower, are drawn over them,
        // leaving a light edge around a dark line.
        canvas.drawLine(center.x,0,center.x,canvas.getHeight(),paint2);
        canvas.drawLine( 0, center.y, width, center.y, paint1);
        canvas.drawLine(center.x, 0, center.x, canvas.getHeight(), paint1);
        // Marks are sized at 5% of the canvas width and placed at the right end of the horizontal
        // axis and the top of the vertical axis.
        drawAngleMarks(canvas, 0, (float) (x * (0.05)), new Point(width,center.y), new Point(center.x,0), settings);
    }

    /**
     * Stores the palette by reference; the next drawObject and drawScaled read it.
     */
    @Override
    public void setColorSettings(ColorSettings colorSettings) {
        this.settings = colorSettings;
    }
}
