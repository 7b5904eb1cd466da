/*
 * Shows a dialog that lists the available filters under a "no filter" header row and reports the
 * user's choice to a FilterSelectListener. When there are no filters, it instead offers to open
 * the filter viewer. The project name and active filter travel in the arguments bundle set by
 * newInstance and are read back in onCreateDialog, which builds the adapter. Item clicks then map
 * a list position back to a file through the header-wrapping adapter.
 */
package ru.zalritia.geoscamera.filters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class FilterSelectDialog extends DialogFragment implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener{

    private FilterListAdapter adapter;
    private ListView listView;
    private String projectName;
    private String activeFilter;

    /**
     * This is held only in a field, not in the arguments, so a dialog recreated by the system has
     * no listener until setListener is called again. Clicks then only dismiss.
     */
    private FilterSelectListener listener;

    public static FilterSelectDialog newInstance(String projectName, String activeFilter){
        FilterSelectDialog dialog = new FilterSelectDialog();
        Bundle args = new Bundle();
        args.putString("project_name_add_filter", projectName);
        args.putString("key_active_filter", activeFilter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        projectName = args.getString("project_name_add_filter");
        activeFilter = args.getString("key_active_filter");
        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity(), R.style.Geos_Alert);
        adapter = new FilterListAdapter(this, activeFilter);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With zero filter files the list is replaced by a message whose OK button opens the
        // filter viewer and whose Cancel button only closes the dialog.
        if(adapter.getCount() == 0) {
            builder.setMessage(getResources().getString(R.string.filters_not_found));
            builder.setPositiveButton(R.string.dialog_btn_ok, this);
            builder.setNegativeButton(R.string.dialog_btn_cancel, this);
        } else {
            // The header row has no file behind it and stands for "no filter"
            View headerView = inflater.inflate(R.layout.list_item_filter, null);
            TextView nameText = (TextView) headerView.findViewById(R.id.txt_filter_name);
            TextView descText = (TextView) headerView.findViewById(R.id.txt_filter_desc);
            nameText.setText(R.string.filter_no_filters);
            descText.setVisibility(View.INVISIBLE);
            listView = new ListView(getActivity());
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            builder.setCustomView(listView);
        }
        return builder.create();
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // The stack holds GeosActivity's parents, then GeosActivity with the open_tab
                // extra, then FilterViewerActivity on top, so going back from the viewer lands in
                // the main activity.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
                stackBuilder.addParentStack(GeosActivity.class);

                Intent startMainActivity = new Intent(getActivity(), GeosActivity.class);
                startMainActivity.putExtra("open_tab", 3);
                stackBuilder.addNextIntent(startMainActivity);

                Intent startFilterViewer = new Intent(getActivity(), FilterViewerActivity.class);
                stackBuilder.addNextIntent(startFilterViewer);
                stackBuilder.startActivities();
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the wrapper that addHeaderView installs, not the field, so positions count the
        // header: position 0 is the header, whose item is null, and position 2 maps to files[1].
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        File clickedFilter = (File) adapter.getItem(position);
        if(clickedFilter != null){
            if(listener != null){
                listener.onFilterSelected(projectName, clickedFilter.getName());
            }
        } else {
            if(listener != null) {
                listener.onNoFilterSelected(projectName);
            }
        }
        dismiss();
    }
}
