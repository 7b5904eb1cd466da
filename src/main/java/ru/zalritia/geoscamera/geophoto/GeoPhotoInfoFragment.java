/*
 * Shows a photo's stored details in a scrolling form with three sections: the sensor record, the
 * user record and facts about the image file. The photo travels as a Parcelable in the arguments,
 * is read back in onCreate and is laid out in onCreateView. Each section is filled only when the
 * photo reports that data. The sensor and user sections use the same view IDs and the same
 * formatters, each section looked up inside its own block.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.OrientationManager;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.SizeFormatter;

public class GeoPhotoInfoFragment extends Fragment {
	private final String TAG = "GeosPhotoInfoFragment";
	private final boolean debugEnabled = App.debugMode && false;
	/**
	 * Set once in onCreate from the arguments; while it is null, nothing is filled in.
	 */
	private GeoPhoto photo;
	
	public GeoPhotoInfoFragment() {}
	
	/**
	 * Putting the photo in the arguments bundle instead of a field lets it survive the system
	 * recreating the fragment; for this, GeoPhoto must be Parcelable.
	 */
	public static GeoPhotoInfoFragment newInstance(GeoPhoto photo) {
		GeoPhotoInfoFragment newFragment = new GeoPhotoInfoFragment();
        Bundle bundle = new Bundle();
		bundle.putParcelable("parcelable_geos_photo", photo);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, photo stays null and onCreateView returns the bare layout.
        if (args != null) {
        	photo = (GeoPhoto) args.getParcelable("parcelable_geos_photo");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the XML root's layout attributes are not applied against a
		// container; the fragment manager attaches the returned view itself.
		ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_geosphoto_info, null);
		if (photo != null) {
			LinearLayout imageInfoBlock = (LinearLayout) rootView.findViewById(R.id.image_info_block);
			LinearLayout sensorDataBlock = (LinearLayout) rootView.findViewById(R.id.sensor_data_block);
			LinearLayout userDataBlock = (LinearLayout) rootView.findViewById(R.id.user_data_block);
			// The sensor block is made visible only here, and only when the photo has sensor data.
			if (photo.hasSensorData()) {
				sensorDataBlock.setVisibility(View.VISIBLE);
				GeoSpatialData gsd = photo.getSensorData();
				// Both data blocks use the same view IDs, so every lookup goes through its own
				// block; a lookup from rootView would find the first match in the hierarchy.
				TextView tvLatitude = (TextView) sensorDataBlock.findViewById(R.id.tv_latitude);
				TextView tvLongitude = (TextView) sensorDataBlock.findViewById(R.id.tv_longitude);
				TextView tvAltitude = (TextView) sensorDataBlock.findViewById(R.id.tv_altitude);
				TextView tvSatellites = (TextView) sensorDataBlock.findViewById(R.id.tv_satellites);
				TextView tvAzimuth = (TextView) sensorDataBlock.findViewById(R.id.tv_azimuth);
				TextView tvPitch = (TextView) sensorDataBlock.findViewById(R.id.tv_pitch);
				TextView tvRoll = (TextView) sensorDataBlock.findViewById(R.id.tv_roll);
				TextView tvHorizontalViewAngle = (TextView) sensorDataBlock.findViewById(R.id.tv_hor_view_angle);
				TextView tvVerticalViewAngle = (TextView) sensorDataBlock.findViewById(R.id.tv_ver_view_angle);
				TextView tvZoom = (TextView) sensorDataBlock.findViewById(R.id.tv_zoom);
				TextView tvProgramName = (TextView) sensorDataBlock.findViewById(R.id.tv_program_name);
				TextView tvProgramLocalName = (TextView) sensorDataBlock.findViewById(R.id.tv_program_Local_name);
				TextView tvProgramVersionName = (TextView) sensorDataBlock.findViewById(R.id.tv_program_version_name);
				TextView tvProgramVersionCode = (TextView) sensorDataBlock.findViewById(R.id.tv_program_version_code);
				TextView tvGeneratonDate = (TextView) sensorDataBlock.findViewById(R.id.tv_generation_date);
				TextView tvDeviceName = (TextView) sensorDataBlock.findViewById(R.id.tv_device_name);
				TextView tvDeviceImei = (TextView) sensorDataBlock.findViewById(R.id.tv_device_imei);
				TextView tvSerialNumber = (TextView) sensorDataBlock.findViewById(R.id.tv_device_serial_number);
				TextView tvOS = (TextView) sensorDataBlock.findViewById(R.id.tv_device_os);
				// Latitude and longitude use different formatter variants, and each is given the
				// location accuracy.
				String latitude = CoordinateFormatter.formatCoordinateWithAccuracy(gsd.getLatitude(), gsd.getLocationAccuracy());
				String longitude = CoordinateFormatter.formatCoordinateWithAccuracyText(gsd.getLongitude(), gsd.getLocationAccuracy());
				String altitude = CoordinateFormatter.formatAltitude(gsd.getAltitude());
				String satellites = CoordinateFormatter.formatInteger(gsd.getSatellitesNumber());
				String azimuth = CoordinateFormatter.formatDegrees(gsd.getAzimuth());
		        String pitch = CoordinateFormatter.formatDegreesRounded(gsd.getPitch());
		        String roll = CoordinateFormatter.formatDegreesInt(gsd.getRoll());
		        // The view angles go through the azimuth formatters.
		        String horizontalViewAngle = CoordinateFormatter.formatAzimuth(gsd.getHorizontalViewAngle());
		        String verticalViewAngle = CoordinateFormatter.formatAzimuthText(gsd.getVerticalViewAngle());
		        String zoom = CoordinateFormatter.formatZoom(gsd.getZoom());
				tvLatitude.setText(latitude);
				tvLongitude.setText(longitude);
				tvAltitude.setText(altitude);
				tvSatellites.setText(satellites);
				tvAzimuth.setText(azimuth);
				tvPitch.setText(pitch);
				tvRoll.setText(roll);
				tvHorizontalViewAngle.setText(horizontalViewAngle);
				tvVerticalViewAngle.setText(verticalViewAngle);
				tvZoom.setText(zoom);
				// Program and device fields are plain strings from the record and are set as they
				// are.
				tvProgramName.setText(gsd.getProgramName());
				tvProgramLocalName.setText(gsd.getProgramLocalName());
				tvProgramVersionName.setText(gsd.getProgramVersionName());
				// The version code is converted to a string because setText with an int would be
				// read as a string resource ID.
				tvProgramVersionCode.setText(Integer.toString(gsd.getProgramVersionCode()));
				tvGeneratonDate.setText(gsd.getGenerationDate());
				tvDeviceName.setText(gsd.getDeviceName());
				tvDeviceImei.setText(gsd.getDeviceImei());
				tvSerialNumber.setText(gsd.getDeviceSerialNumber());
				tvOS.setText(gsd.getDeviceOS());
			}
			// The user block is filled the same way, from the user record, only when one is
			// present.
			if (photo.hasUserData()) {
				userDataBlock.setVisibility(View.VISIBLE);
				// getUserData returns the same GeoSpatialData type as the sensor record, so the
				// fields match one for one.
				GeoSpatialData gsd = photo.getUserData();
				TextView tvLatitude = (TextView) userDataBlock.findViewById(R.id.tv_latitude);
				TextView tvLongitude = (TextView) userDataBlock.findViewById(R.id.tv_longitude);
				TextView tvAltitude = (TextView) userDataBlock.findViewById(R.id.tv_altitude);
				TextView tvSatellites = (TextView) userDataBlock.findViewById(R.id.tv_satellites);
				TextView tvAzimuth = (TextView) userDataBlock.findViewById(R.id.tv_azimuth);
				TextView tvPitch = (TextView) userDataBlock.findViewById(R.id.tv_pitch);
				TextView tvRoll = (TextView) userDataBlock.findViewById(R.id.tv_roll);
				TextView tvHorizontalViewAngle = (TextView) userDataBlock.findViewById(R.id.tv_hor_view_angle);
				TextView tvVerticalViewAngle = (TextView) userDataBlock.findViewById(R.id.tv_ver_view_angle);
				TextView tvZoom = (TextView) userDataBlock.findViewById(R.id.tv_zoom);
				TextView tvProgramName = (TextView) userDataBlock.findViewById(R.id.tv_program_name);
				TextView tvProgramLocalName = (TextView) userDataBlock.findViewById(R.id.tv_program_Local_name);
				TextView tvProgramVersionName = (TextView) userDataBlock.findViewById(R.id.tv_program_version_name);
				TextView tvProgramVersionCode = (TextView) userDataBlock.findViewById(R.id.tv_program_version_code);
				TextView tvGeneratonDate = (TextView) userDataBlock.findViewById(R.id.tv_generation_date);
				TextView tvDeviceName = (TextView) userDataBlock.findViewById(R.id.tv_device_name);
				TextView tvDeviceImei = (TextView) userDataBlock.findViewById(R.id.tv_device_imei);
				TextView tvSerialNumber = (TextView) userDataBlock.findViewById(R.id.tv_device_serial_number);
				TextView tvOS = (TextView) userDataBlock.findViewById(R.id.tv_device_os);
				String latitude = CoordinateFormatter.formatCoordinateWithAccuracy(gsd.getLatitude(), gsd.getLocationAccuracy());
				String longitude = CoordinateFormatter.formatCoordinateWithAccuracyText(gsd.getLongitude(), gsd.getLocationAccuracy());
				String altitude = CoordinateFormatter.formatAltitude(gsd.getAltitude());
				String satellites = CoordinateFormatter.formatInteger(gsd.getSatellitesNumber());
				String azimuth = CoordinateFormatter.formatDegrees(gsd.getAzimuth());
		        String pitch = CoordinateFormatter.formatDegreesRounded(gsd.getPitch());
		        String roll = CoordinateFormatter.formatDegreesInt(gsd.getRoll());
		        String horizontalViewAngle = CoordinateFormatter.formatAzimuth(gsd.getHorizontalViewAngle());
		        String verticalViewAngle = CoordinateFormatter.formatAzimuthText(gsd.getVerticalViewAngle());
		        String zoom = CoordinateFormatter.formatZoom(gsd.getZoom());
				tvLatitude.setText(latitude);
				tvLongitude.setText(longitude);
				tvAltitude.setText(altitude);
				tvSatellites.setText(satellites);
				tvAzimuth.setText(azimuth);
				tvPitch.setText(pitch);
				tvRoll.setText(roll);
				tvHorizontalViewAngle.setText(horizontalViewAngle);
				tvVerticalViewAngle.setText(verticalViewAngle);
				tvZoom.setText(zoom);
				tvProgramName.setText(gsd.getProgramName());
				tvProgramName.setText(gsd.getProgramName());
				tvProgramLocalName.setText(gsd.getProgramLocalName());
				tvProgramVersionName.setText(gsd.getProgramVersionName());
				tvProgramVersionCode.setText(Integer.toString(gsd.getProgramVersionCode()));
				tvGeneratonDate.setText(gsd.getGenerationDate());
				tvDeviceName.setText(gsd.getDeviceName());
				tvDeviceImei.setText(gsd.getDeviceImei());
				tvSerialNumber.setText(gsd.getDeviceSerialNumber());
				tvOS.setText(gsd.getDeviceOS());
			}
			// The image block's visibility stays as the layout sets it; only its text fields are
			// filled here.
			if (photo.hasImageInfo()) {
				ImageInfo image = photo.getImageInfo();
				TextView tvName = (TextView) imageInfoBlock.findViewById(R.id.tv_image_name);
				TextView tvSize = (TextView) imageInfoBlock.findViewById(R.id.tv_image_size);
				TextView tvResolution = (TextView) imageInfoBlock.findViewById(R.id.tv_image_resolution);
				TextView tvOrientation = (TextView) imageInfoBlock.findViewById(R.id.tv_image_orientation);
				TextView tvDate = (TextView) imageInfoBlock.findViewById(R.id.tv_image_date_time);
				// The name comes from the photo itself, not from ImageInfo.
				tvName.setText(photo.getName());
				int width = image.getWidth();
				int height = image.getHeight();
				// Resolution is written only when both sides are positive, so an unknown size
				// leaves the layout's own text in place.
				if (width > 0 && height > 0) {
					tvResolution.setText(width + " x " + height);
				}
				// The size is a byte count turned into readable text by SizeFormatter, and the
				// orientation value is described as text by OrientationManager.
				tvSize.setText(SizeFormatter.formatByteSize(image.getSize()));
				tvOrientation.setText(OrientationManager.describeRotation(image.getOrientation()));
				// The original date text is shown as stored, with no formatting.
				tvDate.setText(image.getDateTimeOriginal());
			}
		}
		// The root is returned whether or not any section was filled.
		return rootView;
	}
	
}
