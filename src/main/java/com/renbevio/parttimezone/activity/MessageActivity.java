/*
 * Shows a message hub with three rows, each captioned with the newest item of its kind: a news
 * title, a system message title and an offer title. loadData requests one news item and one system
 * message. doLoad fetches offers for the current city from onResume, so the offer row refreshes
 * every time the screen comes back. Each row opens its own full list screen on click.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.News;
import com.renbevio.parttimezone.bean.Offer;
import com.renbevio.parttimezone.bean.SystemInformation;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.NewsListInfo;
import com.renbevio.parttimezone.model.OfferInfo;
import com.renbevio.parttimezone.model.SystemMessageListInfo;
import com.renbevio.parttimezone.utils.MD5Method;

public class MessageActivity extends BaseActivity{
	
	RelativeLayout rl_systemmessage;
	RelativeLayout rl_companynews;
	RelativeLayout rl_jzgj;
	TextView tx_news;
	TextView tx_system;
	TextView tx_push;
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.jzdd_message);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Runs on every resume, including the first one after onCreate.
		doLoad();
	}
	
	protected void initView() {
		rl_systemmessage=(RelativeLayout) findViewById(R.id.rl_systemmessage);
		rl_systemmessage.setOnClickListener(this);
		
		rl_companynews=(RelativeLayout) findViewById(R.id.rl_companynews);
		rl_companynews.setOnClickListener(this);
		
		rl_jzgj=(RelativeLayout) findViewById(R.id.rl_jzgj);
		rl_jzgj.setOnClickListener(this);
		
		
		tx_news=(TextView) findViewById(R.id.news1);
		
		tx_system=(TextView) findViewById(R.id.sys1);
		
		tx_push=(TextView) findViewById(R.id.jzgj_message_textview2);
	}
	
	@Override
	protected void loadData() {
		// Guests are sent as user id "0". The sign parameter is an MD5 of a fixed prefix, a "|"
		// and that same id, so it changes with the logged-in user.
		String userId="0";
		if(JzddApplication.getLoginUser()!=null)
		{
			userId=JzddApplication.getLoginUser().getStid();
		}
		
		// Both requests share the same signed query and differ only in act, news versus msg, each
		// updating its own row.
		String url="http://api.jobs-portal.example/index.php/api/index?act=news&fun=lists&sign="+ MD5Method.MD5("YOUR_SIGN_SALT|" + userId)+"&uid="+userId+"&pindex=1&psize=1";
		executeRequest(new GsonRequest<NewsListInfo>(url, NewsListInfo.class, GetNewsListResponseListener(), errorListener()));
		
		
		String url2="http://api.jobs-portal.example/index.php/api/index?act=msg&fun=lists&sign="+ MD5Method.MD5("YOUR_SIGN_SALT|" + userId)+"&uid="+userId+"&pindex=1&psize=1";
		Log.d("appdebug", "url2==="+url2);
		executeRequest(new GsonRequest<SystemMessageListInfo>(url2, SystemMessageListInfo.class, GetSystemMessageResponseListener(), errorListener()));
		
	}
	
	private void doLoad()
	{
		String userId="0";
		if(JzddApplication.getLoginUser()!=null)
		{
			userId=JzddApplication.getLoginUser().getStid();
		}
		// The city name is URL-encoded as UTF-8 so that characters outside ASCII survive in the
		// query.
		String url3="http://api.jobs-portal.example/index.php/api/index?act=news&fun=offer&sign="+ MD5Method.MD5("YOUR_SIGN_SALT|" + userId)+"&uid="+userId+"&city="+ Uri.encode(JzddApplication.cityName,"utf-8");
		Log.d("appdebug", "url3==="+url3);
		executeRequest(new GsonRequest<OfferInfo>(url3, OfferInfo.class, GetOfferResponseListener(), errorListener()));
	}
	
	
	Response.Listener<OfferInfo> GetOfferResponseListener()
	{
		return new Response.Listener<OfferInfo>() {
			@Override
			public void onResponse(OfferInfo info) {
				// Only code "1" updates the row; any other code leaves the previous caption.
				if(info.getCode().equals("1"))
				{
					Log.d("appdebug", "首页结果："+info.getData().toString());
					
					try
					{
						// An empty data list makes get(0) throw; the catch swallows it, so the row
						// keeps its old text.
						tx_push.setText(info.getData().get(0).getFlititle());
					}
					catch (Exception e) {
					}

				}
			}
		};
	}
	
	Response.Listener<SystemMessageListInfo> GetSystemMessageResponseListener()
	{
		return new Response.Listener<SystemMessageListInfo>() {
			@Override
			public void onResponse(SystemMessageListInfo info) {
				// Same rule as the offer listener: tx_system changes only with code "1" and a
				// first element present.
				if(info.getCode().equals("1"))
				{
					Log.d("appdebug", "首页结果："+info.getData().toString());
					
					try
					{
						tx_system.setText(info.getData().get(0).getTitle());
					}
					catch (Exception e) {
					}
				}
			}
		};
	}
	
	Response.Listener<NewsListInfo> GetNewsListResponseListener()
	{
		return new Response.Listener<NewsListInfo>() {
			@Override
			public void onResponse(NewsListInfo info) {
				// Fills tx_news with the first news title. Failures and non-"1" codes are ignored
				// silently, unlike the two list screens, which toast the server message.
				if(info.getCode().equals("1"))
				{
				
					try
					{
						tx_news.setText(info.getData().get(0).getFlititle());
					}
					catch (Exception e) {
					}
				}

			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// Three separate checks; v can match at most one row, so a row click opens that row's
		// screen and any other view opens nothing.
		if(v==rl_systemmessage)
		{
			Intent i=new Intent();
			i.setClass(this, MessageSystemNewsActivity.class);
			startActivity(i);
		}
		
		if(v==rl_companynews)
		{
			Intent i=new Intent();
			i.setClass(this, MessageCompanyNewsActivity.class);
			startActivity(i);
		}
		if(v==rl_jzgj)
		{
			Intent i=new Intent();
			i.setClass(this, MessageJzgjNewsActivity.class);
			startActivity(i);
		}
	
	}

}
