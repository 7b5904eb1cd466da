/*
 * Builds the file explorer's rows from the activity's current directory, mode, filter and depth,
 * reading them from the activity each time it fills its list. The constructor and reload fill the
 * list the same way: names are gathered by mode, sorted, and then the localized up label is
 * prepended when depth is zero or more. The item click listener moves currentDir and depth and
 * then calls reload, or it swaps items for the storage roots and notifies directly.
 */
package ru.zalritia.geoscamera.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Адаптер списка файлов/каталогов из FileExplorer'а
 * 
 */
class FileListAdapter extends BaseAdapter {

	final FileExplorerActivity activity;
	ArrayList<String> items;  // список файлов/каталогов
	private LayoutInflater inflater;
	
	/**
	 * Конструктор адаптера
	 */
	public FileListAdapter(FileExplorerActivity fileExplorerActivity) {
		super();
		this.activity = fileExplorerActivity;
		// Each mode yields a fresh list of names. DIRECTORIES asks StorageDirs for them, and
		// ALL_FILES takes every entry, turning a null listing into an empty list.
		switch (fileExplorerActivity.mode) {
		case DIRECTORIES:
			String[] dirItems = StorageDirs.listFileNames(fileExplorerActivity.currentDir);
			this.items = new ArrayList<String>(Arrays.asList(dirItems));
			break;
		case ALL_FILES:
			String[] allItems = fileExplorerActivity.currentDir.list();
			this.items = new ArrayList<String>(Arrays.asList(allItems != null ? allItems : new String[0]));
			break;
		case SAME_FILES:
			// SAME_FILES lists only names that pass the activity's filter. With no filter or a
			// null listing the list stays empty, and the case then ends at the default break.
			items = new ArrayList<String>();
			if (fileExplorerActivity.filter != null) {
				File[] files = fileExplorerActivity.currentDir.listFiles(fileExplorerActivity.filter);
				if (files != null) {
					items = new ArrayList<String>();
					for(File f: files){
						items.add(f.getName());
					}
				} else {
					break;
				}
			}
		default:
			break;
		}
		// Names are sorted before the up entry is added, so that entry stays first. At negative
		// depth, which is the storage-root list, no up entry is shown.
		Collections.sort(items);
		if (fileExplorerActivity.depth >= 0) {
			items.add(0, fileExplorerActivity.getResources().getString(R.string.up));
		}
		inflater = (LayoutInflater) fileExplorerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getEntry(int position) {
		return items.get(position);
	}

	/**
	 * Перезагрузить список файлов/каталогом
	 */
	public void reload() {
		// получение всех файлов и каталогов в текущем каталоге
		switch (activity.mode) {
		case DIRECTORIES:
			String[] dirItems = StorageDirs.listFileNames(activity.currentDir);
			this.items = new ArrayList<String>(Arrays.asList(dirItems));
			break;
		case ALL_FILES:
			String[] allItems = activity.currentDir.list();
			this.items = new ArrayList<String>(Arrays.asList(allItems != null ? allItems : new String[0]));
			break;
		case SAME_FILES:
			items = new ArrayList<String>();
			if (activity.filter != null) {
				File[] files = activity.currentDir.listFiles(activity.filter);
				if (files != null) {
					items = new ArrayList<String>();
					for(File f: files){
						items.add(f.getName());
					}
				} else {
					break;
				}
			}
		default:
			break;
		}
		Collections.sort(items);
		if (activity.depth >= 0) {
			items.add(0, activity.getResources().getString(R.string.up));
		}

		// Tells the ListView to redraw from the rebuilt items.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_item_file_explorer, null);
		TextView label = (TextView) view.findViewById(R.id.tv_file_name);
		String item = getEntry(position);
		label.setText(item);
		return view;
	}
}
