/*
 * Draws a photo's position and camera view on a Google map from a GeoSpatialData record, as a
 * colored dot, a line sector with arcs, or a filled fan. showSectorForType and showViewSector pick
 * the shape from the map's current zoom and whether both view angles are positive, then call one
 * drawing method. Each drawing method can clear the map first and returns the key points it
 * placed, center first. The color constants and index lookups form a fixed palette of eight
 * colors.
 */
package ru.zalritia.geoscamera.geophoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.util.GeoUtils;

public class GeoMapOverlays {
	/**
	 * Debug logging switch, read once from App when the class is initialized.
	 */
	private final static boolean DEBUG = App.debugMode;
	
	/**
	 * Six-digit colors parse with alpha 0xFF, so every palette entry is opaque.
	 */
	public final static int COLOR_BLUE = Color.parseColor("#1E3CF0");
	public final static int COLOR_RED_LIGHT = Color.parseColor("#FF1F1F");
	public final static int COLOR_RED = Color.parseColor("#FF0000");
	public final static int COLOR_GREEN = Color.parseColor("#69C427");
	public final static int COLOR_PURPLE = Color.parseColor("#872AFB");
	public final static int COLOR_CYAN = Color.parseColor("#00CAFF");
	public final static int COLOR_ORANGE = Color.parseColor("#FF8E17");
	public final static int COLOR_PINK = Color.parseColor("#FFC4FF");
	public final static int COLOR_YELLOW = Color.parseColor("#F4C000");
	public final static int COLOR_LIGHT_BLUE = Color.parseColor("#0093DD");

	/**
	 * Maps 0 to 7 onto the palette; any other index, negative ones included, gives red, the same
	 * as index 0.
	 */
	public static int getColorByIndex(int index) {
		int color = -1;
		switch (index) {
		case 0: 
			color = COLOR_RED;
			break;
		case 1: 
			color = COLOR_GREEN;
			break;
		case 2: 
			color = COLOR_PURPLE;
			break;
		case 3: 
			color = COLOR_CYAN;
			break;
		case 4: 
			color = COLOR_ORANGE;
			break;
		case 5: 
			color = COLOR_PINK;
			break;
		case 6: 
			color = COLOR_YELLOW;
			break;
		case 7: 
			color = COLOR_LIGHT_BLUE;
			break;
		default: color = COLOR_RED;
			break;
		}
		return color;
	}
	
	/**
	 * Same palette as getColorByIndex, split into a new three-element array of red, green and
	 * blue, each 0 to 255; out-of-range indices give red.
	 */
	public static int[] getRgbByIndex(int index) {
		int[] color = null;
		switch (index) {
		case 0: 
			color = new int[3];
			color[0] = Color.red(COLOR_RED);
			color[1] = Color.green(COLOR_RED);
			color[2] = Color.blue(COLOR_RED);
			break;
		case 1: 
			color = new int[3];
			color[0] = Color.red(COLOR_GREEN);
			color[1] = Color.green(COLOR_GREEN);
			color[2] = Color.blue(COLOR_GREEN);
			break;
		case 2: 
			color = new int[3];
			color[0] = Color.red(COLOR_PURPLE);
			color[1] = Color.green(COLOR_PURPLE);
			color[2] = Color.blue(COLOR_PURPLE);
			break;
		case 3: 
			color = new int[3];
			color[0] = Color.red(COLOR_CYAN);
			color[1] = Color.green(COLOR_CYAN);
			color[2] = Color.blue(COLOR_CYAN);
			break;
		case 4: 
			color = new int[3];
			color[0] = Color.red(COLOR_ORANGE);
			color[1] = Color.green(COLOR_ORANGE);
			color[2] = Color.blue(COLOR_ORANGE);
			break;
		case 5: 
			color = new int[3];
			color[0] = Color.red(COLOR_PINK);
			color[1] = Color.green(COLOR_PINK);
			color[2] = Color.blue(COLOR_PINK);
			break;
		case 6: 
			color = new int[3];
			color[0] = Color.red(COLOR_YELLOW);
			color[1] = Color.green(COLOR_YELLOW);
			color[2] = Color.blue(COLOR_YELLOW);
			break;
		case 7: 
			color = new int[3];
			color[0] = Color.red(COLOR_LIGHT_BLUE);
			color[1] = Color.green(COLOR_LIGHT_BLUE);
			color[2] = Color.blue(COLOR_LIGHT_BLUE);
			break;
		default: 
			color = new int[3];
			color[0] = Color.red(COLOR_RED);
			color[1] = Color.green(COLOR_RED);
			color[2] = Color.blue(COLOR_RED);
			break;
		}
		return color;
	}
	
	/**
	 * Draws a 32x32 filled dot with a black ring at the position and returns a one-element array
	 * holding that position; when clear is set the map is cleared before the dot is added.
	 */
	public static LatLng[] createLocationMarker(int color, GeoSpatialData gsd, GoogleMap map, boolean clear) {
		LatLng[] points = new LatLng[1];
		double latitude = gsd.getLatitude();
		double longitude = gsd.getLongitude();
		LatLng center = new LatLng(latitude, longitude);
		points[0] = center;
		
		// The fill covers the whole 32 pixel icon, and the ring at radius 14 with stroke 4 spans
		// radius 12 to 16, so it rims the dot's edge.
		Bitmap image = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(image);
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		c.drawCircle(16, 16, 16, p);
		Paint p2 = new Paint();
		p2.setColor(Color.BLACK);
		p2.setStrokeWidth(4f);
		p2.setStyle(Paint.Style.STROKE);
		c.drawCircle(16, 16, 14, p2);
		
		MarkerOptions mOpt = new MarkerOptions();
		mOpt.position(center);
		mOpt.alpha(0.9f);
		// A centered anchor puts the dot's middle on the position, and flat makes it lie on the
		// map surface instead of facing the screen.
		mOpt.anchor(0.5f, 0.5f);
		mOpt.flat(true);
		mOpt.icon(BitmapDescriptorFactory.fromBitmap(image));
		
		if (clear) {
			map.clear();
		}
		map.addMarker(mOpt);
		return points;
	}
	
	/**
	 * Draws a tiny circle at the center, two edge lines at distance 100 joined through the center,
	 * four arcs between the edges at distances 20, 40, 60 and 80, and an azimuth line of length
	 * 100 in colorAlt. Returns the center, the azimuth tip, the left edge and the right edge, in
	 * that order.
	 */
	public static LatLng[] createSector(int color, int colorAlt, GeoSpatialData gsd, GoogleMap map, boolean clear) {
		LatLng[] points = new LatLng[4];
		double latitude = gsd.getLatitude();
		double longitude = gsd.getLongitude();
		float accuracy = gsd.getLocationAccuracy();
		float azimuth = gsd.getAzimuth();
		float hva = gsd.getHorizontalViewAngle();
		// The view angle is split evenly around the azimuth; for example, azimuth 90 and hva 60
		// give edges at 60 and 120.
		float alpha1 = azimuth - hva / 2;	//left
		float alpha2 = azimuth + hva / 2;	//right
	    LatLng center = new LatLng(latitude, longitude);
	    points[0] = center;
	    CircleOptions co = new CircleOptions();
	    co.center(center);
	    co.radius(0.5d);
	    co.strokeWidth(0f);
	    co.fillColor(color);
	    PolylineOptions polLineAzimuth = new PolylineOptions();
	    polLineAzimuth.add(center);
	    points[1] = GeoUtils.offsetLatLng(center, 100.0f, azimuth); //top
	    polLineAzimuth.add(points[1]);
	    polLineAzimuth.width(3f);
	    polLineAzimuth.color(colorAlt);
	    PolylineOptions polLineSector = new PolylineOptions();
	    LatLng p1 = GeoUtils.offsetLatLng(center, 100.0f, alpha1);
	    LatLng p2 = GeoUtils.offsetLatLng(center, 100.0f, alpha2);
	    points[2] = p1;
	    points[3] = p2;
	    polLineSector.add(p1);
	    polLineSector.add(center);
	    polLineSector.add(p2);
	    polLineSector.width(3f);
	    polLineSector.color(color);
	    CircleOptions co1 = new CircleOptions();
	    co1.center(center);
	    co1.radius(accuracy);	//TODO учитывать это всё же?
	    co1.strokeWidth(3f);
	    co1.strokeColor(0xFF0000FF);
	    co1.fillColor(0x8833B5E5);
	    ArrayList<PolylineOptions> lines = new ArrayList<PolylineOptions>();
		// i runs from 1 to 4, one arc each. Each arc has 21 points, j from 0 to 20, stepping
		// hva/20 from the left edge, so with hva 60 the step is 3 and the last point lands on the
		// right edge at alpha1 + 60.
		for (int i = 1; i < 5; i++) {
			PolylineOptions line = new PolylineOptions();
			line.width(3f);
			line.color(color);
			float a = hva / 20;
			for (int j = 0; j <= 20; j++) {
				LatLng pos = GeoUtils.offsetLatLng(center, i * 20, alpha1 + j * a);
				line.add(pos);
			}
			lines.add(line);
		}
		// Clearing runs after all options are built and before any shape is added, so it removes
		// only what was on the map before this call.
		if (clear) {
			map.clear();
		}
		map.addCircle(co);
		map.addPolyline(polLineSector);
		for (PolylineOptions line : lines) {
			map.addPolyline(line);
		}
		map.addPolyline(polLineAzimuth);
	    return points;
	}
	
	/**
	 * Type 1 draws red lines with a blue azimuth line; type 0 and any other type draw the reverse.
	 * Above zoom 14.5, with both view angles positive, it draws createSector; otherwise it draws a
	 * dot in the main color.
	 */
	public static LatLng[] showSectorForType(GeoSpatialData gsd, GoogleMap map, boolean clear) {
		int colorMain = 0, colorAlt = 0;
		int gsdType = gsd.getGsdType();
		switch (gsdType) {
		case 0: 
			colorMain = COLOR_BLUE;
			colorAlt = COLOR_RED_LIGHT;
			break;
		case 1: 
			colorMain = COLOR_RED_LIGHT;
			colorAlt = COLOR_BLUE;
			break;
		default:
			colorMain = COLOR_BLUE;
			colorAlt = COLOR_RED_LIGHT;
			break;
		}
		float hva = gsd.getHorizontalViewAngle();
		float vva = gsd.getVerticalViewAngle();
		if (hva > 0 && vva > 0) {
			if (map.getCameraPosition().zoom > 14.5) {
				return createSector(colorMain, colorAlt, gsd, map, clear);
			} else {
				return createLocationMarker(colorMain, gsd, map, clear);
			}
		}
		return createLocationMarker(colorMain, gsd, map, clear);
	}
	
	/**
	 * Never clears the map, so repeated calls stack shapes. Mode 1 above zoom 16 draws the filled
	 * fan and mode 0 above zoom 14.5 draws the line sector; below those zooms, or without both
	 * angles, it draws a dot. Any other mode draws nothing and returns null.
	 */
	public static LatLng[] showViewSector(int color, int mode, GeoSpatialData gsd, GoogleMap map) {
		LatLng[] points = null;
		CameraPosition cp = map.getCameraPosition();
		if (DEBUG) Log.d("GeosMarker", "Zoom level = " + cp.zoom);
		float hva = gsd.getHorizontalViewAngle();
		float vva = gsd.getVerticalViewAngle();
		// mode 1 draws a filled sector, mode 0 draws sector lines
		switch (mode) {
		case 1: 
			if (hva > 0 && vva > 0) {
				if (cp.zoom > 16) {
					points = drawWideSector(gsd, map, false);
				} else {
					// Here the dot is light blue whatever color was passed; only the no-angle case
					// uses the given color.
					points = createLocationMarker(COLOR_LIGHT_BLUE, gsd, map, false);
				}
			} else {
				points = createLocationMarker(color, gsd, map, false);
			}
			break;
		case 0: 
			if (hva > 0 && vva > 0) {
				if (cp.zoom > 14.5) {
					points = createSector(color, color, gsd, map, false);
				} else {
					points = createLocationMarker(color, gsd, map, false);
				}
			} else {
				points = createLocationMarker(color, gsd, map, false);
			}
			break;
		default:
			break;
		}
		return points;
	}
	
	/**
	 * Draws a blue polygon from the center along a 21-point arc at distance 40, then black edge
	 * and azimuth lines at distance 50 that reach past the arc, then a light blue 10 meter circle
	 * at the center. Returns the same four points as createSector.
	 */
	public static LatLng[] drawWideSector(GeoSpatialData gsd, GoogleMap map, boolean clear) {
		LatLng[] points = new LatLng[4];
		double latitude = gsd.getLatitude();
		double longitude = gsd.getLongitude();
		float accuracy = gsd.getLocationAccuracy();
		float azimuth = gsd.getAzimuth();
		float hva = gsd.getHorizontalViewAngle();
		float alpha1 = azimuth - hva / 2;	//left
		float alpha2 = azimuth + hva / 2;	//right
		LatLng center = new LatLng(latitude, longitude);
		points[0] = center;
		CircleOptions co = new CircleOptions();
		co.center(center);
		co.radius(10);
		co.strokeWidth(4f);
		co.strokeColor(Color.BLACK);	
		
		PolylineOptions polLineAzimuth = new PolylineOptions();
		polLineAzimuth.add(center);
		points[1] = GeoUtils.offsetLatLng(center, 50.0f, azimuth); //top
		polLineAzimuth.add(points[1]);
		polLineAzimuth.width(3f);
		polLineAzimuth.color(Color.BLACK);
		
		PolylineOptions polLineSector = new PolylineOptions();
		LatLng p1 = GeoUtils.offsetLatLng(center, 50.0f, alpha1);
		LatLng p2 = GeoUtils.offsetLatLng(center, 50.0f, alpha2);
		points[2] = p1;
		points[3] = p2;
		polLineSector.add(p1);
		polLineSector.add(center);
		polLineSector.add(p2);
		polLineSector.width(4f);
		polLineSector.color(Color.BLACK);
		
		ArrayList<LatLng> polLine = new ArrayList<LatLng>(20);
		float a = hva / 20;
		for (int j = 0; j <= 20; j++) {
			LatLng pos = GeoUtils.offsetLatLng(center, 40.0f, alpha1 + j * a);
			polLine.add(pos);
		}
		int color = 0, colorAlt = 0;
		colorAlt = COLOR_LIGHT_BLUE;
		color = COLOR_BLUE;
		co.fillColor(colorAlt);
		if (clear) {
			map.clear();
		}
		
		// Starting and ending at the center closes the arc into a pie-slice shape.
		PolygonOptions polOptions = new PolygonOptions();
		polOptions.add(center);
		polOptions.addAll(polLine);
		polOptions.add(center);
		polOptions.strokeColor(Color.BLACK);
		polOptions.strokeWidth(4);
		polOptions.fillColor(color);

		Polygon pol = map.addPolygon(polOptions);
		Circle circle = map.addCircle(co);
		Polyline lineAz = map.addPolyline(polLineAzimuth);
		Polyline lineSec = map.addPolyline(polLineSector);
		// Explicit z-indices keep the polygon at the bottom, the lines above it and the center
		// circle on top, whatever order the shapes were added in.
		circle.setZIndex(2.0f);
		lineSec.setZIndex(1.0f);
		lineAz.setZIndex(1.0f);
		pol.setZIndex(0.0f);
		return points;
	}
	

}
