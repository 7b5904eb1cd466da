/*
 * Caches a recycled view's children: list rows fill the thumbnail, name and check box, and grid
 * cells fill the thumbnail and selector.
 */
package ru.zalritia.geoscamera.geophoto;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
    final PhotoListAdapter adapter;
    
    ImageView thumbnail;
	TextView nameView;
	CheckBox checkBox;
    View selector;
    
    ViewHolder(PhotoListAdapter adapter){
    	this.adapter = adapter;
    }
    
}
