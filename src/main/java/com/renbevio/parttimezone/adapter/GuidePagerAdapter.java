/*
 * Pages through a fixed list of prebuilt views. Each view serves as its own page key: it is added
 * to the container when the pager asks for it and removed when the pager lets it go.
 */
package com.renbevio.parttimezone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide, one view each.
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public GuidePagerAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}
}
