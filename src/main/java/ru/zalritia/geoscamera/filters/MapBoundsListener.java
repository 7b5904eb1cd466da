/*
 * Copies a rectangle picked on the map into the viewer's filter. The southwest corner gives the
 * left longitude and bottom latitude, and the northeast corner gives the top latitude and right
 * longitude. It then redraws the map and marks the filter as changed for the menu.
 */
package ru.zalritia.geoscamera.filters;

import com.google.android.gms.maps.model.LatLngBounds;

class MapBoundsListener implements BoundsSelectionListener{
	
	final FilterViewerActivity viewer;

	MapBoundsListener(FilterViewerActivity viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onBoundsSelected(LatLngBounds bounds) {
		viewer.filter.setLeftLong(bounds.southwest.longitude);
		viewer.filter.setTopLat(bounds.northeast.latitude);
		viewer.filter.setRightLong(bounds.northeast.longitude);
		viewer.filter.setBottomLat(bounds.southwest.latitude);
		// Runs after all four edges are set, so the centre comes from the new bounds.
		viewer.filter.setCenter();
		
		viewer.map.clear();
		viewer.initMap();
		viewer.mapShown = false;
		viewer.changed = true;
		viewer.invalidateOptionsMenu();
	}
	
}
