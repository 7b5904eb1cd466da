/*
 * Shows a list of Dots as rows of id, x and y, and reuses row views through a DotsViewHolder kept
 * in the view tag. The constructor keeps the caller's list reference, so addDots and removeDots
 * change that list until sortDots replaces the field with whatever Dots.sortListById returns. Only
 * sortDots calls notifyDataSetChanged, so callers of the other mutators must refresh the view
 * themselves. Rows whose position is listed in disabledPositions have every view in their tree
 * disabled.
 */
package ru.zalritia.geoscamera.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zalritia.geoscamera.R;

public class DotsListAdapter extends BaseAdapter {
	private Context                  context;
	private ArrayList<Dots>          dots;
	private ArrayList<Integer> disabledPositions;
	
	/**
	 * Disables every view that collectViews gathers from the row.
	 */
	private void disableViews(View view)
	{
		ArrayList<View> childViews = collectViews(view);
		for (View childView : childViews)
		{
			childView.setEnabled(false);
		}
	}
	
	/**
	 * Walks the view tree recursively. A leaf returns a list holding only itself. A ViewGroup adds
	 * itself before each child's subtree: a group with two leaf children gives [group, child1,
	 * group, child2], and an empty group gives an empty list.
	 */
	private ArrayList<View> collectViews(View view)
	{
		if (view instanceof ViewGroup)
		{
			ArrayList<View> result = new ArrayList<View>();			
			ViewGroup child = (ViewGroup) view;
	    	for (int i = 0; i < child.getChildCount(); i++ )
	    	{
	    		View curView = child.getChildAt(i);
	    		ArrayList<View> childViews = new ArrayList<View>();
	    		childViews.add(view);
	    		childViews.addAll(collectViews(curView));
	    		result.addAll(childViews);
	    	}
	    	return result;
		}
		else
		{
			ArrayList<View> result = new ArrayList<View>();
			result.add(view);
			return result;
		}
	}
	
	public DotsListAdapter(Context context, ArrayList<Dots> dots) 
	{
		this.context = context;
		this.dots = dots;
	}
	
	public Dots getDots(int position) {
		return dots.get(position);
    }

    public void addDots(Dots dot) {
    	dots.add(dot);
    }
    
    public Dots[] getDotsArray() {
    	return dots.toArray(new Dots[dots.size()]);
    }
    
    public void sortDots() {
    	dots = Dots.sortListById(dots);
    	this.notifyDataSetChanged();
    }

    public void removeDots(int index) {
        dots.remove(index);
    }

    @Override
	public int getCount() 
	{
		return dots.size();
	}

	@Override
	public Object getItem(int location) 
	{
		return getDots(location);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are list positions, so they change after a sort or a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		DotsViewHolder holder;
		// A null convertView means no row can be reused, so a new row is inflated and its holder
		// cached in the tag.
		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_item_vertex_test, parent, false);
			holder = new DotsViewHolder();
			holder.idText = (TextView) convertView.findViewById(R.id.tv_id);
			holder.xText = (TextView) convertView.findViewById(R.id.tv_x_coord);
			holder.yText = (TextView) convertView.findViewById(R.id.tv_y_coord);
			convertView.setTag(holder);
		}
		else
			holder = (DotsViewHolder) convertView.getTag();
		
		// A null entry still gets a row, showing its position as the id and "0" for both
		// coordinates.
		Dots d = dots.get(position);
		if(d != null) {
			holder.idText.setText(String.valueOf(d.id));
			holder.xText.setText(String.valueOf(d.xCoord));
			holder.yText.setText(String.valueOf(d.yCoord));
		}
		else {
			holder.idText.setText(String.valueOf(position));
			holder.xText.setText("0");
			holder.yText.setText("0");
		}
		
		// When disabledPositions is null, no row is disabled.
		if (disabledPositions != null)
		{
			if (disabledPositions.contains(position))
				disableViews(convertView);
		}
		
		return convertView;
	}
}
