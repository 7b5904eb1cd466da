// Stand-in for the Google Maps Android API class GoogleMap: the map shown by a MapView. It keeps
// the camera, the map type and the shapes and markers added, and draws them plainly over a
// background colour that stands for the map type. Camera moves are made at once; listeners and
// callbacks are called afterwards from the main thread's queue.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** Circles, polygons and polylines, in the order added. */
    private final List<Object> shapes = new ArrayList<Object>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private Bitmap defaultMarker;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };

    /** Several moves in a row give one call, with the camera as it is when the call is made. */
    private boolean cameraChangePending;
    private final Runnable cameraChanged = new Runnable() {
        @Override
        public void run() {
            cameraChangePending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        }
    };

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, redraw);
        shapes.add(circle);
        redraw.run();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, redraw);
        shapes.add(polyline);
        redraw.run();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, redraw);
        shapes.add(polygon);
        redraw.run();
        return polygon;
    }

    /** Removes every marker and shape. */
    public void clear() {
        shapes.clear();
        markers.clear();
        redraw.run();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(getProjection());
        // The zoom is clamped to this stub's fixed range and the bearing is wrapped into 0 to 360,
        // but the tilt goes through unchanged, whereas the real map also limits the tilt.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        float bearing = (next.bearing % 360 + 360) % 360;
        camera = new CameraPosition(next.target, zoom, next.tilt, bearing);
        redraw.run();
        if (!cameraChangePending) {
            cameraChangePending = true;
            handler.post(cameraChanged);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The move is made at once; callback.onFinish follows the camera-change call. */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        // The camera jumps straight to the new position and onCancel is never called, since no
        // later move can interrupt this one; the real map animates over time and calls onCancel
        // when another move stops the animation.
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // The duration is ignored here, while the real map animates for that many milliseconds.
        animateCamera(update, callback);
    }

    public float getMaxZoomLevel() {
        // This is a fixed 21 here, while the real maximum depends on the camera position and the
        // map type, and satellite or terrain maps often allow less.
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** For the camera as it is now and the view's present size. */
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    /** Draws the map at the view's size now and hands the picture over from the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    void click(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreen(x, y));
        }
    }

    /** Stops the calls still queued, for a map that is going away. */
    void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        cameraChangePending = false;
    }

    /**
     * The background colour of the map type; shapes over it from the lowest z-index up (in the
     * order added where equal); markers over all.
     */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        canvas.drawColor(backgroundColor());
        List<Object> ordered = new ArrayList<Object>(shapes);
        Collections.sort(ordered, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Float.compare(zIndexOf(a), zIndexOf(b));
            }
        });
        for (Object shape : ordered) {
            if (shape instanceof Circle) {
                drawCircle(canvas, projection, ((Circle) shape).getOptions());
            } else if (shape instanceof Polygon) {
                PolygonOptions options = ((Polygon) shape).getOptions();
                drawPath(canvas, projection, options.getPoints(), true, options.getFillColor(),
                        options.getStrokeColor(), options.getStrokeWidth());
            } else {
                PolylineOptions options = ((Polyline) shape).getOptions();
                drawPath(canvas, projection, options.getPoints(), false, Color.TRANSPARENT,
                        options.getColor(), options.getWidth());
            }
        }
        for (Marker marker : markers) {
            drawMarker(canvas, projection, marker.getOptions());
        }
    }

    private int backgroundColor() {
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                return 0xFFECE8DF;
            case MAP_TYPE_SATELLITE:
                return 0xFF3B4A32;
            case MAP_TYPE_TERRAIN:
                return 0xFFD9E4C6;
            case MAP_TYPE_HYBRID:
                return 0xFF4F5E45;
            default:
                return 0xFFF2F2F2;
        }
    }

    private static float zIndexOf(Object shape) {
        if (shape instanceof Circle) {
            return ((Circle) shape).getZIndex();
        } else if (shape instanceof Polygon) {
            return ((Polygon) shape).getZIndex();
        }
        return ((Polyline) shape).getZIndex();
    }

    private static void drawCircle(Canvas canvas, Projection projection, CircleOptions options) {
        double[] center = projection.toScreen(options.getCenter());
        float radius = (float) (options.getRadius() / projection.metresPerPixel(options.getCenter().latitude));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.getFillColor());
        canvas.drawCircle((float) center[0], (float) center[1], radius, paint);
        if (options.getStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(options.getStrokeWidth());
            paint.setColor(options.getStrokeColor());
            canvas.drawCircle((float) center[0], (float) center[1], radius, paint);
        }
    }

    private static void drawPath(Canvas canvas, Projection projection, List<LatLng> points, boolean closed,
            int fillColor, int strokeColor, float strokeWidth) {
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            double[] point = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo((float) point[0], (float) point[1]);
            } else {
                path.lineTo((float) point[0], (float) point[1]);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (closed) {
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
    }

    /** The marker's image with its anchor on the position; a flat marker turns with the map. */
    private void drawMarker(Canvas canvas, Projection projection, MarkerOptions options) {
        Bitmap image = options.getIcon() != null ? options.getIcon().getBitmap() : null;
        if (image == null) {
            image = defaultMarker(projection.density);
        }
        double[] point = projection.toScreen(options.getPosition());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, options.getAlpha())) * 255));
        canvas.save();
        if (options.isFlat()) {
            canvas.rotate(-camera.bearing, (float) point[0], (float) point[1]);
        }
        canvas.drawBitmap(image, (float) point[0] - options.getAnchorU() * image.getWidth(),
                (float) point[1] - options.getAnchorV() * image.getHeight(), paint);
        canvas.restore();
    }

    /** A red pin whose tip is at the bottom middle, for markers given no image. */
    private Bitmap defaultMarker(float density) {
        if (defaultMarker == null) {
            int width = Math.max(1, Math.round(20 * density));
            int height = Math.max(1, Math.round(30 * density));
            defaultMarker = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(defaultMarker);
            float r = width / 2f;
            Path pin = new Path();
            pin.moveTo(r, height);
            pin.lineTo(r * 0.25f, r * 1.5f);
            pin.lineTo(r * 1.75f, r * 1.5f);
            pin.close();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFD93025);
            canvas.drawPath(pin, paint);
            canvas.drawCircle(r, r, r, paint);
            paint.setColor(0xFF7A1A14);
            canvas.drawCircle(r, r, r * 0.35f, paint);
        }
        return defaultMarker;
    }
}
