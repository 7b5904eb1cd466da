/*
 * Dialog for choosing one filter boundary time, with a date tab, a time tab and a checkbox that
 * stands for an unbounded time. The request code given to newInstance picks the seconds value and
 * the checkbox label. setInitialTime only takes effect if it is called before the dialog view is
 * built, because initialTime is read once there. On save, the picker values are combined into
 * epoch milliseconds, or null when the checkbox is checked, and handed to the listener.
 */
package ru.zalritia.geoscamera.filters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.timepicker.TimePicker;

import ru.zalritia.geoscamera.R;

public class FilterTimeDialogFragment extends DialogFragment 
	implements View.OnClickListener {
			
	/**
	 * Receives the chosen time. It may stay null, in which case the result is dropped.
	 */
	private TimeSelectedListener listener;
	private TimeControlsToggler	 checkedChangeListener;
	private CheckBox 			 infinityCheckBox;

	/**
	 * Package-visible so TimeControlsToggler can enable and disable these controls directly.
	 */
	TabHost						 tabHost;
	DatePicker					 datePicker;
	TimePicker					 timePicker;
	
	/**
	 * Dialog initially should display this time 
	 * on a time picker and a date picker
	 */
	private Long				 initialTime;
	
	/**
	 * The key for passing a {@code timeDialogRequest} argument to the dialog
	 */
	private static final String	 ARG_REQUEST  =  "key_time_dialog_request";
	
	/**
	 * Request code the dialog was started with
	 */
	private int					 timeDialogRequest;
	
	/**
	 * Seconds used when building the selected time:
	 * 0 for a start time and 59 for an end time.
	 */
	private int					 seconds;
	
	/**
	 * Stores the request code in the arguments bundle so it is read back when the view is built.
	 * 101 selects the start-time case and 100 the end-time case.
	 */
	public static FilterTimeDialogFragment newInstance(int timeDialogRequest){
		FilterTimeDialogFragment fragment = new FilterTimeDialogFragment();
		Bundle bundleExtras = new Bundle();
		bundleExtras.putInt(ARG_REQUEST, timeDialogRequest);
		fragment.setArguments(bundleExtras);
		return fragment;
	}
	
	/**
	 * Puts shownTime on both pickers and unchecks the infinity box. A null time means unbounded,
	 * so the box is checked and the pickers show the current time instead. The toggler call also
	 * enables or disables the tabs and pickers to match.
	 */
	private void updateViews(Long shownTime){
		Calendar calendar = Calendar.getInstance();
		if(shownTime != null){
			calendar.setTimeInMillis(shownTime);
			checkedChangeListener.onCheckedChanged(infinityCheckBox, false);
		}else{
			calendar.setTimeInMillis(System.currentTimeMillis());
			checkedChangeListener.onCheckedChanged(infinityCheckBox, true);
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR),
				  		 calendar.get(Calendar.MONTH),
				  		 calendar.get(Calendar.DAY_OF_MONTH));
			
		// HOUR_OF_DAY runs from 0 to 23, which matches the 24-hour view set when the dialog is
		// built.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}
	
	/**
	 * A null date is passed on unchanged and means no bound.
	 */
	private void notifyResult(Long date){
		if(listener != null){			
			listener.onTimeSelected(date);						
		}
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A missing argument falls back to 101, the start-time case.
		timeDialogRequest = getArguments().getInt(ARG_REQUEST, 101);
		
		LayoutInflater layoutInflater = (LayoutInflater)
							getActivity().getSystemService
								(Context.LAYOUT_INFLATER_SERVICE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
									  R.style.Geos_Alert);
		
		View contentView = layoutInflater.
				inflate(R.layout.dialog_filter_time, null);
				
		Button btnSave  = (Button) contentView.findViewById(R.id.btn_save);
		
		tabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
		// setup() is required before tabs can be added to a TabHost taken from an inflated layout.
		tabHost.setup();
		
		datePicker  = (DatePicker) contentView.findViewById(R.id.date_picker);  	
    	datePicker.setCalendarViewShown(false);
	
		timePicker  = (TimePicker) contentView.findViewById(R.id.time_picker);  	
		timePicker.setIs24HourView(true);
		  	   
	    // Date tab TabSpec
	    TabHost.TabSpec specs = tabHost.newTabSpec("tag1");    
	    View dateView = layoutInflater.inflate(
	    					R.layout.apptheme_tab_indicator_holo, 
	    					tabHost.getTabWidget(), false);    		
   		((TextView)dateView.findViewById(android.R.id.title)).
   			setText(R.string.date);
   		
	    // Each tab's content is an existing view id in the same layout, so the pickers themselves
	    // become the tab pages.
	    specs.setIndicator(dateView);
	    specs.setContent(R.id.date_picker);
	    tabHost.addTab(specs);
	    
	    // Time tab TabSpec
	    specs = tabHost.newTabSpec("tag2");
	    View timeView = layoutInflater.inflate(
    					R.layout.apptheme_tab_indicator_holo, 
    					tabHost.getTabWidget(), false);    		
   		((TextView)timeView.findViewById(android.R.id.title)).
   			setText(R.string.time);
   		
	    specs.setIndicator(timeView);
	    specs.setContent(R.id.time_picker);
	    tabHost.addTab(specs);
	    
	    // The dialog opens on the date tab.
	    tabHost.setCurrentTabByTag("tag1");
	    
	    btnSave.setOnClickListener(this);
	    
	    // The toggler must exist before updateViews runs, because updateViews calls it directly.
	    checkedChangeListener = new TimeControlsToggler(this);
	    infinityCheckBox = (CheckBox) contentView.
	    		findViewById(R.id.chb_infinity);
	    infinityCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	
	
	    // A start time uses second 0 and an end time uses second 59, so a chosen end of 14:05
	    // becomes 14:05:59 and covers the whole minute. Any other code leaves seconds at 0 and
	    // keeps the checkbox text from the layout.
	    switch(timeDialogRequest){
	    	case 101:    			
				seconds = 0;
				infinityCheckBox.setText(getActivity().getResources().
					getString(R.string.filter_time_far_away_in_the_past));
	                
				break;
			case 100:
				seconds = 59;
				infinityCheckBox.setText(getActivity().getResources().
					getString(R.string.filter_time_far_away_in_the_future));
				
				break;
	    }
	    
		updateViews(initialTime);
		builder.setView(contentView);
		
		return builder.create();
	}

	/**
	 * Null means unbounded. The value is read only when the dialog view is built.
	 */
	public void setInitialTime(Long data) {
		initialTime = data;
	}
	
	public void setListener(TimeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the result in the default time zone. For example, 14:05 on the picked day with
	 * seconds 59 gives that day at 14:05:59 local time, in milliseconds.
	 */
	@Override
	public void onClick(View v) {		
		Long sourceDate = null;
		// A checked infinity box skips the pickers entirely and reports null.
		if(!infinityCheckBox.isChecked()){
			int year  = datePicker.getYear();
			int month = datePicker.getMonth();
			int day   = datePicker.getDayOfMonth();
			
			int hour  = timePicker.getCurrentHour();
			int min   = timePicker.getCurrentMinute();
			
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.set(year, month, day, hour, min, seconds);
			// Photo times have whole seconds, so the bound must too or an inclusive start fails.
			calendar.set(java.util.Calendar.MILLISECOND, 0);
			sourceDate = calendar.getTimeInMillis();
		}
		
		notifyResult(sourceDate);
		dismiss();
	}

}
