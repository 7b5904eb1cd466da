/*
 * Binds each position of the sorted file array to a recycled row or cell, with a thumbnail loaded
 * from the file's URI. The image loader singleton is configured on first use with memory and disk
 * caching and power-of-two downsampling. The checked state shown on each view is read from the
 * owner's list or grid view. refreshFiles rereads the folder and setFiles takes a supplied array,
 * and both re-sort and notify the view.
 */
package ru.zalritia.geoscamera.geophoto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.FileSorter;

/**
 * Gallery adapter over the photo directory that serves either list rows or grid cells depending on
 * the owner's viewType.
 */
class PhotoListAdapter extends BaseAdapter {
	final GeoPhotoListFragment owner;
	
	/**
	 * Null when the folder cannot be listed, in which case getCount reports 0.
	 */
	private File[] files;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	/**
	 * Side length, in pixels, of each square grid cell and its thumbnail.
	 */
	private int thumbSize;
	
	public PhotoListAdapter(GeoPhotoListFragment owner, int thumbSize) {
		super();
		this.owner = owner;
		files = owner.geosPhotosDir.listFiles();
		sortFiles(owner.sortType);
		inflater = owner.getActivity().getLayoutInflater();
		
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so only the first adapter configures it and
		// later adapters reuse that setup.
		if (!imageLoader.isInited()){
			initImageLoader();
		}
		
		this.thumbSize = thumbSize;
	}
	
	private View getGridView(int position, View convertView){
		ViewHolder viewHolder;
    	float requiredSize = thumbSize;
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.grid_item_geosphotos, null);
    		// Cells are fixed squares, e.g. a thumbSize of 120 gives 120 by 120, and the thumbnail
    		// is drawn centred without scaling.
    		convertView.setLayoutParams(new AbsListView.LayoutParams((int)requiredSize, (int)requiredSize));
    		
    		ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_photo_image);
    		thumb.setLayoutParams(new RelativeLayout.LayoutParams((int)requiredSize, (int)requiredSize));
    		thumb.setScaleType(ImageView.ScaleType.CENTER);
    		View selector = convertView.findViewById(R.id.iv_photo_image_selector);
    		thumb.setLayoutParams(new RelativeLayout.LayoutParams((int)requiredSize, (int)requiredSize));
    		
    		viewHolder = new ViewHolder(this);
    		viewHolder.thumbnail = thumb;
    		viewHolder.selector = selector;
    		convertView.setTag(viewHolder);
    	}else{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	File file = getFile(position);
    	String uri = null;
		if (file != null) {
			uri = "file://" + file.getAbsolutePath();
		}
		
		imageLoader.displayImage(uri, viewHolder.thumbnail);
		
		// Grid selection is shown by the overlay view. It is set on every bind because a recycled
		// cell keeps its previous state.
		if (owner.gridView.isItemChecked(position)){
			viewHolder.selector.setVisibility(View.VISIBLE);
		}else{
			viewHolder.selector.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	private View getListView(int position, View convertView){
    	ViewHolder viewHolder;
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.list_item_geosphotos, null);
    		viewHolder = new ViewHolder(this);
    		viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_photo_image);
    		viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_photo_name);
    		viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chb_geosphoto_check);
    		convertView.setTag(viewHolder);
    	}else{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}

		File file = getFile(position);
		viewHolder.nameView.setText(file.getName());

		int visibility = View.INVISIBLE;
		if(owner.actionMode != null){
			visibility = View.VISIBLE;
		}
		viewHolder.checkBox.setVisibility(visibility);
		// Visibility and checked state are both reset on every bind, since a recycled row keeps
		// those of the position it showed before.
		viewHolder.checkBox.setChecked(owner.listView.isItemChecked(position));

		String uri = null;
		if (file != null) {
			uri = "file://" + file.getAbsolutePath();
		}
		
		imageLoader.displayImage(uri, viewHolder.thumbnail);
		
		return convertView;
    }
	
	final void clearImageCache(){
		imageLoader.clearMemoryCache();
	}
	
	private void initImageLoader() {	
		// Power-of-two sampling decodes images at half, a quarter and so on of their size, which
		// keeps thumbnail memory small.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        	.cacheInMemory(true)
        	.cacheOnDisc(true)
        	.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(owner.getActivity())
        	.defaultDisplayImageOptions(options)
        	.build();

		imageLoader.init(config);
	}

	public void refreshFiles(){
		files = owner.geosPhotosDir.listFiles();
		sortFiles(owner.sortType);
		notifyDataSetChanged();
	}
	
	/**
	 * Order 0 is natural, and 1, 2 and 3 use the tertiary, primary and secondary comparators in
	 * that order. Any other value, or a null array, leaves the files as listed.
	 */
	public void sortFiles(int sortOrder){
		if(files != null){
			switch(sortOrder){
			case 0:	//natural sort
				FileSorter.sortNatural(files);
				break;
			case 1:
				FileSorter.sortByTertiaryComparator(files);
				break;
			case 2:
				FileSorter.sortByPrimaryComparator(files);
				break;
			case 3:
				FileSorter.sortBySecondaryComparator(files);
				break;
			}
		}
	}
	
	public void setFiles(File[] files) {
		this.files = files;
		sortFiles(owner.sortType);
		notifyDataSetChanged();
	}
	
	/**
	 * Expects a position below getCount(), because the array is indexed directly.
	 */
	public File getFile(int position) {
		return files[position];
	}
	
	public File[] getFiles() {
		return files;
	}
	
	@Override
	public int getCount() {
		return files != null ? files.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the array is re-sorted or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Any viewType other than 0 or 1 returns null from getView.
		switch(owner.viewType){
		case 0: // List mode
			view = getListView(position, convertView);
			break;

		case 1: // Grid mode
			view = getGridView(position, convertView);
			break;
		}
		return view;
	}

}
