package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.drawing.PointMarkerRenderer;
import ru.zalritia.geoscamera.objects.drawing.PointsPolygonRenderer;
import ru.zalritia.geoscamera.objects.drawing.RectangleMeasureDrawer;
import ru.zalritia.geoscamera.objects.drawing.SectorRenderer;
import ru.zalritia.geoscamera.objects.drawing.ShapeRenderer;
import ru.zalritia.geoscamera.objects.types.MapObject;

/**
 * Overlay over the map of the geo-object screen while the object follows the map centre. On every
 * draw it projects the object with the current map state and draws a grid with the "step_grid"
 * spacing in metres from the object's origin, the object with its rotated axes, and a target sight
 * at the centre of the view (the camera target, where the object is placed).
 */
public class ObjectWithTargetView extends View {
	/** About 111111 metres in one degree of latitude, as in the object types. */
	private static final double METERS_PER_DEGREE = 111111.0;

	private Geoobject geoobject;
	private GoogleMap map;
	private ColorSettings colorSettings;
	private ShapeRenderer renderer;
	private int rendererType = -1;
	private Bitmap buffer;

	public ObjectWithTargetView(Context context) {
		super(context);
	}

	public ObjectWithTargetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObject(Geoobject geoobject) {
		this.geoobject = geoobject;
		invalidate();
	}

	public void setMap(GoogleMap map) {
		this.map = map;
		invalidate();
	}

	public void setColorSettings(ColorSettings colorSettings) {
		this.colorSettings = colorSettings;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map == null || geoobject == null || geoobject.getObject() == null
				|| geoobject.getCurrentLocation() == null || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		MapObject object = geoobject.getObject();
		if (!ObjectGraphView.canDraw(object)) {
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
		if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		buffer.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(buffer);

		Point anchor = geoobject.getPointLocationGeoobject(map);
		renderer.setPoints(geoobject.getProjectionFromMap(map), anchor);
		drawGrid(c, anchor, colors);
		renderer.drawObject(c, object);
		renderer.drawCoordinates(c, object, geoobject.getAngleRotation(), 1f, colors);
		drawTarget(c, colors);
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	/**
	 * Grid lines parallel to the view's edges through the object's origin, one grid step apart; the
	 * pixels in a step come from projecting the step north of the object's location.
	 */
	private void drawGrid(Canvas canvas, Point anchor, ColorSettings colors) {
		float step = ObjectCoordinateSystemView.gridStep(getContext());
		if (!(step > 0)) {
			return;
		}
		LatLng location = geoobject.getCurrentLocation();
		Point north = map.getProjection().toScreenLocation(
				new LatLng(location.latitude + step / METERS_PER_DEGREE, location.longitude));
		float stepPx = (float) Math.hypot(north.x - anchor.x, north.y - anchor.y);
		// a step of a few pixels would only paint the view over
		if (!(stepPx >= 4)) {
			return;
		}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(colors.getGridWigth().intValue());
		paint.setColor(parseColor(colors.getGridColor(), Color.GRAY));
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		for (float x = anchor.x - (float) Math.floor(anchor.x / stepPx) * stepPx; x <= width; x += stepPx) {
			canvas.drawLine(x, 0, x, height, paint);
		}
		for (float y = anchor.y - (float) Math.floor(anchor.y / stepPx) * stepPx; y <= height; y += stepPx) {
			canvas.drawLine(0, y, width, y, paint);
		}
	}

	/**
	 * A sight at the centre of the view: a ring and four ticks, light and wide first, then dark and
	 * a pixel narrower.
	 */
	private void drawTarget(Canvas canvas, ColorSettings colors) {
		int lineWidth = colors.getTargetLineWigth().intValue();
		boolean dashed = colors.getTargetLineStyle() == ColorSettings.LINE_STILE_DASH;
		Paint light = new Paint(Paint.ANTI_ALIAS_FLAG);
		light.setStyle(Paint.Style.STROKE);
		light.setColor(parseColor(colors.getTargetColorLight(), Color.YELLOW));
		light.setStrokeWidth(lineWidth);
		Paint dark = new Paint(light);
		dark.setColor(parseColor(colors.getTargetColorDark(), Color.RED));
		dark.setStrokeWidth(Math.max(1, lineWidth - 1));
		if (dashed) {
			light.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
			dark.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
		}
		float cx = canvas.getWidth() / 2f;
		float cy = canvas.getHeight() / 2f;
		float r = Math.min(canvas.getWidth(), canvas.getHeight()) / 20f;
		Paint[] paints = {light, dark};
		for (int i = 0; i < paints.length; i++) {
			canvas.drawCircle(cx, cy, r, paints[i]);
			canvas.drawLine(cx - 2 * r, cy, cx - r / 2, cy, paints[i]);
			canvas.drawLine(cx + r / 2, cy, cx + 2 * r, cy, paints[i]);
			canvas.drawLine(cx, cy - 2 * r, cx, cy - r / 2, paints[i]);
			canvas.drawLine(cx, cy + r / 2, cx, cy + 2 * r, paints[i]);
		}
	}

	/**
	 * Colours are stored as ARGB hex strings such as "ffff0000".
	 */
	private static int parseColor(String hex, int fallback) {
		try {
			return (int) Long.parseLong(hex, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static ShapeRenderer createRenderer(int type) {
		switch (type) {
		case 0:
			return new PointMarkerRenderer();
		case 1:
			return new RectangleMeasureDrawer();
		case 2:
			return new SectorRenderer();
		case 3:
			return new PointsPolygonRenderer();
		}
		return null;
	}
}
