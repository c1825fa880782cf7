/*
 * Renders city rows and uses an AlphabetIndexer to decide where a letter header appears.
 * setIndexer must be called before the list draws, because getView reads mIndexer without a check.
 * The rows must be in the indexer's order for the headers to fall in place.
 */
package com.renbevio.parttimezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Area;

import java.util.List;

/**
 * City rows in the given order; the first row of each letter also shows the letter header.
 */
public class CityAdapter extends ArrayAdapter<Area> {

	private int resource;
	private AlphabetIndexer mIndexer;

	public CityAdapter(Context context, int textViewResourceId, List<Area> objects) {
		super(context, textViewResourceId, objects);
		resource = textViewResourceId;
	}

	public void setIndexer(AlphabetIndexer indexer) {
		mIndexer = indexer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		LinearLayout sortKeyLayout = (LinearLayout) view.findViewById(R.id.city_sort_key_layout);
		TextView sortKey = (TextView) view.findViewById(R.id.city_sort_key);
		TextView name = (TextView) view.findViewById(R.id.city_name);
		name.setText(getItem(position).getTitle());
		// Example: rows Anqing, Aomen, Beijing. Positions 0 and 2 are the first of sections A and
		// B and show headers. Position 1 is in section A, whose first position is 0, so its header
		// is hidden.
		int section = mIndexer.getSectionForPosition(position);
		if (position == mIndexer.getPositionForSection(section)) {
			sortKey.setText(String.valueOf(mIndexer.getSections()[section]));
			sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show a header from its last use.
			sortKeyLayout.setVisibility(View.GONE);
		}
		return view;
	}
}
