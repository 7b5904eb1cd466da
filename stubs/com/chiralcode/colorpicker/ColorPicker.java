// Stand-in for com.chiralcode.colorpicker.ColorPicker (chiralcode's colour wheel view): a hue and
// saturation wheel (hue by angle, saturation by distance from the centre, full brightness). A touch
// picks the colour under the finger; a ring marks the current colour.
package com.chiralcode.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Square: the smaller of the two sizes offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f;
        float cy = h / 2f;
        huePaint.setShader(new SweepGradient(cx, cy, HUES, null));
        saturationPaint.setShader(new RadialGradient(cx, cy, Math.max(radius(), 1f), Color.WHITE, 0x00FFFFFF,
                Shader.TileMode.CLAMP));
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth() * 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, saturationPaint);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) Math.cos(angle) * hsv[1] * radius;
        float y = cy + (float) Math.sin(angle) * hsv[1] * radius;
        canvas.drawCircle(x, y, markerPaint.getStrokeWidth() * 2, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        float radius = radius();
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Screen y grows downwards, so the angle runs clockwise like the sweep of hues.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360;
        }
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        color = Color.HSVToColor(new float[]{hue, saturation, 1f});
        invalidate();
        return true;
    }
}
