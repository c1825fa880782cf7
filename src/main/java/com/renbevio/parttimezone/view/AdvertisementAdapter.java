/*
 * Feeds a ViewPager the banner's advertisement images. Each page is a single ImageView, built when
 * the pager asks for that position and removed when the pager drops it. setAdvetisements swaps the
 * whole list and makes the pager rebuild.
 */
package com.renbevio.parttimezone.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Advertisement;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page per advertisement, showing its image (GImgUrl).
 */
public class AdvertisementAdapter extends PagerAdapter {

	private Context mContext;
	private List<Advertisement> mAdvertisements;

	public AdvertisementAdapter(Context context) {
		this.mContext = context;
	}

	public void setAdvetisements(List<Advertisement> advertisements) {
		this.mAdvertisements = advertisements;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before any data has been set, counts as zero pages, so the pager can be
		// attached before the ads arrive.
		return mAdvertisements == null ? 0 : mAdvertisements.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Picasso loads the image asynchronously and shows the placeholder until it arrives.
		Picasso.with(mContext).load(mAdvertisements.get(position).getGImgUrl())
				.placeholder(R.drawable.jz_icon_default).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
