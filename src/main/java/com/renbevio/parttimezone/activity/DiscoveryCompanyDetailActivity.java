/*
 * Shows one company's detail screen: an intro tab rendered by a WebView from the company detail
 * API, and a jobs tab filled from the company job-list API. onCreate copies the company fields
 * sent by DiscoveryCompanyListActivity out of the Intent, sets the rating bar and loads the web
 * page. onClick switches tabs by recoloring their labels and underlines and toggling visibility.
 * Choosing the jobs tab sends a Volley GsonRequest whose listener rebuilds the list adapter and
 * row clicks. Every URL carries the stored user id and an MD5 sign computed from that id.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.FavorInfo;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryCompanyDetailActivity extends BaseActivity
{
	private PullToRefreshListView mListView;
	private MyAdapter<String> mAdapter;
	WebView wb;
	/**
	 * Rows for the job list, replaced by a new list on every successful job-list response; each
	 * map holds the keys that the adapter's convert reads.
	 */
	private List<Map<String,Object>> its;
	
	/**
	 * rl_pf and rb_0 are both looked up from R.id.rb0 in initView, so they refer to the same view.
	 */
	RelativeLayout rl_jj,rl_zw ,rl_pf,rl_jjj,rl_1,rl_2;
	TextView tx1,tx2;
	RatingBar ratebar;
	/**
	 * Filled from the Intent extras in onCreate; id goes into both request URLs and is passed on
	 * to the comment screen.
	 */
	String id  ,address ,imgurl ,rate ,name ;
	ImageView imback;
	RelativeLayout rb_0,rb_3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, but ratebar and wb are used only after it, so
		// they rely on initView having assigned them by then.
		setContentView(R.layout.activity_companydetail);
		
		id=getIntent().getStringExtra("companyid");
		name = getIntent().getStringExtra("companyname");
		address = getIntent().getStringExtra("companyaddress");
		imgurl=getIntent().getStringExtra("companyimg");
		rate=getIntent().getStringExtra("companylevel");
		
		super.onCreate(savedInstanceState);
		
		// The level is parsed as a whole number, so "4" gives 4 stars, while "4.5" or a missing
		// extra throws and the bar falls back to 3.
		float num = 0;
		try
		{
			num=Integer.parseInt(rate);
			ratebar.setRating(num);
		}
		catch(Exception e)
		{
			ratebar.setRating(3);
		}
		
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO,
				MODE_PRIVATE);
		// With no saved "userid" the requests go out as user "1".
		String uid = sp.getString("userid", "1");
		
		// The sign is the MD5 of a fixed prefix joined with the uid, so it changes with the user
		// and must match whatever the server computes for the same uid.
		String weburl = "http://api.jobboard.example/index.php/api/index?act=company&fun=detail" +
		"&sign=" +MD5Method.MD5("SIGN_SALT_PLACEHOLDER|" + uid)+"" +
		"&uid="+uid+"&id="+id+"&getpage=1";
		
		Log.d("DiscoveryDebug", "weburl=="+weburl);
		
		wb.getSettings().setDefaultTextEncodingName("UTF-8");

		wb.loadUrl(weburl);
	}
	
	@Override
	public void onClick(View v)
	{
		// Because rl_pf and rb_0 are the same view, a tap there also matches the rb_0 check below,
		// which opens the comment screen.
		if(v== rl_pf)
		{
			
		}
		
		if(v == imback)
		{
			finish();
		}
		if(v==rb_0)
		{
			Intent i = new Intent();
			i.putExtra("companyid",id );
			i.setClass(this, DiscoveryWorkerCommentActivity.class);
			startActivity(i);
		}
		// Intro tab: highlights tab one, shows the intro blocks and hides the job list while
		// keeping its space (INVISIBLE).
		if(v==rl_jj)
		{
			tx1.setTextColor(this.getResources().getColor(R.color.main_color));
			rl_1.setBackgroundColor(this.getResources().getColor(R.color.main_color));
			
			tx2.setTextColor(this.getResources().getColor(R.color.line_color));
			rl_2.setBackgroundColor(this.getResources().getColor(R.color.line_color));
			
			rl_jjj.setVisibility(View.VISIBLE);
			rl_pf.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
			
		}
		
		// Jobs tab: highlights tab two and removes the intro blocks from layout (GONE); each tap
		// sends a fresh request for page 1 with up to 20 jobs.
		if(v==rl_zw)
		{
			mListView.setVisibility(View.VISIBLE);
			tx2.setTextColor(this.getResources().getColor(R.color.main_color));
			rl_2.setBackgroundColor(this.getResources().getColor(R.color.main_color));
			
			tx1.setTextColor(this.getResources().getColor(R.color.line_color));
			rl_1.setBackgroundColor(this.getResources().getColor(R.color.line_color));
			
			rl_jjj.setVisibility(View.GONE);
			rl_pf.setVisibility(View.GONE);
			
			
			
			SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO,
					MODE_PRIVATE);
			String uid = sp.getString("userid", "1");
			
			String jobListUrl ="http://api.jobboard.example/index.php/api/index?act=company&fun=getjoblist" +
			"&sign=" +MD5Method.MD5("SIGN_SALT_PLACEHOLDER|" + uid)+"" +
			"&uid="+uid+"&comid="+id+"&pindex=1&psize=20";
			
			Log.d("DiscoveryDebug", "wxxxurl=="+jobListUrl);
			
			executeRequest(new GsonRequest<FavorInfo>(jobListUrl, FavorInfo.class,
					GetCompanyJobsResponseListener(), errorListener()));
		}
		
		if(v == imback)
		{
			finish();
		}
	}
	
	/**
	 * Builds the job-list callback; on code "1" it turns each returned job into a map, wraps the
	 * maps in a new MyAdapter and sets it on mListView.
	 */
	Response.Listener<FavorInfo> GetCompanyJobsResponseListener()
	{
		return new Response.Listener<FavorInfo>()
		{
			
			@Override
			public void onResponse(final FavorInfo response)
			{
				Log.d("DiscoveryDebug", "请求结果：" + response.getMsg());
				// Only code "1" builds the list; any other code just reaches the toast at the end.
				if (response.getCode().equals("1"))
				{
					MyLog.info(MessageCompanyNewsActivity.class, response.getData()
							.toString());
					
					Log.d("DiscoveryDebug", "长度："+response.getRows());
					
					its = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < response.getData().size(); i++)
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", response.getData().get(i).getJtitle());
						map.put("jobaddress",
								response.getData().get(i).getJaddress());
						map.put("jobtype", response.getData().get(i).getJclass());
						map.put("jobid", response.getData().get(i).getJid());
						map.put("statue", response.getData().get(i).getMtagstr());
						// Each row gets the logged-in user's stid, or "0" when nobody is logged
						// in.
						if(JzddApplication.getLoginUser() != null )
						{
							map.put("uid", JzddApplication.getLoginUser().getStid() + "");
						}
						else
						{
							map.put("uid", "0");
						}
						map.put("elogo", response.getData().get(i).getElogo());
						map.put("time",
								response.getData().get(i).getSctime()
										);

						map.put("pjg", response.getData().get(i).getJsalary());

						map.put("mian", response.getData().get(i).getMian());
						map.put("hui", response.getData().get(i).getHui());
						map.put("tui", response.getData().get(i).getTui());
						map.put("ren", response.getData().get(i).getRen());
						map.put("gao", response.getData().get(i).getGao());
						map.put("wang", response.getData().get(i).getWang());

						its.add(map);
					}

					// convert(ViewHolder, String) is left empty; rows are drawn by the Map
					// overload below.
					mAdapter = new MyAdapter<String>(
							DiscoveryCompanyDetailActivity.this, its,
							R.layout.item_job)
					{

						@Override
						public void convert(ViewHolder helper, String item)
						{

						}

						@Override
						public void convert(ViewHolder helper,
								Map<String, Object> map)
						{
							TextView view = helper.getView(R.id.job_title);
							view.setText(map.get("title").toString());

							TextView contentview = helper
									.getView(R.id.job_address);

							String address = map.get("jobaddress").toString();

							// Addresses longer than 12 characters are cut to 10 plus "...", so a
							// 15-character address shows as 13 characters.
							if (address.length() > 12)
							{
								address = address.substring(0, 10) + "...";

							}
							contentview.setText(address);

							TextView jobtype = helper
									.getView(R.id.job_type);
							jobtype.setText(map.get("jobtype").toString());

							ImageView statue = helper
									.getView(R.id.job_image);
							// A missing logo or time value makes toString throw; the catch leaves
							// that view as it is.
							try
							{
								String url = map.get("elogo")
										.toString();
								CommonTool.getBitmapUtils(
										DiscoveryCompanyDetailActivity.this)
										.display(statue, url);
							}
							catch (Exception e)
							{

							}

							try
							{
								TextView timeview = helper
										.getView(R.id.job_time);
								timeview.setText(map.get("time").toString());
							}
							catch (Exception e)
							{

							}

							TextView tjg = helper
									.getView(R.id.job_salary);

							String jg = map.get("pjg").toString();


							// Salaries longer than 8 characters keep the first 6 plus "...", so
							// "120-150 per day" becomes "120-15...".
							if( jg.length()>8)
							{
							
								jg = jg.substring(0,6) + "...";
							}
							tjg.setText(jg);
							
							
							try
							{
								String sta = map.get("statue").toString();

								
							}
							catch (Exception e)
							{

							}
							
							TextView tsta =helper.getView(R.id.job_status);
							// equals on the literal matches only when the stored value is the
							// String "0"; then the status label turns gray with fixed text.
							if("0".equals(map.get("statue")))
							{
								tsta.setBackgroundColor(Color.GRAY);
								tsta.setText("已报满");
							}
							
							// 给职位加标签
							
							String mian = map.get("mian").toString();
							String hui = map.get("hui").toString();
							String tui = map.get("tui").toString();
							String wang = map.get("wang").toString();
							String ren = map.get("ren").toString();
							String gao = map.get("gao").toString();
							
							ImageView im1  = helper.getView(R.id.sign_one);
							ImageView im2  = helper.getView(R.id.sign_two);
							ImageView im3  = helper.getView(R.id.sign_three);
							ImageView im4  = helper.getView(R.id.sign_four);
							ImageView im5  = helper.getView(R.id.sign_five);
							

							// Each flag equal to "1" shows one icon: mian shows im4, hui im3, tui
							// im1, gao im2 and ren im5; this code only ever sets them VISIBLE.
							if(mian.equals("1"))
							{
								im4.setVisibility(View.VISIBLE);
							}
							
							if(hui.equals("1"))
							{
								im3.setVisibility(View.VISIBLE);
							}
							
							if(tui.equals("1"))
							{
								im1.setVisibility(View.VISIBLE);
							}
							
							if(gao.equals("1"))
							{
								im2.setVisibility(View.VISIBLE);
							}
							
							if(ren.equals("1"))
							{
								im5.setVisibility(View.VISIBLE);
							}
						}
					};
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(mAdapter);

					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{


						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id)
						{
							// position is offset by one for the pull-to-refresh header
							String jid = response.getData().get(position - 1).getJid();
							
							Intent i = new Intent();
							// JobDetailActivity receives the job id as an int; Integer.parseInt
							// throws if jid is not numeric.
							i.putExtra("jobid", Integer.parseInt(jid));
							
							Log.d("DiscoveryDebug", "jobid=："+jid);
							
							i.setClass(DiscoveryCompanyDetailActivity.this, JobDetailActivity.class);
							startActivity(i);
						}
												
					});
					
				}
				// The server message is toasted for every response, success or not.
				new ToastView(DiscoveryCompanyDetailActivity.this,
						response.getMsg()).show();
			}
		};
	}
	
	/**
	 * Builds a path-style URL from JzddApplication.getLoginUser().getId(), so a logged-in user is
	 * required.
	 */
	private void getAuthInfo()
	{
		String url = "api.jobboard.example/index.php/api/index?/act/verified/fun/ver/uid/"
				+ JzddApplication.getLoginUser().getId();
		executeRequest(new GsonRequest<LoginInfo>(url, LoginInfo.class,
				AuthInfoResponseListener(), errorListener()));
	}
	Response.Listener<LoginInfo> AuthInfoResponseListener()
	{
		return new Response.Listener<LoginInfo>()
		{
			@Override
			public void onResponse(LoginInfo response)
			{
				// Only logs the returned data when code is "1"; nothing on screen changes.
				if (response.getCode().equals("1"))
				{
					MyLog.info(LoginActivity.class, response.getData().toString());
				}
			}
		};
	}

	/**
	 * Looks up every view that onCreate and onClick use and registers this activity as their click
	 * listener.
	 */
	@Override
	protected void initView()
	{
		mListView = (PullToRefreshListView) findViewById(R.id.job_listview);
		
		
		ratebar = (RatingBar)findViewById(R.id.rating);
		
		imback = (ImageView)findViewById(R.id.imback);
		imback.setOnClickListener(this);
		
		rb_0 = (RelativeLayout)findViewById(R.id.rb0);
		rb_0.setOnClickListener(this);
		
		rl_jj = (RelativeLayout)findViewById(R.id.r_left);
		rl_zw =(RelativeLayout)findViewById(R.id.r_right);
		rl_pf = (RelativeLayout)findViewById(R.id.rb0);
		rl_jjj =(RelativeLayout)findViewById(R.id.rb00);
		rl_1 = (RelativeLayout)findViewById(R.id.rx1);
		rl_2 = (RelativeLayout)findViewById(R.id.rx2);
		
		rl_jj.setOnClickListener(this);
		rl_zw.setOnClickListener(this);
		rl_pf.setOnClickListener(this);
		
		tx1 = (TextView)findViewById(R.id.ttt);
		tx2 = (TextView)findViewById(R.id.ttt2 );

		wb = (WebView)findViewById(R.id.wb);

	}

	@Override
	protected void loadData()
	{
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO,
				MODE_PRIVATE);
		String uid = sp.getString("userid", "1");
		// The URL is signed in the same way as the others but is only logged here.
		String url = "http://api.jobboard.example/index.php/api/index?act=find" +
		"&fun=company" +
		"&sign=" +MD5Method.MD5("SIGN_SALT_PLACEHOLDER|" + uid)+"" +
		"&uid="+uid+
		"&id="+id ;
		
		Log.d("DiscoveryDebug", "url==="+url);
		
	}

}
