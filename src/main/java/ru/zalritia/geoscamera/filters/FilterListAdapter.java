/*
 * Lists the filter files in the filters directory for the selection dialog, sorted once when the
 * adapter is built, and binds each row to the name and description of the loaded filter. The
 * dialog supplies the activity used for inflation, the resources for colours and the active filter
 * name. A row whose file name equals that name gets the highlight colour.
 */
package ru.zalritia.geoscamera.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;

class FilterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * listFiles returns null when the directory cannot be listed, so files may be null, and
     * getCount then reports zero.
     */
    private File[] files = StorageDirs.getFiltersDir().listFiles(new EntryFilter("gdom"));
    private String activeFilter;
    final FilterSelectDialog dialog;

    public FilterListAdapter(FilterSelectDialog dialog, String activeFilter) {
        this.dialog = dialog;
        // The sort is done in place once, so a position keeps pointing at the same file for the
        // adapter's life.
        FileSorter.sortBySecondaryComparator(files);
        inflater = (LayoutInflater) dialog.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activeFilter = activeFilter;
    }

    public File getFile(int position) {
        return files[position];
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, which stays consistent because files is never reassigned
        // after construction.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FilterViewHolder holder;
        // The holder kept in the view's tag lets a recycled row skip the findViewById lookups that
        // a newly inflated row needs.
        if(view == null) {
            view = inflater.inflate(R.layout.list_item_filter, null);
            holder = new FilterViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.txt_filter_name);
            holder.descText = (TextView) view.findViewById(R.id.txt_filter_desc);
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }

        if(getFile(position) != null){
            // The file is parsed again every time the row is bound, and only the bare file name,
            // not the path, is compared with the active filter.
            Filter filter = FilterLoader.loadFilter(getFile(position));
            // If the filter fails to load, the row shows the file name with the plain background.
            if(filter != null) {
                holder.nameText.setText(filter.getName());
                holder.descText.setText(filter.getDesc());
                if(activeFilter == null) {
                    view.setBackgroundColor(dialog.getResources().getColor(android.R.color.background_light));
                } else if(getFile(position).getName().equals(activeFilter)) {
                    view.setBackgroundColor(dialog.getResources().getColor(R.color.geos_color));
                } else {
                    view.setBackgroundColor(dialog.getResources().getColor(android.R.color.background_light));
                }
            } else {
                holder.nameText.setText(getFile(position).getName());
                holder.descText.setText("");
                view.setBackgroundColor(dialog.getResources().getColor(android.R.color.background_light));
            }
        } else {
            if(activeFilter == null) {
                view.setBackgroundColor(dialog.getResources().getColor(R.color.geos_color));
            }
        }
        return view;
    }
}
