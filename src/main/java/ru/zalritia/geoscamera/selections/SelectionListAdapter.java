/*
 * Supplies rows for the files with extension glst in the fragment's selections directory, showing
 * each selection's name, description, photo count and a checkbox. The files are listed and sorted
 * in the constructor and again in reloadSelections. Every getView call parses its file through
 * SelectionFileStorage. A row's position equals its index in the sorted array, and the fragment
 * relies on that for clicks and deletion.
 */
package ru.zalritia.geoscamera.selections;

import android.content.Context;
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

/**
 * Класс, отвечающий за отображение списка выбранных областей
 *
 */
class SelectionListAdapter extends BaseAdapter {

	/** фрагмент, владеющий этим адаптером */
	final SelectionListFragment fragment;
	/** все сохраненные выбранные области */
	File[] selectionFiles;
	LayoutInflater inflater;

	/**
	 * @param fragment фрагмент, владеющий этим адаптером
	 */
	public SelectionListAdapter(SelectionListFragment fragment) {
		this.fragment = fragment;
		// получить файлы выбранных областей в соответствующей директории
		selectionFiles = fragment.selectionsDirectory.listFiles(
				new EntryFilter("glst"));
		// сортировать файлы
		FileSorter.sortBySecondaryComparator(selectionFiles);
		// Uses the fragment's activity, so the adapter can only be built while the fragment is
		// attached.
		inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Вернуть файл, в котором хранится выбранная область
	 * @param pos позиция элемента в списке
	 * @return файл, в котором хранится выбранная область
	 */
	public File getSelectionFile(int pos) {
		// There is no bounds check; positions come from the list, which asks for at most
		// getCount() rows.
		return selectionFiles[pos];
	}

	/**
	 * Перезагрузить все сохраненные выбранные области (например, при удалении)
	 */
	public void reloadSelections() {
		// получить файлы выбранных областей в соответствующей директории
		selectionFiles = fragment.selectionsDirectory.listFiles(
				new EntryFilter("glst"));
		// сортировать файлы
		FileSorter.sortBySecondaryComparator(selectionFiles);
		// Makes the list call getCount and getView again against the new array.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return selectionFiles.length;
	}

	@Override
	public Object getItem(int i) {
		File file = getSelectionFile(i);
		return file;
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids shift whenever files are added or removed.
		return i;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SelectionViewHolder holder;

		View v = convertView;
		// A new row is inflated only when there is no recycled view. The holder is kept in the
		// view's tag, so findViewById runs once per row view.
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_item_selection, parent, false);
			holder = new SelectionViewHolder(this);
			holder.nameView = (TextView) v
					.findViewById(R.id.tv_selection_name);
			holder.descView = (TextView) v
					.findViewById(R.id.tv_selection_desc);
			holder.checkBox = (CheckBox) v
					.findViewById(R.id.chb_selection_check);
			holder.photoCountView = (TextView) v
					.findViewById(R.id.tv_photo_count);
			v.setTag(holder);
		} else {
			holder = (SelectionViewHolder) v.getTag();
		}

		File selectionFile = getSelectionFile(pos);
		Selection selection = null;
		if (selectionFile != null && selectionFile.exists()) {
			selection = SelectionFileStorage.loadSelection(selectionFile);
			if (selection != null) {
				holder.nameView.setText(selection.getSelectionName());
				holder.descView.setText(selection.getSelectionDesc());
				String countString = String.valueOf(
						selection.getPhotosNames().length);
				holder.photoCountView.setText(countString);
				// INVISIBLE rather than GONE keeps the checkbox's space, so row text doesn't shift
				// when the action mode starts or ends.
				int cbVisible = fragment.actionMode != null ?
						CheckBox.VISIBLE :
						CheckBox.INVISIBLE;
				holder.checkBox.setVisibility(cbVisible);
				// The list view's checked state is the source of truth; the checkbox only mirrors
				// it.
				holder.checkBox.setChecked(fragment.listView.isItemChecked(pos));
			}
		}
		// A file that is gone or does not load leaves an empty row.
		if (selection == null) {
			holder.nameView.setText("");
			holder.descView.setText("");
			holder.photoCountView.setText("");
			holder.checkBox.setVisibility(CheckBox.INVISIBLE);
		}
		return v;
	}
}
