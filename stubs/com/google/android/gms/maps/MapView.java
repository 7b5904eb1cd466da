// Stand-in for the Google Maps Android API class MapView: a plain view that draws its GoogleMap.
// A tap calls the map's click listener; a drag moves the map, a pinch zooms it and a two-finger
// twist turns it, as far as the map's UiSettings allow.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {

    private static final String STATE_KEY = "com.google.android.gms.maps.MapView.camera.";

    private final GoogleMap map;
    private final GestureDetector gestures;
    private boolean twoFingers;
    private double fingerDistance;
    private double fingerAngle;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.click(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (map.getUiSettings().scrollGestures) {
                    map.moveCamera(CameraUpdateFactory.scrollBy(distanceX, distanceY));
                }
                return true;
            }
        });
    }

    /** Puts back the camera saved by onSaveInstanceState, if the bundle holds one. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] saved = savedInstanceState.getDoubleArray(STATE_KEY + getId());
            if (saved != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(saved[0], saved[1]), (float) saved[2], (float) saved[3], (float) saved[4])));
            }
        }
    }

    /** The plain map holds no renderer or network work to start again. */
    public void onResume() {
    }

    /** The plain map holds no renderer or network work to stop. */
    public void onPause() {
    }

    /** The plain map keeps no cache to free. */
    public void onLowMemory() {
    }

    /** Drops the listener and callback calls still queued. */
    public void onDestroy() {
        map.cancelPending();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY + getId(), new double[] { camera.target.latitude,
                camera.target.longitude, camera.zoom, camera.tilt, camera.bearing });
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() >= 2 && action != MotionEvent.ACTION_POINTER_UP) {
            double dx = event.getX(1) - event.getX(0);
            double dy = event.getY(1) - event.getY(0);
            double distance = Math.hypot(dx, dy);
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            if (twoFingers && action == MotionEvent.ACTION_MOVE) {
                turnAndZoom(distance, angle);
            }
            twoFingers = true;
            fingerDistance = distance;
            fingerAngle = angle;
        } else {
            twoFingers = false;
        }
        gestures.onTouchEvent(event);
        return true;
    }

    /** Fingers spread apart zoom in; fingers turned clockwise turn the map clockwise. */
    private void turnAndZoom(double distance, double angle) {
        UiSettings settings = map.getUiSettings();
        CameraPosition camera = map.getCameraPosition();
        float zoom = camera.zoom;
        float bearing = camera.bearing;
        if (settings.zoomGestures && fingerDistance > 0 && distance > 0) {
            zoom += (float) (Math.log(distance / fingerDistance) / Math.log(2));
        }
        if (settings.rotateGestures) {
            double turn = angle - fingerAngle;
            if (turn > 180) {
                turn -= 360;
            } else if (turn < -180) {
                turn += 360;
            }
            bearing -= (float) turn;
        }
        if (zoom != camera.zoom || bearing != camera.bearing) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(camera.target, zoom, camera.tilt, bearing)));
        }
    }
}
