/*
 * Binds a list of Job records to item_job rows, reusing row views through a holder kept in each
 * view's tag. The list is supplied with setList and read on every getView call. Each row shows the
 * job's text fields and a status label chosen from mtagstr and the two head counts. It also shows
 * the company logo, loaded by Picasso with a default icon as placeholder.
 */
package com.renbevio.parttimezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Job;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Job> mList;

	/**
	 * The list starts null, and getCount reports 0 until setList is called.
	 */
	public HomeAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the reference as given. BaseAdapter does not redraw by itself, so callers need
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(List<Job> list) {
		this.mList = list;
	}

	public List<Job> getList() {
		return mList;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Job getItem(int i) {
		return mList == null ? null : mList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * mList is read here without a null check; this relies on getCount returning 0 for a null
	 * list, so no rows are requested.
	 */
	public View getView(int position, View convertView, ViewGroup viewgroup) {

		HomeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_job, null);
			holder = new HomeViewHolder();
			// name and title are both bound to job_title and both get the title.
			holder.name = (TextView) convertView.findViewById(R.id.job_title);
			holder.title = (TextView) convertView.findViewById(R.id.job_title);
			holder.salary = (TextView) convertView.findViewById(R.id.job_salary);
			holder.address = (TextView) convertView.findViewById(R.id.job_address);
			holder.workTime = (TextView) convertView.findViewById(R.id.job_time);
			holder.jobType = (TextView) convertView.findViewById(R.id.job_type);
			holder.status = (TextView) convertView.findViewById(R.id.job_status);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.job_image);
			convertView.setTag(holder);
		} else {
			// For a recycled view, the cached lookups are reused instead of calling findViewById
			// again.
			holder = (HomeViewHolder) convertView.getTag();
		}

		holder.salary.setText(mList.get(position).getJsalary());
		holder.title.setText(mList.get(position).getJtitle());
		holder.address.setText((mList.get(position).getJaddress()));
		holder.workTime.setText((mList.get(position).getJworktime()));
		holder.jobType.setText((mList.get(position).getJclass()));
		// The logo URL becomes the image view's tag just before the check below, so the tag
		// comparison matches whenever the URL is non-null.
		holder.imageView.setTag(mList.get(position).getElogo());
		holder.name.setText((mList.get(position).getJtitle()));
		// Full: mtagstr is "1" and the capacity jcouldnum is not above jalreadyNum. For example,
		// "10" and "10" gives green 已报满, while "10" and "7" falls through to yellow 报名中, and
		// mtagstr "0" gives gray 已结束. mtagstr must be non-null, and when it is "1" both counts
		// must parse as integers or Integer.valueOf throws.
		if(mList.get(position).getMtagstr().equals("1")&&Integer.valueOf(mList.get(position).getJcouldnum())<=Integer.valueOf(mList.get(position).getJalreadyNum())){
			holder.status.setText("已报满");
			holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.status_green_color));
		}else{
			if(mList.get(position).getMtagstr().equals("0")){
				holder.status.setText("已结束");
				holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.status_gray_color));
			}else{
				holder.status.setBackgroundColor(mContext.getResources().getColor(R.color.status_yellow_color));
				holder.status.setText("报名中");
			}
		}

		// Rows without a logo URL show the default icon; Picasso drops the recycled view's pending load.
		if (mList.get(position).getElogo() != null
				&& !mList.get(position).getElogo().isEmpty()
				&& holder.imageView.getTag().equals(mList.get(position).getElogo())) {
			Picasso.with(mContext).load(mList.get(position).getElogo()).placeholder(R.drawable.jz_icon_default)
					.into(holder.imageView);
		} else {
			Picasso.with(mContext).load((String) null).placeholder(R.drawable.jz_icon_default).into(holder.imageView);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated. Exactly
	 * one holder is kept per row view, as its tag.
	 */
	private static class HomeViewHolder {

		TextView name;
		TextView title;
		TextView salary;
		TextView workTime;
		TextView address;
		TextView jobType;
		TextView status;

		ImageView imageView;

	}

}
