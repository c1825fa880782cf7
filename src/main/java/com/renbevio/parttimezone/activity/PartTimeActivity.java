/*
 * Home tab that shows a paged, pull-to-refresh list of jobs for one city, with an advertisement
 * header and shortcut tags that jump to search. onCreate starts a one-shot location fix, fetches
 * ads, defaults the city and downloads the area list only when the local database query returns
 * null. Each onResume resets to page 1 and either loads jobs directly or first logs in again with
 * saved credentials. getHome then requests page mCurrentPage for the title of area, and the
 * response listener replaces or appends to mJobs. The location callback and the city picker both
 * rewrite area, which the next getHome call uses.
 */
package com.renbevio.parttimezone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.adapter.HomeAdapter;
import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.bean.Job;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.AdvertisementInfo;
import com.renbevio.parttimezone.model.AreaInfo;
import com.renbevio.parttimezone.model.JobListInfo;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.AdvertisementLayout;
import com.renbevio.parttimezone.view.DialogAndToastStyle;
import com.renbevio.parttimezone.view.TopBar;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartTimeActivity extends BaseActivity implements AMapLocationListener{
	private AdvertisementLayout mAdvertisementLayout;
	private PullToRefreshListView mJobListView;
	private HomeAdapter mAdapter;
	private TextView mMoreView,mVipView,mFreeView,mNetWorkView,mHighView;
	private LinearLayout mOtherLayout;
	private List<Job> mJobs;
	private Area area;
	/**
	 * Set by the tag shortcuts in onClick: 2 for member picks, 1 for no deposit, 6 for online jobs
	 * and 5 for high rewards.
	 */
	private int type=0;//判断标签的类型
	private LocationManagerProxy mLocationManagerProxy;
	private double latitude;
	private double longitude;
	private String location;
	/**
	 * Page index sent as pindex, starting at 1. onResume, pull-down and a city change reset it to
	 * 1, and each pull-up raises it by one.
	 */
	private int mCurrentPage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jzdd_home);
		super.onCreate(savedInstanceState);
		init();
		getAd();
		// Chengdu is the starting city until a location fix or the city picker replaces it.
		area = new Area();
		area.setTitle("成都");
		location = "成都";
		try {
			
			List<Area> areas =CommonTool.getDbUtils(PartTimeActivity.this).findAll(Area.class);
			// The area list is fetched and saved only when the stored query returns null, so once
			// CityResponseistener has saved areas, later launches skip the download.
			if(areas==null){
				getCity();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		mAdapter = new HomeAdapter(this);
		// Mode BOTH enables pull-down to reload page 1 and pull-up to load the next page.
		mJobListView.setMode(PullToRefreshBase.Mode.BOTH);
		mJobListView.setAdapter(mAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only the job list response listener dismisses the loading dialog shown here.
		waitingDialog=DialogAndToastStyle.getLoadingDialog(this, "请稍后");
		waitingDialog.show();
		// A fresh list and page 1 make the next response replace the whole list.
		mJobs = new ArrayList<Job>();
		mCurrentPage = 1;
		if (JzddApplication.isLogin()) {
			getHome();
		} else {
			login();
		}
	}
	/**
	 * 登录
	 */
	private void login(){
		SharedPreferences sp=getSharedPreferences(JzddApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		String username=sp.getString("username", "");
		String password=sp.getString("password", "");
		// With no saved username the login is skipped and jobs load straight away. Otherwise the
		// username goes URL-encoded in the query and the password goes as the POST field pwd.
		if(!username.isEmpty()){
		String url=URLs.URL_LOGIN+"&mobile="+Uri.encode(username);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pwd", password);
		executeRequest(new GsonRequest<LoginInfo>(Request.Method.POST, url,
				LoginInfo.class, null, map, LoginResponseListener(),
				errorListener()));
		}else{
			getHome();
		}
	}

	// 登录查询
	Response.Listener<LoginInfo> LoginResponseListener() {
		return new Response.Listener<LoginInfo>() {
			@Override
			public void onResponse(final LoginInfo response) {
				// getHome runs whatever code comes back. Only code "1" stores the user before it,
				// so a failed login still loads the list.
				if (response.getCode().equals("1"))
					saveLoginInfo(response.getData());
				getHome();
				MyLog.info(LoginActivity.class, String.valueOf(response.getData()));
			}
		};
	}
    @Override
    public void leftClick() {
        // Opens the city picker with the current city name under request code 100, which
        // onActivityResult checks.
        Intent intent=new Intent(PartTimeActivity.this,SelectCityActivity.class);
        intent.putExtra("city",location);
        startActivityForResult(intent, 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick under code 100 changes the city. The chosen Area becomes the query
        // area, and its title goes to the top bar, address and the shared cityName. The list then
        // reloads from page 1.
        if(resultCode==RESULT_OK&&requestCode==100){
            area=(Area) data.getSerializableExtra("area");
            mTopBar.getmLeft().setText(area.getTitle());
            address=area.getTitle();
            JzddApplication.cityName=address;
            mCurrentPage=1;
            getHome();
        }
    }
	/**首页查询
	 * 
	 */
		private void getHome() {
		    String sign = "";
		    String url="";
			// A logged-in user's stid is both signed and sent as uid, while without a user the
			// signature and uid both use 0. The area title is URL-encoded so non-ASCII city names
			// survive in the query.
			if (JzddApplication.getLoginUser() != null) {
				sign = MD5Method.MD5("YOUR_SIGN_SECRET|"+JzddApplication.getLoginUser().getStid());
				url = "http://api.jobboard.example/index.php/api/index?sign="
						+ sign
						+ "&act=job&fun=getnewjob&uid="
						+ JzddApplication.getLoginUser().getStid()+"&pindex="+mCurrentPage
						+ "&psize=" + JzddApplication.PAGE_SIZE + "&address=" + Uri.encode(area.getTitle(), "utf-8");
			} else {
				sign = MD5Method.MD5("YOUR_SIGN_SECRET|0");
				url = "http://api.jobboard.example/index.php/api/index?sign="
						+ sign + "&act=job&fun=getnewjob&uid=0&pindex="+mCurrentPage+"&psize="+JzddApplication.PAGE_SIZE+"&address="
						+ Uri.encode(area.getTitle(), "utf-8");
			}
			Log.d("devlog", "url--"+url);
			executeRequest(new GsonRequest<JobListInfo>(url, JobListInfo.class,
					HomeResponseistener(), errorListener()));
		}

	// 首页查询
	Response.Listener<JobListInfo> HomeResponseistener() {
		return new Response.Listener<JobListInfo>() {
			@Override
			public void onResponse(final JobListInfo response) {
			    waitingDialog.dismiss();
			    // Page 1 replaces mJobs with the response list, and later pages append to it, so
			    // after two pull-ups mJobs holds pages 1, 2 and 3 in order. onRefreshComplete then
			    // hides the pull indicator.
			    if (mCurrentPage == 1) {
			    	mJobs = response.getData();
                } else {
                	mJobs.addAll(response.getData());
                }
			    mAdapter.setList(mJobs);
				mAdapter.notifyDataSetChanged();
				mJobListView.onRefreshComplete();
				MyLog.info(LoginActivity.class, response.getData().toString());
			}
		};
	}

	// 城市查询
	private void getCity() {
		String url = URLs.URL_GET_AREA;
		executeRequest(new GsonRequest<AreaInfo>(url, AreaInfo.class,
				CityResponseistener(), errorListener()));
	}

	// 城市查询，结果存入数据库
	Response.Listener<AreaInfo> CityResponseistener() {
		return new Response.Listener<AreaInfo>() {
			@Override
			public void onResponse(final AreaInfo response) {
				try {
					CommonTool.getDbUtils(PartTimeActivity.this).saveAll(response.getData());
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				MyLog.info(LoginActivity.class, response.getData().toString());
			}
		};
	}
	/**
	 * 获取广告
	 */
	private void getAd(){
        String url=URLs.URL_GET_AD;
        executeRequest(new GsonRequest<AdvertisementInfo>(url,AdvertisementInfo.class,AdResponseistener(),errorListener()));
	}
	// 广告查询
	Response.Listener<AdvertisementInfo> AdResponseistener() {
		return new Response.Listener<AdvertisementInfo>() {
			@Override
			public void onResponse(final AdvertisementInfo response) {
				// The ad list fills the AdvertisementLayout inside the list header built in
				// initView.
				mAdvertisementLayout.setData(response.getData());
				MyLog.info(LoginActivity.class, response.getData().toString());
			}
		};
	}
	/**
	 * 保存登录信息
	 * 
	 * @param user
	 */
	private void saveLoginInfo(User user) {
		SharedPreferences sp = PartTimeActivity.this.getSharedPreferences(
				JzddApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only the user id is written to preferences, while the full User is kept in the
		// application object. commit writes synchronously.
		editor.putString("userid", user.getStid());
		JzddApplication.setUser(user);
		editor.commit();
	}
	@Override
	protected void initView() {
		mTopBar=(TopBar)findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		// The header with the ad layout sits before the job rows inside the refreshable ListView
		// and shifts item positions. The footer holds the more link.
		View view=getLayoutInflater().inflate(R.layout.home_header, null);
		View footer=getLayoutInflater().inflate(R.layout.footer_view, null);
		mAdvertisementLayout=(AdvertisementLayout)view.findViewById(R.id.advertisement_layout);
		mJobListView=(PullToRefreshListView)findViewById(R.id.job_listview);
		mJobListView.getRefreshableView().addHeaderView(view);
		mJobListView.getRefreshableView().addFooterView(footer);
        mMoreView = (TextView)footer.findViewById(R.id.more);
		mVipView = (TextView)findViewById(R.id.vip_text);
		mFreeView = (TextView)findViewById(R.id.free_text);
		mNetWorkView = (TextView)findViewById(R.id.network_text);
		mHighView = (TextView)findViewById(R.id.high_text);
		mOtherLayout=(LinearLayout) findViewById(R.id.other);
		
		mVipView.setOnClickListener(this);
		mFreeView.setOnClickListener(this);
		mNetWorkView.setOnClickListener(this);
		mHighView.setOnClickListener(this);
		mMoreView.setOnClickListener(this);
		
        mJobListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            	mCurrentPage=1;
            	getHome();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            	 mCurrentPage++;
            	 getHome();
            }
        });

        try{
        	mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent();
				// Tapping a job also closes the tag panel.
				mOtherLayout.setVisibility(View.GONE);
				// 列表含刷新头和广告头，位置需减 2
				i.putExtra("jobid", mAdapter.getItem(position-2).getJid());
				i.setClass(PartTimeActivity.this, JobDetailActivity.class);
				startActivity(i);
			}
		});
        }catch(Exception e){
          	
        }
	}
	@Override
	protected void loadData() {
		
	}

	@Override
	public void onClick(View v) {
        // Each tag records its type and search feature code, then asks the parent MainActivity to
        // switch to search. The more link switches without setting either. The panel is hidden
        // after every click, including unmatched ids.
        switch (v.getId()) {
        case R.id.more:
            ((MainActivity) getParent()).jumpToSearch();
            break;
        case R.id.vip_text://会员推荐
        	type=2;
        	searchFeature="hui";
            ((MainActivity) getParent()).jumpToSearch();
			break;
        case R.id.free_text://免押金
        	type=1;
        	searchFeature="mian";
            ((MainActivity) getParent()).jumpToSearch();
			break;
        case R.id.network_text://网络兼职
        	type=6;
        	searchFeature="wang";
            ((MainActivity) getParent()).jumpToSearch();
			break;
        case R.id.high_text://高额奖励
        	type=5;
        	searchFeature="gao";
            ((MainActivity) getParent()).jumpToSearch();
			break;
		  default:
            break;
        }
        mOtherLayout.setVisibility(View.GONE);
    }

	private void init() {
		// Locating starts from onCreate with GPS disabled, and the single result arrives in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 间隔时间为-1，则定位只定一次
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void rightClick() {
		// The right top bar button toggles the tag panel.
		if(mOtherLayout.getVisibility()==View.VISIBLE){
			mOtherLayout.setVisibility(View.GONE);
		}else{
			mOtherLayout.setVisibility(View.VISIBLE);
		}		
	}
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        // The city loses its "市" suffix for address but keeps it in cityName, so "成都市" gives
        // address "成都" and cityName "成都市". A null or empty city falls back to Chengdu for both.
        address=aMapLocation.getCity() == null ? null : aMapLocation.getCity().replace("市", "");
        MyLog.debug(PartTimeActivity.class, "---------定位地址-----"+address);
        if (aMapLocation.getCity() != null && !aMapLocation.getCity().isEmpty()) {
        	JzddApplication.cityName = aMapLocation.getCity();
        } else {
        	JzddApplication.cityName = "成都";
        	address="成都";
        }
        // Only the displayed and queried city change here. Jobs are not reloaded, so the next
        // getHome call uses the new area.
        location=address;
		area.setTitle(address);
		mTopBar.getmLeft().setText(area.getTitle());
	}
	@Override
	protected void onPause() {
		// Location updates are removed and the proxy is destroyed. Nulling the field lets later
		// pauses skip the teardown.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
		super.onPause();
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
}
