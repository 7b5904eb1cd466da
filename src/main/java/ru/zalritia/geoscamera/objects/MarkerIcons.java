/*
 * Static tables: four type name strings and four arrays of two drawable resource ids each. The
 * icon arrays are shorter than typeNames.
 */
package ru.zalritia.geoscamera.objects;

import ru.zalritia.geoscamera.R;

public class MarkerIcons
{
	public static final String[] typeNames = {"Marker", "Rectangle", "Circle", "Polygon"};
	public static final int[] activeIcons  = {R.drawable.object_pin_report, R.drawable.object_line_new};
	public static final int[] reportIcons  = {R.drawable.object_line_2d_report, R.drawable.object_pin_report};
	public static final int[] defaultIcons = {R.drawable.object_line_2d, R.drawable.object_pin};
	/** Recolourable marker silhouettes indexed by MarkerObject.getIntTypeMarker(): 0 Pin, 1 Line. */
	public static final int[] ICON_RESOURCES = {R.drawable.object_pin, R.drawable.object_line_2d};
}
