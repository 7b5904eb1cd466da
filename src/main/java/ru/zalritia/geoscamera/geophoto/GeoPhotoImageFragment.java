package ru.zalritia.geoscamera.geophoto;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;
import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.util.BitmapUtils;

/**
 * Shows one photo file in a zoomable view fitted to the screen.
 */
public class GeoPhotoImageFragment extends Fragment {
	private final String TAG = "GeosPhotoImageFragment";
	private final boolean debugEnabled = App.debugMode && false;
	private ImageViewTouch imageView;
	private File photoFile;
	private Bitmap photoBitmap;
	private int position;
	
	public GeoPhotoImageFragment() {}
	
	/**
	 * The path and the pager position go through the arguments bundle, so they survive the
	 * fragment being recreated; onCreate reads them back and expects the path to be present.
	 */
	public static GeoPhotoImageFragment newInstance(String pathName, int position) {
		GeoPhotoImageFragment newFragment = new GeoPhotoImageFragment();
        Bundle bundle = new Bundle();
		bundle.putString("geosphoto_path", pathName);
		bundle.putInt("geosphoto_position", position);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String path = bundle.getString("geosphoto_path");
        photoFile = new File(path);
        position = bundle.getInt("geosphoto_position");
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageViewTouch(getActivity(), null);
		imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		// The pager resets the zoom of the page it finds under this tag.
		imageView.setTag("image#" + position);
		// Decoded down to about the screen size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		photoBitmap = BitmapUtils.loadScaledBitmap(photoFile, metrics.widthPixels, metrics.heightPixels);
		// Turned upright by the EXIF orientation the camera wrote; files that are not images have
		// neither a bitmap nor image info.
		ImageInfo info = GeoPhotoCache.getInstance().getPhoto(photoFile.getAbsolutePath()).getImageInfo();
		if (photoBitmap != null && info != null)
			photoBitmap = BitmapUtils.rotateBitmap(photoBitmap, info.getOrientation());
		imageView.setImageBitmap(photoBitmap);
		return imageView;
	}

	/**
	 * Releases the image view's resources along with the view; a new view and image are created in
	 * onCreateView if needed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		imageView.clear();
		if (photoBitmap != null)
			photoBitmap.recycle();
	}
	
}
