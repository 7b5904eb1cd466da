package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;

/**
 * View, that display user position and rotate with device.
 */
public class UserMarkerView extends View {
    /**
     * Sector width in degrees used when no spatial data is given.
     */
    private final static float DEFAULT_ANGLE = 63.0f;
    private Paint paint;
    private Point tip; //end point of the line being drawn
    private Point center; //center of the view, where all lines start
    private float azimuth; //azimuth from your position
    private float horizontalViewAngle; //horizontal view angle in user device camera

    public UserMarkerView(Context context) {
        super(context);
        initPaint();
    }

    public UserMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UserMarkerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Init paint
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        center = new Point();
        tip = new Point();
    }

    public float getAzimuth() {
        return this.azimuth;
    }

    /**
     * Angles are in degrees clockwise from up: sin gives the x offset and negated cos gives the y
     * offset, because screen y grows downward. With azimuth 90 and length 100 the tip is 100 px
     * right of center.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The two red lines mark the camera's field of view, split evenly around the blue azimuth
        // line; with 63 degrees each side is 31.5 degrees away.
        float left = azimuth - horizontalViewAngle / 2;//left border of sector
        float right = azimuth + horizontalViewAngle / 2;//right border
        center.x = this.getWidth() / 2;
        center.y = this.getHeight() / 2;
        // Line length is 0.4 of the view height, leaving a tenth of the height free at the top.
        int length = Math.abs(center.y - this.getHeight() / 10);//length of compass center line
        int xDiff = (int) (length * Math.sin(Math.toRadians(azimuth)));
        int yDiff = -(int) (length * Math.cos(Math.toRadians(azimuth)));
        tip.x = xDiff + center.x;
        tip.y = yDiff + center.y;
        paint.setColor(GeoMapOverlays.COLOR_BLUE);
        canvas.drawLine(center.x, center.y, tip.x, tip.y, paint);
        //draw left arrow line
        xDiff = (int) (length * Math.sin(Math.toRadians(left)));
        yDiff = -(int) (length * Math.cos(Math.toRadians(left)));
        tip.x = xDiff + center.x;
        tip.y = yDiff + center.y;
        paint.setColor(GeoMapOverlays.COLOR_RED_LIGHT);
        canvas.drawLine(center.x, center.y, tip.x, tip.y, paint);
        //draw right arrow line
        xDiff = (int) (length * Math.sin(Math.toRadians(right)));
        yDiff = -(int) (length * Math.cos(Math.toRadians(right)));
        tip.x = xDiff + center.x;
        tip.y = yDiff + center.y;
        paint.setColor(GeoMapOverlays.COLOR_RED_LIGHT);
        canvas.drawLine(center.x, center.y, tip.x, tip.y, paint);
    }

    /**
     * Set azimuth from user position
     * @param azimuth
     */
    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
        this.invalidate();
    }
    
    /**
     * Set all camera field
     *
     * @param data
     */
    public void setGeosData(GeoSpatialData data) {
        // Null data resets the marker to north with the default view angle.
        if (data != null) {
            this.azimuth = data.getAzimuth();
            this.horizontalViewAngle = data.getHorizontalViewAngle();
        } else {
            this.azimuth = 0;
            this.horizontalViewAngle = DEFAULT_ANGLE;
        }
        this.invalidate();
    }
}
