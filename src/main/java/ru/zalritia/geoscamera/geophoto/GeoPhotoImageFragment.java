package ru.zalritia.geoscamera.geophoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import image.zoom.touch.view.widget.DisplayType;
import image.zoom.touch.view.widget.ZoomImageView;
import ru.zalritia.geoscamera.App;

/**
 * Shows one photo file in a zoomable view fitted to the screen.
 */
public class GeoPhotoImageFragment extends Fragment {
	private final String TAG = "GeosPhotoImageFragment";
	private final boolean debugEnabled = App.debugMode && false;
	private ZoomImageView imageView;
	private File photoFile;
	
	public GeoPhotoImageFragment() {}
	
	/**
	 * The path goes through the arguments bundle, so it survives the fragment being recreated;
	 * onCreate reads it back and expects it to be present.
	 */
	public static GeoPhotoImageFragment newInstance(String pathName) {
		GeoPhotoImageFragment newFragment = new GeoPhotoImageFragment();
        Bundle bundle = new Bundle();
		bundle.putString("geosphoto_path", pathName);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String path = bundle.getString("geosphoto_path");
        photoFile = new File(path);
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ZoomImageView(getActivity());
		imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		imageView.setImageFile(photoFile);
		return imageView;
	}

	/**
	 * Releases the image view's resources along with the view; a new view and image are created in
	 * onCreateView if needed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageView.release();
	}
	
}
