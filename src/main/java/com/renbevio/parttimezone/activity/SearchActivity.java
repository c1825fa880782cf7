/*
 * Drives a filtered, paged job search screen: a keyword box plus four drop-down filters (gender,
 * job category, sort order and job post) build a query URL, and the returned jobs fill a
 * pull-to-refresh list. Each filter shares one options list and adapter, and the Boolean tags on
 * the four arrow images record which filter is open, so an option click knows which selection to
 * update. Every change of keyword, filter or refresh resets or advances mCurrentPage and calls
 * search(), whose response listener replaces the job list on page 1 and appends on later pages.
 * Keywords confirmed with the search key are kept as a comma-separated history in shared
 * preferences and offered as auto-complete suggestions.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.HomeAdapter;
import com.renbevio.parttimezone.adapter.SearchTypeAdapter;
import com.renbevio.parttimezone.bean.Job;
import com.renbevio.parttimezone.bean.SearchType;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.JobListInfo;
import com.renbevio.parttimezone.model.TypeListInfo;
import com.renbevio.parttimezone.model.ZhiweiInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.DialogAndToastStyle;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private AutoCompleteTextView mTextView;
	private List<Job> mJobs;
	private PullToRefreshListView mJobListView;
	private HomeAdapter mAdapter;

	private LinearLayout mJobSearch;
	private LinearLayout mSexSearch;
	private LinearLayout mTypeSearch;
	private LinearLayout mAutoSearch;
	private LinearLayout mSortListLayout;
	private LinearLayout hideLayout;
	private ImageView mPostTriangle;
	private ImageView mCityTriangle;
	private ImageView mTypeTriangle;
	private ImageView mAutoTriangle;
	private SearchTypeAdapter mTypeAdapter;
	private ListView mSortListView;
	private TextView mLocationView;
	private TextView mAutoView;
	private TextView mWorkView;
	private TextView mPostView;

	/**
	 * Job categories from the getcate request; null until that response arrives, with a "全部类型"
	 * (all types) entry inserted at index 0.
	 */
	private List<SearchType> mLifeTypes;
	private List<SearchType> mJobPosts;
	/**
	 * The gender and sort option lists are static, so every instance shares them; onCreate clears
	 * and refills them so repeated creation never duplicates entries.
	 */
	private static List<SearchType> sexTypes;
	private static List<SearchType> sortTypes;

	/**
	 * Current selections for category, gender, sort order and job post; search() fills any that
	 * are still null with a default before building the URL.
	 */
	private SearchType lifeTypeOrther;
	private SearchType lifeType;
	private SearchType lifeTypeAuto;
	private SearchType jobPost;
	private String keyword;

	private double latitude;
	private double longitude;
	/**
	 * Page number sent to the server, 1-based; page 1 replaces the shown jobs and higher pages
	 * append to them.
	 */
	private int mCurrentPage = 1;
	private LocationManagerProxy mLocationManagerProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the super call, and mJobListView is assigned only in initView,
		// so initView must already have run by the time the adapter is attached below.
		setContentView(R.layout.jzdd_search);
		super.onCreate(savedInstanceState);
		((MainActivity) getParent()).setmSearchActivity(this);
		mAdapter = new HomeAdapter(this);
		mJobListView.setAdapter(mAdapter);

		// 性别选项卡数据
		if (sexTypes == null) {
			sexTypes = new ArrayList<SearchType>();
		}
		sexTypes.clear();
		sexTypes.add(new SearchType("0", "性别"));
		sexTypes.add(new SearchType("1", "男"));
		sexTypes.add(new SearchType("2", "女"));

		// 智能排序选项卡数据
		if (sortTypes == null) {
			sortTypes = new ArrayList<SearchType>();
		}
		sortTypes.clear();
		sortTypes.add(new SearchType("0", "智能排序"));
		// The third argument is the English name that search() sends as the order parameter, e.g.
		// choosing "面试时间" (interview time) sends order=jiviewtime.
		sortTypes.add(new SearchType("1", "面试时间", "jiviewtime"));
		sortTypes.add(new SearchType("2", "发布时间", "updatetime"));
		// Both option lists load asynchronously; until their responses arrive, mLifeTypes and
		// mJobPosts stay null.
		getTypes();
		getJobPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts over from page 1 with a fresh list, so results from an
		// earlier visit are dropped.
		mJobs = new ArrayList<Job>();
		mCurrentPage = 1;
		search();
	}

	@Override
	protected void initView() {
		mTextView = (AutoCompleteTextView) findViewById(R.id.search_keyword);
		mTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action saves the keyword to history and restarts at
				// page 1; returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 保存数据
					saveHistory(mTextView);
					mCurrentPage = 1;
					search();
				}
				return false;
			}
		});

		// 添加输入框监听事件
		mTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("SearchInput", "start---" + start + "--before--" + before + "--count--" + count);
				// Fires when one character is deleted at offset 0 with nothing inserted, e.g.
				// clearing "a" to an empty box, so the list is searched again without the keyword.
				if (start == 0 && before == 1 && count == 0) {
					mCurrentPage = 1;
					search();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
		mSortListLayout = (LinearLayout) findViewById(R.id.sort_list_layout);
		mJobListView = (PullToRefreshListView) findViewById(R.id.search_job_listview);
		mSexSearch = (LinearLayout) findViewById(R.id.location_search);
		mTypeSearch = (LinearLayout) findViewById(R.id.type_search);
		mJobSearch = (LinearLayout) findViewById(R.id.job_search);
		mAutoSearch = (LinearLayout) findViewById(R.id.auto_search);
		mCityTriangle = (ImageView) findViewById(R.id.location_search_up_down);
		mTypeTriangle = (ImageView) findViewById(R.id.type_up_down);
		mAutoTriangle = (ImageView) findViewById(R.id.auto_up_down);
		mPostTriangle = (ImageView) findViewById(R.id.job_search_up_down);
		mSortListView = (ListView) findViewById(R.id.sort_listview);
		mLocationView = (TextView) findViewById(R.id.location_textview);
		mAutoView = (TextView) findViewById(R.id.auto_textview);
		mWorkView = (TextView) findViewById(R.id.work_textview);
		mPostView = (TextView) findViewById(R.id.job_textview);
		mJobSearch.setOnClickListener(this);
		mTypeAdapter = new SearchTypeAdapter(this);
		// The tags start false, meaning no filter panel is open; item and header clicks read them
		// as Boolean, so each must hold one before any click.
		mCityTriangle.setTag(Boolean.valueOf(false));
		mTypeTriangle.setTag(Boolean.valueOf(false));
		mAutoTriangle.setTag(Boolean.valueOf(false));
		mPostTriangle.setTag(Boolean.valueOf(false));
		mSexSearch.setOnClickListener(this);
		mTypeSearch.setOnClickListener(this);
		mAutoSearch.setOnClickListener(this);
		mSortListView.setAdapter(mTypeAdapter);
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Whichever arrow tag is true decides which selection this option replaces,
				// checked in the order gender, sort, category, post; then the search restarts at
				// page 1 and the panel closes.
				if ((Boolean) mCityTriangle.getTag()) {
					lifeType = mTypeAdapter.getItem(position);
					mLocationView.setText(lifeType.getPname());
				}
				else if ((Boolean) mAutoTriangle.getTag()) {
					lifeTypeAuto = mTypeAdapter.getItem(position);
					mAutoView.setText(lifeTypeAuto.getPname());
				}
				else if ((Boolean) mTypeTriangle.getTag()) {
					lifeTypeOrther = mTypeAdapter.getItem(position);
					mWorkView.setText(lifeTypeOrther.getPname());
				}
				else if ((Boolean) mPostTriangle.getTag()) {
					jobPost = mTypeAdapter.getItem(position);
					mPostView.setText(jobPost.getPname());
				}
				mCurrentPage = 1;
				search();
				mSortListLayout.setVisibility(View.GONE);
				setTriangle(false, false, false, false);
			}

		});
		mSortListLayout.setOnClickListener(this);

		// BOTH lets the user pull down to reload page 1 and pull up to fetch the next page.
		mJobListView.setMode(PullToRefreshBase.Mode.BOTH);
		mJobListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mCurrentPage = 1;
				// Pulling down also clears the extra feature flag, so the reload sends no
				// "&feature=1" parameter.
				searchFeature = "";
				search();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mCurrentPage++;
				search();
			}
		});

		mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// The refreshable list counts a header row ahead of the data, so list position 1
				// maps to adapter item 0.
				i.putExtra("jobid", mAdapter.getItem(position - 1).getJid());
				i.setClass(SearchActivity.this, JobDetailActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * 若选项列表可见则将其隐藏，返回该列表原本是否已隐藏。
	 */
	public boolean isGone() {
		// Defaults to false, meaning the panel was showing and has just been closed.
		boolean flag = false;
		if (mSortListLayout.getVisibility() == View.VISIBLE) {
			setTriangle(false, false, false, false);
			mSortListLayout.setVisibility(View.GONE);
		}
		else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Loads the history suggestions into the keyword box.
	 */
	@Override
	protected void loadData() {
		// 初始化搜索历史自动补全
		initAutoComplete(mTextView);
	}

	private void getJobPost() {
		String url = "http://api.jobsite.example/index.php/api/index?sign=" + MD5Method.MD5("YOUR_SIGN_KEY|0") + "&act=job&fun=getzhiwei&uid=0";
		// The parsed response goes to JobPostResponseListener; failures go to the shared
		// errorListener.
		executeRequest(new GsonRequest<ZhiweiInfo>(url, ZhiweiInfo.class, JobPostResponseListener(), errorListener()));
	}

	Response.Listener<ZhiweiInfo> JobPostResponseListener() {
		return new Response.Listener<ZhiweiInfo>() {

			@Override
			public void onResponse(ZhiweiInfo response) {
				if (mJobPosts == null) {
					mJobPosts = new ArrayList<SearchType>();
				}
				for (int i = 0; i < response.getData().size(); i++) {
					// Each post is given its list index as pid, while search() sends the post's
					// name, not the pid, as the jzhiwei parameter.
					SearchType type = new SearchType(i + "", response.getData().get(i).getJzhiwei());
					mJobPosts.add(type);
				}
				// The "全部职位" (all posts) entry goes first and becomes the current selection, which
				// search() translates to jzhiwei=0.
				SearchType temp = new SearchType();
				temp.setPid("0");
				temp.setPname("全部职位");
				jobPost = temp;
				mJobPosts.add(0, temp);
				mTypeAdapter.setList(mLifeTypes);
				Log.d("RegisterActivity", response.getMsg());
			}

		};
	}

	private void getTypes() {
		String url = "http://api.jobsite.example/index.php/api/index?sign=" + MD5Method.MD5("YOUR_SIGN_KEY|0") + "&act=job&fun=getcate";
		executeRequest(new GsonRequest<TypeListInfo>(url, TypeListInfo.class, TypesResponseListener(), errorListener()));
	}

	Response.Listener<TypeListInfo> TypesResponseListener() {
		return new Response.Listener<TypeListInfo>() {

			@Override
			public void onResponse(TypeListInfo response) {
				// The response list itself is kept and modified, with a "全部类型" entry inserted at
				// index 0 whose pid "0" becomes the default fl value.
				mLifeTypes = response.getData();
				SearchType temp = new SearchType();
				temp.setPid("0");
				temp.setPname("全部类型");
				lifeTypeOrther = temp;
				mLifeTypes.add(0, temp);
				mTypeAdapter.setList(mLifeTypes);
				Log.d("RegisterActivity", response.getMsg());
			}

		};
	}

	private void search() {
		// The loading dialog is dismissed only in SearchResponseListener.
		waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
		waitingDialog.show();
		keyword = mTextView.getText().toString();
		// Defaults: category and gender send pid "0", the post sends "0" through its "全部职位" name,
		// and the sort entry sends an empty order value.
		if (lifeTypeOrther == null) {
			lifeTypeOrther = new SearchType();
			lifeTypeOrther.setPid("0");
		}
		if (lifeType == null) {
			lifeType = new SearchType("0", "不限");
		}
		if (jobPost == null) {
			jobPost = new SearchType("0", "全部职位");
		}
		if (lifeTypeAuto == null) {
			lifeTypeAuto = new SearchType("", "", "");
		}
		// A non-empty searchFeature adds a flag parameter, e.g. "hot" gives "&hot=1".
		String tmp = "";
		if (!searchFeature.isEmpty()) {
			tmp = "&" + searchFeature + "=1";
		}
		// For page 2, keyword "cook" and no filters chosen, the query ends with
		// pindex=2&psize=PAGE_SIZE&fl=0&kw=cook&sex=0&jzhiwei=0&order=&address=...; Uri.encode's
		// second argument lists characters left unescaped, so u, t, f, hyphen and 8 pass through
		// as is, while everything else is percent-encoded as UTF-8.
		String url = "http://api.jobsite.example/index.php/api/index?sign=" + MD5Method.MD5("YOUR_SIGN_KEY|0") + "&act=job&fun=search" + "&pindex=" + mCurrentPage + "&psize=" + JzddApplication.PAGE_SIZE + "&fl="
				+ lifeTypeOrther.getPid() + "&kw=" + Uri.encode(keyword, "utf-8") + "&sex=" + lifeType.getPid() + "&jzhiwei="
				+ Uri.encode(jobPost.getPname().equals("全部职位") ? "0" : jobPost.getPname(), "utf-8") + "&order=" + lifeTypeAuto.getEnglishName() + tmp + "&address="
				+ Uri.encode(address, "utf-8");
		Log.d("SearchUrl", "url==" + url);
		executeRequest(new GsonRequest<JobListInfo>(url, JobListInfo.class, SearchResponseListener(), errorListener()));
	}

	Response.Listener<JobListInfo> SearchResponseListener() {
		return new Response.Listener<JobListInfo>() {

			@Override
			public void onResponse(JobListInfo response) {
				waitingDialog.dismiss();
				// Pull-up increments mCurrentPage before requesting, so any page above 1 is
				// appended to the jobs already shown.
				if (mCurrentPage == 1) {
					mJobs = response.getData();
				}
				else {
					mJobs.addAll(response.getData());
				}
				// Stops the pull-to-refresh indicator started by either pull gesture.
				mJobListView.onRefreshComplete();
				mAdapter.setList(mJobs);
				mAdapter.notifyDataSetChanged();
				Log.d("RegisterActivity", response.getMsg());
			}

		};
	}

	/**
	 * Argument order is post, gender, category, sort, and gender drives mCityTriangle; the shared
	 * options panel is shown if any flag is true, and each arrow points up while its panel is
	 * open.
	 */
	private void setTriangle(boolean type_post, boolean type_sex, boolean type_work, boolean type_auto) {
		mCityTriangle.setTag(Boolean.valueOf(type_sex));
		mTypeTriangle.setTag(Boolean.valueOf(type_work));
		mAutoTriangle.setTag(Boolean.valueOf(type_auto));
		mPostTriangle.setTag(Boolean.valueOf(type_post));
		if (!type_sex && !type_work && !type_auto && !type_post) {
			mSortListLayout.setVisibility(View.GONE);
		}
		else {
			mSortListLayout.setVisibility(View.VISIBLE);
		}
		if (type_post) {
			mPostTriangle.setBackgroundResource(R.drawable.ss_icon_up);
		}
		else {
			mPostTriangle.setBackgroundResource(R.drawable.ss_icon_down);
		}

		if (type_sex) {
			mCityTriangle.setBackgroundResource(R.drawable.ss_icon_up);
		}
		else {
			mCityTriangle.setBackgroundResource(R.drawable.ss_icon_down);
		}

		if (type_work) {
			mTypeTriangle.setBackgroundResource(R.drawable.ss_icon_up);
		}
		else {
			mTypeTriangle.setBackgroundResource(R.drawable.ss_icon_down);
		}
		if (type_auto) {
			mAutoTriangle.setBackgroundResource(R.drawable.ss_icon_up);
		}
		else {
			mAutoTriangle.setBackgroundResource(R.drawable.ss_icon_down);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_search:
			// Clicking the header of the open filter closes every panel; clicking any other header
			// opens only its own, and the shared adapter is then loaded with that filter's
			// options.
			if ((Boolean) mPostTriangle.getTag()) {
				setTriangle(false, false, false, false);
			}
			else {
				setTriangle(true, false, false, false);
			}
			mTypeAdapter.setList(mJobPosts);
			mTypeAdapter.notifyDataSetChanged();
			break;
		case R.id.type_search:
			if ((Boolean) mTypeTriangle.getTag()) {
				setTriangle(false, false, false, false);
			}
			else {
				setTriangle(false, false, true, false);
			}
			mTypeAdapter.setList(mLifeTypes);
			// Only the category list highlights the user's last choice.
			if (lifeTypeOrther != null) {
				mTypeAdapter.setUserLastChoose(lifeTypeOrther.getPname());
				mTypeAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.location_search:
			if ((Boolean) mCityTriangle.getTag()) {
				setTriangle(false, false, false, false);
			}
			else {
				setTriangle(false, true, false, false);
			}
			mTypeAdapter.setList(sexTypes);
			mTypeAdapter.notifyDataSetChanged();
			break;
		case R.id.auto_search:
			if ((Boolean) mAutoTriangle.getTag()) {
				setTriangle(false, false, false, false);
			}
			else {
				setTriangle(false, false, false, true);
			}
			mTypeAdapter.setList(sortTypes);
			mTypeAdapter.notifyDataSetChanged();
			break;
		// Tapping the panel's backdrop, or the hide layout, closes the panel and resets all
		// arrows.
		case R.id.sort_list_layout:
			mSortListLayout.setVisibility(View.GONE);
			setTriangle(false, false, false, false);
			break;

		case R.id.hide_layout:
			mSortListLayout.setVisibility(View.GONE);
			setTriangle(false, false, false, false);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化加载搜索历史记录
	 */
	private void initAutoComplete(AutoCompleteTextView auto) {
		SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
		// History is one comma-joined string, newest first; with nothing saved, the default text
		// "没有历史记录" (no history) becomes the only suggestion.
		String history = sp.getString("history", "没有历史记录");
		String[] hisArrays = history.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_search_history, hisArrays);
		// At most the first 50, i.e. the newest, entries are offered.
		if (hisArrays.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(hisArrays, 0, newArrays, 0, 50);
			adapter = new ArrayAdapter<String>(this, R.layout.item_search_history, newArrays);
		}
		auto.setAdapter(adapter);
		auto.setDropDownHeight(200);// 设置下拉列表显示高度
		auto.setThreshold(1);// 设置文本最少输入多少开始提示
		auto.setCompletionHint("最近的5条记录");
		// Focusing the box shows the suggestions at once, without waiting for the threshold.
		auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 绑定焦点监听事件
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}
	private void saveHistory(AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
		String longhistory = sp.getString("history", "没有历史记录");
		// Wrapping the stored history in commas matches whole entries only, e.g. history
		// "cook,没有历史记录" makes ",cook,没有历史记录" contain ",cook,", so "cook" is not added twice, while
		// "coo" still would be.
		if (!("," + longhistory).contains("," + text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			// The new keyword is prepended, which keeps the list newest first and leaves the
			// default text as the final entry.
			sb.insert(0, text + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}
}
