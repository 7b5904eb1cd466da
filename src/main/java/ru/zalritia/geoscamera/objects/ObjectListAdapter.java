/*
 * Adapter over a caller-supplied array of object files, to which
 * FileSorter.sortBySecondaryComparator is applied at construction. getView shows only the object's
 * name in a simple activated list item. getDropDownView, used by widgets with a dropdown such as
 * Spinner, shows the name, graph preview and optional description. Each bind and each type query
 * loads and parses the file again through ObjectLoader.
 */
package ru.zalritia.geoscamera.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.view.ObjectGraphView;

public class ObjectListAdapter extends BaseAdapter 
{
	private File[]      files;
	private LayoutInflater inflater;
	
	public ObjectListAdapter(Context context, File[] files)
	{
		super();
		this.files = files;
		FileSorter.sortBySecondaryComparator(this.files);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns the loaded object's type, or -1 when the file does not load.
	 */
	public int getObjectType(int position) {
		MapObject obj = ObjectLoader.loadObject(getFile(position));
		if (obj != null)
			return obj.getType();
		return -1;
	}
	
	/**
	 * Copies the array into a new list, so changing the list leaves the adapter unchanged.
	 */
	public ArrayList<File> getFileList()
	{
		ArrayList<File> fileList = new ArrayList<File>();
		for (File file : files)
			fileList.add(file);
		return fileList;
	}
	
	/**
	 * Linear search that loads files until one matches. With types [2, 0, 2], a query for 2
	 * returns 0, and a query for 5 loads all three and returns -1. A query for -1 matches the
	 * first file that fails to load.
	 */
	public int findPositionOfType(int type)
	{
		for (int i = 0; i < getCount(); i++)
			if (getObjectType(i) == type)
				return i;
		return -1;
	}
	
	public File getFile(int position)
	{
		return files[position];
	}
	
	@Override
	public int getCount() 
	{
		return files.length;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{		
		ObjectDropdownHolder holder;		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_item_object, null);

			holder = new ObjectDropdownHolder(this);
			holder.graphView = (ObjectGraphView) convertView.findViewById(R.id.imv_obj_image);
			holder.graphView.setEditable(false);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_object_name);
			holder.descText = (TextView) convertView.findViewById(R.id.txt_object_desc);
			convertView.setTag(holder);
		}
		else
			holder = (ObjectDropdownHolder) convertView.getTag();
		
		File pathToFile = getFile(position);
		// If loading fails, the row's name, preview and description are cleared.
		MapObject object = ObjectLoader.loadObject(pathToFile);
		if (object != null) 
		{
            holder.nameText.setText(object.getName());
            holder.graphView.setObject(object);
            holder.graphView.setVisibility(View.VISIBLE);
            String desc = object.getDesc();
            if (!TextUtils.isEmpty(desc))
            {
            	holder.descText.setText(desc);
            	holder.descText.setVisibility(View.VISIBLE);
            }
            else
            	holder.descText.setVisibility(View.GONE);
        }
		else
		{
			holder.nameText.setText("");
			holder.graphView.setVisibility(View.INVISIBLE);
			holder.descText.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public Object getItem(int position) 
	{
		return getFile(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_activated_1, null);
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		MapObject obj = ObjectLoader.loadObject(getFile(position));
		// A file that does not load clears the view's text.
		if (obj != null) {
            textView.setText(obj.getName());
        }
		else
			textView.setText("");
		return convertView;
	}

}
