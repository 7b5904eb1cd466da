/*
 * Handles taps on the photo action-mode buttons and forwards each one to the gallery fragment:
 * creating a selection or a report, opening the photos map, sharing, or sending to a chosen
 * connection. Creating a selection or a report first checks free space and shows a long toast
 * instead when there is too little.
 */
package ru.zalritia.geoscamera.geophoto;

import android.view.View;
import android.widget.Toast;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.selections.SaveSelectionDialog;
import ru.zalritia.geoscamera.util.AppInfo;

class MenuClickListener implements View.OnClickListener{
	final GeoPhotoActionModeCallback owner;
	
	MenuClickListener(GeoPhotoActionModeCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_button_selection_create:
			if (!AppInfo.hasEnoughSpace()) {
		        Toast.makeText(owner.gallery.getActivity(), R.string.error_not_free_space_on_memory_card, Toast.LENGTH_LONG).show();
		        return;
		    }
			// With no photo selected the tap does nothing. Otherwise the save dialog reports the
			// entered name back through the gallery's dialog listener.
			if (owner.gallery.selectedFiles.size()>0){
				SaveSelectionDialog selectionDialog = new SaveSelectionDialog();
				selectionDialog.setListener(owner.gallery.dialogListener);
				// Only the folder is passed; a null name makes the dialog offer a numbered one.
				selectionDialog.setData(null, null, owner.gallery.projectDir);
				selectionDialog.show(owner.gallery.getFragmentManager(), "selection_dialog");
			}
			break;

		case R.id.menu_button_report_create:
			if(!AppInfo.hasEnoughSpace()){
		        Toast.makeText(owner.gallery.getActivity(), R.string.error_not_free_space_on_memory_card, Toast.LENGTH_LONG).show();
		        return;
		    }
			owner.gallery.openReport();
			break;

		case R.id.menu_button_geophotos_map:
			owner.gallery.showBunchViewer();
			break;

		case R.id.menu_button_share:
			owner.gallery.exportPhotos();
			break;

		case R.id.menu_button_send_email:
			owner.gallery.showConnectionList();
			break;
		}
		
	}

}
