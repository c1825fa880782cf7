package com.renbevio.parttimezone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter over rows given as maps; each row inflates the given layout and is bound by
 * convert(ViewHolder, Map).
 */
public abstract class MyAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<Map<String, Object>> mDatas;
	protected int mItemLayoutId;

	public MyAdapter(Context context, List<Map<String, Object>> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	public abstract void convert(ViewHolder helper, Map<String, Object> map);

	/**
	 * Empties the rows and refreshes the list.
	 */
	public void CleanList() {
		mDatas.clear();
		notifyDataSetChanged();
	}
}
