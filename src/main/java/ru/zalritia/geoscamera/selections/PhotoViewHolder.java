/*
 * Holds a grid cell's image view and its checked-state overlay, stored as the cell's tag so that
 * recycled cells skip findViewById.
 */
package ru.zalritia.geoscamera.selections;

import android.view.View;
import android.widget.ImageView;

class PhotoViewHolder{
	ImageView imageView;
	View selectorView;
	
	final PhotoGridAdapter adapter;

	PhotoViewHolder(PhotoGridAdapter adapter) {
		this.adapter=adapter;	
	}		
}
