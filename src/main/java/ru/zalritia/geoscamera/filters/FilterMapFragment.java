/*
 * Full-screen map on which the user pans and zooms until the wanted area sits inside the fixed
 * border view. The host calls setInitialArea and setSelectionListener before adding the fragment.
 * onCreateView builds the map, and the layout callback then moves the camera to the initial
 * rectangle, outlined in red, or to the supplied location. confirmSelection converts the border's
 * screen corners to map coordinates and reports them through BoundsSelectionListener.
 */
package ru.zalritia.geoscamera.filters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import ru.zalritia.geoscamera.R;

public class FilterMapFragment
  extends Fragment
  implements ViewTreeObserver.OnGlobalLayoutListener
{

  /**
   * Area to show at start; when null, the camera uses location instead.
   */
  private LatLngBounds bounds;

  private Location location;

  private GoogleMap map;

  /**
   * Saved in onAttach for the resource lookup in onGlobalLayout.
   */
  private Activity activity;

  private BoundsSelectionListener listener;

  private ViewBorderFilter borderView;

  private MapView mapView;

  /**
   * The global layout listener fires on every layout pass, so this flag limits the camera set-up
   * to the first one.
   */
  private boolean layoutReady;

  /**
   * The border's edges are pixel positions in its parent, and Projection turns the bottom-left and
   * top-right pixels into coordinates. The builder then orders them into southwest and northeast
   * corners.
   */
  private LatLngBounds computeVisibleBounds()
  {
    int top = borderView.getTop();
    int bottom = borderView.getBottom();
    int right = borderView.getRight();
    int left = borderView.getLeft();

    Point bl = new Point(left, bottom);
    Point tr = new Point(right, top);
    Projection proj = map.getProjection();
    LatLng bottomLeft = proj.fromScreenLocation(bl);
    LatLng topRight = proj.fromScreenLocation(tr);

    return new LatLngBounds.Builder().include(topRight).include(bottomLeft).build();
  }

  /**
   * With no listener set, the computed rectangle is dropped.
   */
  public void confirmSelection()
  {
    LatLngBounds newBounds = computeVisibleBounds();
    if (listener != null)
    {
      listener.onBoundsSelected(newBounds);
    }
  }

  public void setInitialArea(LatLngBounds bounds, Location location)
  {
    this.bounds = bounds;
    this.location = location;
  }

  public void setSelectionListener(BoundsSelectionListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_map, null);
    borderView = (ViewBorderFilter) view.findViewById(R.id.view_border);

    mapView = (MapView) view.findViewById(R.id.mview_big);
    // MapView needs its lifecycle calls passed in by hand; onCreate and onResume are made here
    // immediately so the map is live when the view is returned, and the fragment passes on the rest.
    mapView.onCreate(savedInstanceState);
    mapView.onResume();

    mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    MapsInitializer.initialize(getActivity());

    map = mapView.getMap();
    // With rotation and tilt off, north stays up, so the border's screen rectangle matches a
    // latitude/longitude rectangle.
    map.getUiSettings().setRotateGesturesEnabled(false);
    map.getUiSettings().setTiltGesturesEnabled(false);

    map.getUiSettings().setScrollGesturesEnabled(true);
    map.getUiSettings().setZoomGesturesEnabled(true);

    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause()
  {
    mapView.onPause();
    super.onPause();
  }

  @Override
  public void onDestroyView()
  {
    mapView.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  /**
   * Same camera logic as the activity's preview: zoom 0 on the known location with a marker, or on
   * 0,0; with bounds, the camera fits them with 30-pixel padding and outlines them.
   */
  @Override
  public void onGlobalLayout()
  {
    if (layoutReady)
    {
      return;
    }
    layoutReady = true;
    if (bounds == null)
    {
      if (location != null)
      {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, /*zoom*/0));
        map.addMarker(new MarkerOptions().position(latLng));
      }
      else if (location == null)
      {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), /*zoom*/0));
      }
    }
    else
    {
      map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, /*padding*/30));

      PolygonOptions options = new PolygonOptions();
      options.add(bounds.northeast,
                  new LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
                  bounds.southwest,
                  new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
      options.strokeColor(Color.RED);
      options.fillColor(activity.getResources().getColor(R.color.filter_zone_transparent));
      options.strokeWidth(3);

      map.addPolygon(options);
    }

  }
}
