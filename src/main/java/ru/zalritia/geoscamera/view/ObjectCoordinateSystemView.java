package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.drawing.GridRenderer;
import ru.zalritia.geoscamera.objects.drawing.MarkerRenderer2;
import ru.zalritia.geoscamera.objects.drawing.PolygonDrawer;
import ru.zalritia.geoscamera.objects.drawing.RectangleOverlay;
import ru.zalritia.geoscamera.objects.drawing.ShapeRenderer;
import ru.zalritia.geoscamera.objects.types.MapObject;

/**
 * Preview of the edited object on the editor screen: the shape fitted to a square, a grid with the
 * "step_grid" spacing in metres (none while the step is not positive), and the X/Y axes through
 * the object's origin in the colours of the colour settings.
 */
public class ObjectCoordinateSystemView extends View {
	private MapObject object;
	private ColorSettings colorSettings;
	private ShapeRenderer renderer;
	private int rendererType = -1;
	private Bitmap buffer;

	public ObjectCoordinateSystemView(Context context) {
		super(context);
	}

	public ObjectCoordinateSystemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColorSettings(ColorSettings colorSettings) {
		this.colorSettings = colorSettings;
		invalidate();
	}

	/**
	 * Redraws even for the object already shown, which the editor passes again after changing it
	 * in place.
	 */
	public void setObject(MapObject object) {
		this.object = object;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		int side = w == 0 ? h : (h == 0 ? w : Math.min(w, h));
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int side = Math.min(getWidth(), getHeight());
		if (object == null || side <= 20 || !ObjectGraphView.canDraw(object)) {
			return;
		}
		if (rendererType != object.getType()) {
			renderer = createRenderer(object.getType());
			rendererType = object.getType();
		}
		if (renderer == null) {
			return;
		}
		ColorSettings colors = colorSettings != null ? colorSettings : ColorSettings.createBaseValue();
		if (buffer == null || buffer.getWidth() != side) {
			buffer = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		}
		buffer.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(buffer);
		renderer.setColorSettings(colors);
		// drawObject first: it finds the origin that the grid and the axes start from
		renderer.drawObject(c, object);
		float step = gridStep(getContext());
		if (step > 0) {
			renderer.drawScaled(c, object, step);
		}
		renderer.drawCoordinates(c, object, 0, 1f, colors);
		canvas.drawBitmap(buffer, (getWidth() - side) / 2, (getHeight() - side) / 2, null);
	}

	/**
	 * The grid step in metres, 0 when the preference does not hold a number.
	 */
	static float gridStep(Context context) {
		try {
			return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context)
					.getString("step_grid", String.valueOf(1000f)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static ShapeRenderer createRenderer(int type) {
		switch (type) {
		case 0:
			return new MarkerRenderer2();
		case 1:
			return new RectangleOverlay();
		case 2:
			return new GridRenderer();
		case 3:
			return new PolygonDrawer();
		}
		return null;
	}
}
