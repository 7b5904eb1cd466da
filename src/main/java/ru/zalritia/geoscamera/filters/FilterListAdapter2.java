/*
 * Backs the gallery list with the .gdom files in the filters directory, sorted by FileSorter's
 * secondary comparator, where each row position is the file's index. Every row loads its file
 * through FilterLoader to show the name and an optional description. A checkbox matching the
 * list's checked state is shown only while the fragment's action mode is active.
 */
package ru.zalritia.geoscamera.filters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;

class FilterListAdapter2 extends BaseAdapter {
	
	final FiltersGalleryFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Indexed by list position and replaced as a whole on each reload.
	 */
	private File[] files;
	
	/**
	 * Reads fragment.getActivity(), so the adapter must be built while the fragment is attached.
	 */
	public FilterListAdapter2(FiltersGalleryFragment fragment, String parentClassName){
		this.fragment = fragment;
		files = StorageDirs.
				getFiltersDir().
					listFiles(new EntryFilter("gdom"));
		
		FileSorter.sortBySecondaryComparator(files);
		inflater = (LayoutInflater) 
				fragment.getActivity().
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public File getFile(int position) {
		return files[position];
	}
	
	/**
	 * Call this after files are added or removed on disk. It notifies the list so the rows are
	 * rebuilt.
	 */
	public void reloadFiles(){
		files = StorageDirs.
				getFiltersDir().
					listFiles(new EntryFilter("gdom"));
		
		FileSorter.sortBySecondaryComparator(files);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {		
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay the same across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder2 viewHolder;
		
		// The holder is created once per inflated row and recovered from the view tag when the row
		// is reused.
		if(convertView == null){
			convertView = inflater.
					inflate(R.layout.list_item_filter, null);
			viewHolder = new FilterViewHolder2(this);
			viewHolder.nameView  = (TextView) 
					convertView.findViewById(R.id.txt_filter_name);
			viewHolder.descView  = (TextView) 
					convertView.findViewById(R.id.txt_filter_desc);
			
			viewHolder.checkBox  = (CheckBox) 
					convertView.findViewById(R.id.chb_filter_check);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (FilterViewHolder2) convertView.getTag();
		}
		
		
		// The file is parsed on every bind, including when scrolling brings a row back into view.
		Filter data = FilterLoader.loadFilter(getFile(position));
		if(data != null){
			viewHolder.nameView.setText(data.getName());
			
			String desc = data.getDesc();
			if(!TextUtils.isEmpty(desc)){
				viewHolder.descView.setText(desc);					
				viewHolder.descView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.descView.setVisibility(View.GONE);
			}			
			
		}else{
			viewHolder.nameView.setText(getFile(position).getName());
			viewHolder.descView.setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the row's layout the same whether or not selection
		// is active.
		int vis = fragment.actionMode != null ? View.VISIBLE : View.INVISIBLE;
		viewHolder.checkBox.setVisibility(vis);
		viewHolder.checkBox.
			setChecked(fragment.listView.isItemChecked(position));
		
		return convertView;
	}
	
}
