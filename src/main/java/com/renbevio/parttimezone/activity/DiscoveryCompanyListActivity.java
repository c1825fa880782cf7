/*
 * Lists companies from the company list API in a pull-to-refresh list, with paging and a name
 * search. Pull-down resets page to 1, pull-up advances it, and Enter in the search box reloads
 * page 1 filtered by name. All three requests share one response listener, which adds the returned
 * companies to its and companies and rebuilds the adapter. Tapping a row opens
 * DiscoveryCompanyDetailActivity with that company's id, name, thumbnail, score and address as
 * Intent extras.
 */
package com.renbevio.parttimezone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.bean.Company;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CompanyListInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryCompanyListActivity extends BaseActivity
{
	private PullToRefreshListView plist;
	private MyAdapter<String> mAdapter;
	private TopBar tb;
	/**
	 * page is the next page to request and is shared by both load methods and the refresh
	 * callbacks.
	 */
	private int page = 1,psize = 10;
	private AutoCompleteTextView medit;
	// the rows of every page loaded so far; page 1 starts them again
	private List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
	/**
	 * Kept in step with its, so row i of the adapter is companies.get(i); the click handler relies
	 * on this.
	 */
	private List<Company> companies = new ArrayList<Company>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.discovery_companylist);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadData()
	{
		discovery();
	}

	@Override
	@SuppressLint("NewApi")
	protected void initView()
	{
		medit = (AutoCompleteTextView)findViewById(R.id.search_keyword);
		
		medit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter searches by the typed name
				if ( keyCode == KeyEvent.KEYCODE_ENTER) {
					discoverybyname(medit.getText().toString());
				}
				
				// Returning false lets the text box still handle the key as usual.
				return false;
				
			}
		});
		
		
		plist = (PullToRefreshListView)findViewById(R.id.company_listview);
		// BOTH enables pull-down and pull-up on the same list.
		plist.setMode(PullToRefreshBase.Mode.BOTH);
		plist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				page = 1;
				discovery();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{
				// Pull-up raises page before loading, so after page 1 the next request asks for
				// page 2 and its rows are appended.
				page ++;
				discovery();
			}
		});
		
		mTopBar = (TopBar) findViewById(R.id.tb_companylist);
		mTopBar.setCenterText("公司");
		mTopBar.setTopBarClickListener (this);

	}

	
	private void discoverybyname(String name)
	{
		// A name search always starts over at page 1, so the response listener clears the old
		// rows.
		page = 1;
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO,
				MODE_PRIVATE);
		String uid = sp.getString("userid", "1");
		String url = "http://api.jobboard.example/index.php/api/index?act=company&fun=companylist" +
		"&sign=" +MD5Method.MD5("SIGN_SALT_PLACEHOLDER|" + uid)+"" +
		"&uid="+uid+
		"&getpage="+page+
		"&name="+
		Uri.encode(name,"utf-8") ;
		
		Log.d("DiscoveryDebug", "url==="+url);
		
		executeRequest(new GsonRequest<CompanyListInfo>(url, CompanyListInfo.class,
				GetCompanyListResponseListener(), errorListener()));
	}
	private void discovery()
	{
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO,
				MODE_PRIVATE);
		String uid = sp.getString("userid", "1");
		String url = "http://api.jobboard.example/index.php/api/index?act=company&fun=companylist" +
		"&sign=" +MD5Method.MD5("SIGN_SALT_PLACEHOLDER|" + uid)+"" +
		"&uid="+uid+
		"&getpage="+page  ;
		
		Log.d("DiscoveryDebug", "url==="+url);
		
		executeRequest(new GsonRequest<CompanyListInfo>(url, CompanyListInfo.class,
				GetCompanyListResponseListener(), errorListener()));
	}
	
	/**
	 * Builds the callback used by both discovery and discoverybyname.
	 */
	Response.Listener<CompanyListInfo> GetCompanyListResponseListener()
	{
		return new Response.Listener<CompanyListInfo>()
		{
			@Override
			public void onResponse(final CompanyListInfo response)
			{
				Log.d("DiscoveryDebug","请求结果："+response.getMsg());
				// On any code other than "1" the message is toasted and the refresh spinner is
				// stopped; the current rows stay.
				if (!response.getCode().equals("1"))
				{
					new ToastView(DiscoveryCompanyListActivity.this, response.getMsg()).show();
					plist.onRefreshComplete();
				}
				if(response.getCode().equals("1"))
				{
					MyLog.info(MessageCompanyNewsActivity.class,
							response.getData().toString());
					
					Log.d("DiscoveryDebug", "长度："+response.getRows());
					
					// Page 1 replaces the lists; later pages append, so page 3 with 10 rows each
					// shows 30 rows.
					if (page == 1)
					{
						its.clear();
						companies.clear();
					}
					companies.addAll(response.getData());
			
					for (int i = 0; i < response.getData().size(); i++)
					{
						Map<String, Object> map = new HashMap<String, Object>();

						map.put("company_name", response.getData().get(i)
								.getCompany_name());
						map.put("company_address", response.getData().get(i)
								.getAddress());
						map.put("company_level", response.getData().get(i)
								.getPfsum());
						map.put("company_imag", response.getData().get(i)
								.getCompany_thumb());

						its.add(map);
					}

					// A new adapter over the whole of its is set after each page, which redraws
					// all rows loaded so far.
					mAdapter = new MyAdapter<String>(
							DiscoveryCompanyListActivity.this, its,
							R.layout.item_company)
					{

						@Override
						public void convert(ViewHolder helper, String item)
						{

						}

						@Override
						public void convert(ViewHolder helper,
								Map<String, Object> map)
						{

							TextView view = helper.getView(R.id.company_name);

							String gsname = map.get("company_name").toString();
							// Names longer than 13 characters keep 9 plus "...", so a 20-character
							// name shows as 12 characters.
							if( gsname.length() > 13)
							{
								gsname = gsname.substring(0, 9) + "...";
							}

							view.setText(gsname);

							TextView addressview = helper
									.getView(R.id.address);

							try
							{

								// Addresses of 2 characters or fewer show the unknown text; a
								// missing value throws and shows the fallback text in the catch.
								if (map.get("company_address").toString().length() > 2)
								{
									
									String dz = map.get("company_address").toString();
									if(dz.length() > 12)
									{
										dz = dz.substring(0, 10)+"...";
									}
									addressview.setText("公司地址："+dz);
								}
								else
								{
									addressview.setText("公司地址：未知");
								}
							}
							catch (Exception e)
							{
								addressview.setText("公司地址：暂时不能显示");
							}

							// Starts empty so a missing thumbnail still reaches display with an
							// empty URL.
							String url = "";
							try
							{

								url = map.get("company_imag")
										.toString();

							}
							catch (Exception e)
							{

							}
							
							ImageView img = helper
									.getView(R.id.company_image);
							CommonTool.getBitmapUtils(
									DiscoveryCompanyListActivity.this)
									.display(img, url);
							
							RatingBar gyview = helper.getView(R.id.rating);
							// Defaults to "5" when the score is missing; a score that does not
							// parse as an int leaves the bar unchanged.
							String level = "5";
							try
							{
								
								level = map.get("company_level")
										.toString();
							}
							catch (Exception e)
							{

							}
							try
							{
								float rate = Integer.parseInt(level);
								gyview.setRating(rate);
							}
							catch (Exception e)
							{

							}

						}
					};
					plist.onRefreshComplete();
					plist.setAdapter(mAdapter);
					
					plist.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id)
						{
							Intent i = new Intent();
							// position counts the pull-to-refresh header row, so position-1 is the
							// company's index in companies.
							i.putExtra("companyid", companies.get(position-1).getCompany_id());
							i.putExtra("companyname", companies.get(position-1).getCompany_name());
							i.putExtra("companyimg", companies.get(position-1).getCompany_thumb());
							i.putExtra("companylevel", companies.get(position-1).getPfsum());
							i.putExtra("companyaddress", companies.get(position-1).getAddress());
							
							i.setClass(DiscoveryCompanyListActivity.this,DiscoveryCompanyDetailActivity.class);
							startActivity(i);

						}

					});
				}

			}
		};
	}
	
	@Override
	public void onClick(View v)
	{

	}
}
