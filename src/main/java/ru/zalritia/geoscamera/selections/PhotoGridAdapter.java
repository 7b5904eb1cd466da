/*
 * Backs the selection grid with the selection's photo files, resolved inside the project's photos
 * directory. At construction, names whose files are missing are dropped and passed to
 * SavePhotosTask so the stored selection is pruned; that task later calls reload, which rebuilds
 * the list from the pruned names. Each cell is a square of columnWidth pixels. Its image is loaded
 * asynchronously by the shared Universal Image Loader, and an overlay is shown when the grid
 * reports the position as checked.
 */
package ru.zalritia.geoscamera.selections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.zalritia.geoscamera.R;

class PhotoGridAdapter extends BaseAdapter {

	/**
	 * Indexed by grid position; getCheckedFiles and the viewer and report intents depend on this
	 * order.
	 */
	private File[] photos;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private int columnWidth;
	final SelectionFragment fragment;

	public PhotoGridAdapter(SelectionFragment fragment, int columnWidth) {
		this.fragment = fragment;
		SelectionActivity activity = fragment.activity;
		
		Selection selection = activity.getSelection();
		File projectDir = activity.getProjectDir();	
		String[] photosNames=selection.getPhotosNames();
		
		
		List<File> existingPhotos=new ArrayList<File>();
		List<File> nonExistentPhotos=new ArrayList<File>();
		
		// Existing and missing files are split here, so the first grid never shows a file that is
		// not on disk.
		for(File photo: SelectionBuilder.toFiles(photosNames, projectDir))
			if(photo.exists())
				existingPhotos.add(photo);
			else
				nonExistentPhotos.add(photo);
		
		if(nonExistentPhotos.size()>0){
			SavePhotosTask removeTask=new SavePhotosTask(fragment);
			File[] array=nonExistentPhotos.toArray(new File[nonExistentPhotos.size()]);
			// Pruning runs asynchronously, and this constructor returns before the selection file
			// is rewritten.
			removeTask.execute(array);
			
		}
		
		photos=existingPhotos.toArray(new File[existingPhotos.size()]);
	
		this.inflater = fragment.getActivity().getLayoutInflater();

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so only the first adapter configures it; later
		// adapters use that configuration.
		if (!imageLoader.isInited()) {
			initImageLoader();
		}

		this.columnWidth = columnWidth;
	}

	private void initImageLoader() {

		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // Power of two
				.cacheInMemory(true).cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				fragment.getActivity())
				.defaultDisplayImageOptions(options)
				.build();
		imageLoader.init(config);
	}

	public File getPhoto(int position) {
		return photos[position];
	}
	
	public void reload(){
		SelectionActivity activity = fragment.activity;
		
		Selection selection = activity.getSelection();
		File projectDir = activity.getProjectDir();	
		photos=SelectionBuilder.toFiles(selection.getPhotosNames(), projectDir);
		notifyDataSetChanged();		
	}

	public File[] getPhotos() {
		return photos;
	}

	@Override
	public int getCount() {
		return photos.length;
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public long getItemId(int position) {
		// Every id is 0, so only positions identify items in the grid callbacks.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PhotoViewHolder holder;
		// A new cell is sized to columnWidth by columnWidth, and its views are kept in a
		// PhotoViewHolder tag; a recycled cell reuses that tag.
		if (convertView == null) {

			view = inflater.inflate(R.layout.grid_item_geosphotos, null);
			// AbsListView.LayoutParams (int width, int height)
			view.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
					columnWidth));

			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_photo_image);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth,
					columnWidth));
			iv.setScaleType(ImageView.ScaleType.CENTER);

			View v = view.findViewById(R.id.iv_photo_image_selector);
			v.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth,
					columnWidth));

			holder = new PhotoViewHolder(this);

			holder.imageView = iv;
			holder.selectorView = v;
			view.setTag(holder);
		} else {			
			holder = (PhotoViewHolder) view.getTag();
		}

		File photoFile = getPhoto(position);
		String imagePath = null;
		if (photoFile != null)
			imagePath = "file://"
					+ photoFile.getAbsolutePath();

		imageLoader.displayImage(imagePath, holder.imageView);

		// The overlay follows the grid's check state, which is why code that changes checks calls
		// invalidateViews afterwards.
		if(fragment.gridView.isItemChecked(position))
			holder.selectorView.setVisibility(View.VISIBLE);
		else
			holder.selectorView.setVisibility(View.INVISIBLE);		
		
		return view;
	}

}
