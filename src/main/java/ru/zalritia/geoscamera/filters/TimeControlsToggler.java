/*
 * Keeps the time dialog's controls in step with its infinity checkbox. When it is checked, the tab
 * host, each tab indicator with its title, and both pickers are disabled. When it is unchecked
 * they are enabled again. The dialog also calls it directly to force the checkbox into a given
 * state.
 */
package ru.zalritia.geoscamera.filters;

import android.widget.CompoundButton;
import android.widget.TextView;

class TimeControlsToggler 
	implements CompoundButton.OnCheckedChangeListener{
	
	final FilterTimeDialogFragment dialog;

	TimeControlsToggler(FilterTimeDialogFragment fragment) {
		this.dialog = fragment;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
		
		buttonView.setChecked(isChecked);
		dialog.tabHost.setEnabled(!isChecked);			    				    		
	    int count = dialog.tabHost.getTabWidget().getTabCount();
	    
	    for(int i = 0; i < count; i++){
	    	dialog.tabHost.getTabWidget().
	    		getChildAt(i).setEnabled(!isChecked);
	    	
	    	((TextView)dialog.tabHost.getTabWidget().getChildAt(i).
	    		findViewById(android.R.id.title)).setEnabled(!isChecked);
	    }
	    
	    dialog.datePicker.setEnabled(!isChecked);
	    dialog.timePicker.setEnabled(!isChecked);
	    
	}
}
