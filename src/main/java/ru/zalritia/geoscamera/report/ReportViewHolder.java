/*
 * Holds a report row's name TextView and CheckBox, so getView can refill a recycled row without
 * finding the views again.
 */
package ru.zalritia.geoscamera.report;

import android.widget.CheckBox;
import android.widget.TextView;

class ReportViewHolder {
    final ReportListAdapter adapter;
    TextView nameView;
    CheckBox checkBox;
    
    ReportViewHolder(ReportListAdapter adapter){
        super();

        this.adapter = adapter;
    }
}
