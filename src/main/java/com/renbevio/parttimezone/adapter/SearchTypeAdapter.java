/*
 * Lists SearchType names for a drop-down and colours the row that matches the last choice. setList
 * refreshes the view, but setUserLastChoose does not, so a new choice shows on the next redraw.
 */
package com.renbevio.parttimezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.SearchType;

import java.util.List;

/**
 * Rows of SearchType names for the search screen's drop-down; the user's last choice is shown in
 * the main colour.
 */
public class SearchTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchType> mList;
	private String mUserLastChoose;

	public SearchTypeAdapter(Context context) {
		this.mContext = context;
	}

	public void setList(List<SearchType> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public void setUserLastChoose(String pname) {
		this.mUserLastChoose = pname;
	}

	@Override
	public int getCount() {
		// Zero rows until setList is called, so the adapter can be attached before the data
		// arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SearchType getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_type,
					parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.search_type_name);
		String pname = mList.get(position).getPname();
		nameView.setText(pname);
		// A null name never matches. The else branch resets the colour because recycled rows keep
		// the one from their last use.
		if (pname != null && pname.equals(mUserLastChoose)) {
			nameView.setTextColor(mContext.getResources().getColor(R.color.main_color));
		} else {
			nameView.setTextColor(mContext.getResources().getColor(R.color.text_color));
		}
		return convertView;
	}
}
