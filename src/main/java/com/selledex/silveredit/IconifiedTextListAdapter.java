/*
 * Backs the browser's list view with IconifiedText entries, one row per entry. The whole list is
 * handed in by setListItems, and getView fills a row from the entry at each position, so the
 * caller refreshes the view after swapping the list.
 */
package com.selledex.silveredit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's list: a row of icon, name and size text for each entry.
 */
public class IconifiedTextListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Starts empty so the list can ask for a count before any entries arrive.
	 */
	private List<IconifiedText> mItems = new ArrayList<IconifiedText>();

	public IconifiedTextListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to it are what the rows show.
	 */
	public void setListItems(List<IconifiedText> items) {
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Only a fresh row is inflated; a recycled convertView already holds the three child
			// views and is just refilled below.
			row = LayoutInflater.from(mContext).inflate(R.layout.silverbrowser_row, parent, false);
		}
		IconifiedText item = mItems.get(position);
		((ImageView) row.findViewById(R.id.row_icon)).setImageDrawable(item.getIcon());
		((TextView) row.findViewById(R.id.row_name)).setText(item.getText());
		((TextView) row.findViewById(R.id.row_size)).setText(item.getInfo());
		return row;
	}
}
