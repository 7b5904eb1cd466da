/*
 * Click handler for the fill and border color controls of ObjectsViewerActivity's current object.
 * It records in targetId which preview image is being edited, reads that color from the object,
 * and opens a ColorPickerDialog seeded with it that reports to a ColorChangeListener for the same
 * activity. Nothing happens while the activity has no current object.
 */
package ru.zalritia.geoscamera.objects;

import android.support.v4.app.FragmentManager;
import android.view.View;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ColorPickerDialog;

class ColorTargetListener implements View.OnClickListener
{
	/**
	 * Both the layout id and the image id map to the image id, so getTargetId returns only
	 * im_fill_color or im_border_color, or the value left from an earlier click.
	 */
	private int targetId;
	
	public int getTargetId() {
		return targetId;
	}
	
	final ObjectsViewerActivity activity;
	
	ColorTargetListener(ObjectsViewerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		if (activity.currentObject != null)
		{
			// A view id other than the four handled here opens the picker with color 0 and keeps
			// the previous targetId.
			int color = 0;
			switch (view.getId())
			{
				case R.id.layout_fill_color:
				case R.id.im_fill_color:
					targetId = R.id.im_fill_color;
					color = activity.currentObject.getFillColor();					
					break;
				case R.id.layout_border:
				case R.id.im_border_color:
					targetId = R.id.im_border_color;
					color = activity.currentObject.getConturColor();
					break;
			}
			
			FragmentManager fm = activity.getSupportFragmentManager();
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog();		
			colorPickerDialog.configure(color, new ColorChangeListener(activity));		
			colorPickerDialog.show(fm, "color_dialog");
		}					
	}

}
