package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import ru.zalritia.geoscamera.objects.drawing.CircleRenderer;
import ru.zalritia.geoscamera.objects.drawing.MarkerRenderer;
import ru.zalritia.geoscamera.objects.drawing.PolygonRenderer;
import ru.zalritia.geoscamera.objects.drawing.RectangleDrawer;
import ru.zalritia.geoscamera.objects.drawing.ShapeRenderer;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;

/**
 * Square thumbnail of a map object in list rows: the shape fitted to the view by the renderer of
 * its type (0 marker, 1 rectangle, 2 circle, 3 polygon). The renderers size the drawing from the
 * canvas, so it is drawn into a square bitmap of the view's size first.
 */
public class ObjectGraphView extends View {
	private MapObject object;
	private ShapeRenderer renderer;
	private int rendererType = -1;
	private Bitmap buffer;

	public ObjectGraphView(Context context) {
		super(context);
	}

	public ObjectGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObject(MapObject object) {
		this.object = object;
		invalidate();
	}

	/**
	 * A thumbnail that is not editable takes no clicks or focus, so the list row under it gets
	 * them.
	 */
	public void setEditable(boolean editable) {
		setClickable(editable);
		setFocusable(editable);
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
		// the marker renderer leaves a 20 px margin
		if (object == null || side <= 20 || !canDraw(object)) {
			return;
		}
		if (rendererType != object.getType()) {
			renderer = createRenderer(object.getType());
			rendererType = object.getType();
		}
		if (renderer == null) {
			return;
		}
		if (buffer == null || buffer.getWidth() != side) {
			buffer = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		}
		buffer.eraseColor(Color.TRANSPARENT);
		renderer.drawObject(new Canvas(buffer), object);
		canvas.drawBitmap(buffer, (getWidth() - side) / 2, (getHeight() - side) / 2, null);
	}

	/**
	 * A marker of an unknown kind has no icon, and a circle without a radius has no size.
	 */
	static boolean canDraw(MapObject object) {
		switch (object.getType()) {
		case 0:
			return ((MarkerObject) object).getIntTypeMarker() >= 0;
		case 2:
			return ((CircleObject) object).getRadius() > 0;
		}
		return true;
	}

	private static ShapeRenderer createRenderer(int type) {
		switch (type) {
		case 0:
			return new MarkerRenderer();
		case 1:
			return new RectangleDrawer();
		case 2:
			return new CircleRenderer();
		case 3:
			return new PolygonRenderer();
		}
		return null;
	}
}
