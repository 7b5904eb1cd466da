/*
 * Callback that receives the map rectangle a user confirmed in FilterMapFragment.
 */
package ru.zalritia.geoscamera.filters;

import com.google.android.gms.maps.model.LatLngBounds;

public interface BoundsSelectionListener
{

  void onBoundsSelected(LatLngBounds bounds);
}
