/*
 * onDraw and onTouchEvent work out the same strip from the view height and padding, inset at each
 * end by an eighth of the height, so any change to that geometry must be made in both. setColor
 * and setCurAlpha only redraw; the listener hears only alpha changes made by touch.
 */
package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Alpha strip of the colour dialog: a ramp from transparent to the opaque base colour over a
 * checkerboard, with a marker at the current alpha (0 at the left, 255 at the right). Touching or
 * dragging along the strip sets the alpha and reports it to the listener.
 */
public class HsvAlphaSelectorView extends View {
	private static final int CHECKER_SIZE = 8;

	private int color = Color.BLACK;
	/**
	 * Kept within 0..255 by setCurAlpha and onTouchEvent.
	 */
	private int curAlpha = 255;
	private AlphaChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF strip = new RectF();

	public HsvAlphaSelectorView(Context context) {
		super(context);
	}

	public HsvAlphaSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Base colour of the ramp; its own alpha is ignored.
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setCurAlpha(int alpha) {
		curAlpha = Math.max(0, Math.min(255, alpha));
		invalidate();
	}

	public int getCurAlpha() {
		return curAlpha;
	}

	public void setOnAlphaChangedListener(AlphaChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 32 dp, e.g. 64 px at density 2; resolveSize lets an exact or smaller at-most spec
		// override it.
		int height = (int) (32 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset so the marker, stroked this wide, stays inside the view at alpha 0 and 255; e.g. a
		// height of 64 px gives 8 px.
		float markerHalf = getHeight() / 8f;
		strip.set(getPaddingLeft() + markerHalf, getPaddingTop(),
				getWidth() - getPaddingRight() - markerHalf, getHeight() - getPaddingBottom());
		// Padding and inset can leave no room, and then nothing is drawn.
		if (strip.width() <= 0 || strip.height() <= 0) {
			return;
		}
		// checkerboard, so that transparency shows
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		for (int x = 0; x * CHECKER_SIZE < strip.width(); x++) {
			for (int y = 0; y * CHECKER_SIZE < strip.height(); y++) {
				paint.setColor((x + y) % 2 == 0 ? Color.WHITE : Color.LTGRAY);
				canvas.drawRect(strip.left + x * CHECKER_SIZE, strip.top + y * CHECKER_SIZE,
						Math.min(strip.right, strip.left + (x + 1) * CHECKER_SIZE),
						Math.min(strip.bottom, strip.top + (y + 1) * CHECKER_SIZE), paint);
			}
		}
		// The base colour's own alpha is replaced, so the ramp runs from the same RGB at alpha 0
		// to it fully opaque.
		int opaque = color | 0xFF000000;
		paint.setShader(new LinearGradient(strip.left, 0, strip.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
		canvas.drawRect(strip, paint);
		paint.setShader(null);

		// marker: a dark line with light edges at the current alpha
		float x = strip.left + strip.width() * curAlpha / 255f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(markerHalf);
		paint.setColor(Color.WHITE);
		canvas.drawLine(x, strip.top, x, strip.bottom, paint);
		// The narrower black stroke must come after the white one, or the white would cover it.
		paint.setStrokeWidth(markerHalf / 2);
		paint.setColor(Color.BLACK);
		canvas.drawLine(x, strip.top, x, strip.bottom, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// ACTION_MASK drops the pointer index bits; CANCEL and other actions go to super.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float markerHalf = getHeight() / 8f;
			float left = getPaddingLeft() + markerHalf;
			float width = getWidth() - getPaddingRight() - markerHalf - left;
			if (width <= 0) {
				return false;
			}
			// Maps the touch to alpha, e.g. a touch halfway across gives round(127.5) = 128;
			// touches past either end are clamped.
			int alpha = Math.round((event.getX() - left) * 255f / width);
			alpha = Math.max(0, Math.min(255, alpha));
			// Drags that stay on the same step neither redraw nor call the listener again.
			if (alpha != curAlpha) {
				curAlpha = alpha;
				invalidate();
				if (listener != null) {
					listener.onAlphaChanged(this, curAlpha);
				}
			}
			// Consuming ACTION_DOWN keeps the MOVE and UP events of the gesture coming to this
			// view.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
