/*
 * Backs the report list with the .pdf files found in the fragment's reportsDir. The file array is
 * read in the constructor and again on refresh, which also sorts it by the fragment's sortType and
 * notifies the list. getView fills one row per file with its name and a checkbox. The checkbox's
 * visibility follows the fragment's action mode, and its state mirrors the list view's checked
 * positions.
 */
package ru.zalritia.geoscamera.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.FileSorter;

class ReportListAdapter extends BaseAdapter {
    final ReportListFragment fragment;
    /**
     * Field initializers run before the constructor body, so this filter already exists for the
     * first listFiles call.
     */
    private FileFilter pdfFilter = createFilter();
    /**
     * This can be null, because File.listFiles returns null when the directory cannot be listed;
     * getCount treats that case as an empty list.
     */
    private File[] files;
    private LayoutInflater inflater;

    public ReportListAdapter(ReportListFragment fragment) {
        super();
        this.fragment = fragment;
        // The constructor does not sort, so rows keep listFiles' order until refresh or sort runs.
        this.files = fragment.reportsDir.listFiles(pdfFilter);
        this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private FileFilter createFilter() {
        return new PdfFileFilter(this);
    }

    public void refresh() {
        this.files = fragment.reportsDir.listFiles(pdfFilter);
        this.sort(fragment.sortType);
        this.notifyDataSetChanged();
    }

    /**
     * Sorts files in place: 0 is natural order, 1 the tertiary comparator, 2 the primary and 3 the
     * secondary. Any other value leaves the current order.
     */
    public void sort(int order) {
        switch (order) {
            case 0: {
                FileSorter.sortNatural(files);
                break;
            }
            case 1: {
                FileSorter.sortByTertiaryComparator(files);
                break;
            }
            case 2: {
                FileSorter.sortByPrimaryComparator(files);
                break;
            }
            case 3: {
                FileSorter.sortBySecondaryComparator(files);
                break;
            }
        }
    }

    /**
     * A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public File getFile(int position) {
        return this.files[position];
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
        // The position doubles as the id, so an id points at a different file once refresh
        // reorders or changes the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder views = null;
        View itemView = null;
        // Holder reuse: a row is inflated and tagged with a new ReportViewHolder only when the
        // list has no recycled view to offer.
        if (convertView == null) {
            itemView = (RelativeLayout) inflater.inflate(R.layout.list_item_reports, null);

            views = new ReportViewHolder(this);
            views.nameView = (TextView) itemView.findViewById(R.id.txt_report_name);
            views.checkBox = (CheckBox) itemView.findViewById(R.id.chb_report_check);

            itemView.setTag(views);
        } else {
            itemView = convertView;
            views = (ReportViewHolder) itemView.getTag();
        }

        File file = files[position];
        views.nameView.setText(file.getName());
        // INVISIBLE keeps the checkbox's space in the row while no action mode is active.
        int visibility = this.fragment.actionMode != null ? View.VISIBLE : View.INVISIBLE;
        views.checkBox.setVisibility(visibility);
        views.checkBox.setChecked(this.fragment.listView.isItemChecked(position));

        return itemView;
    }
}
