/*
 * Lists company news items in a pull-to-refresh list and opens the detail screen for a tapped
 * item. loadData sends one signed request. On a "1" code the response is flattened into one map
 * per item holding title, update time and image URL. A fresh adapter binds those maps to item_news
 * rows, and the click listener reads ids straight from the same response. Any other code only
 * toasts the server message.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.bean.News;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.NewsListInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCompanyNewsActivity extends BaseActivity{
	
	private TopBar tb;
	
	private PullToRefreshListView plist;
	private MyAdapter<String> mAdapter;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.message_newslist);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onClick(View v) 
	{
		
	}

	@Override
	protected void initView() {
		plist = (PullToRefreshListView) findViewById(R.id.news_listview);
		
		tb = (TopBar) findViewById(R.id.tb_newslist);
		// Sets this screen's own caption, because the message_newslist layout is also used by
		// MessageJzgjNewsActivity with a different title.
		tb.setCenterText("公司新闻");
		tb.setTopBarClickListener(this);
	}
	
	@Override
	protected void loadData() {
		
		// Same guest id "0" and signing scheme as MessageActivity, here with psize=50 in the
		// query.
		String userId="0";
		if(JzddApplication.getLoginUser()!=null)
		{
			userId=JzddApplication.getLoginUser().getStid();
		}
		
		String url="http://api.jobs-portal.example/index.php/api/index?act=news&fun=lists&sign="+ MD5Method.MD5("YOUR_SIGN_SALT|" + userId)+"&uid="+userId+"&pindex=0&psize=50";
		Log.d("appdebug", "url==="+url);
		executeRequest(new GsonRequest<NewsListInfo>(url, NewsListInfo.class, GetNewsListResponseListener(), errorListener()));
	
	}
	
	Response.Listener<NewsListInfo> GetNewsListResponseListener()
	{
		return new Response.Listener<NewsListInfo>() {
			// info is final so the item click listener below can keep reading the same data list
			// after this callback returns.
			@Override
			public void onResponse(final NewsListInfo info) {
				if(info.getCode().equals("1"))
				{
					MyLog.info(MessageCompanyNewsActivity.class, info.getData().toString());
					Log.d("appdebug", "长度："+info.getRows());

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for(int i=0;i<info.getData().size();i++)
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("news_title", info.getData().get(i).getFlititle());
						map.put("news_time", info.getData().get(i).getFupdate());
						map.put("img", info.getData().get(i).getFimages());
						its.add(map);
					}
					
					// A new adapter replaces any previous one on each successful response.
					mAdapter = new MyAdapter<String>(MessageCompanyNewsActivity.this, its,R.layout.item_news) 
					{
						
						// Left empty; rows are bound only through the Map overload below.
						@Override
						public void convert(ViewHolder helper, String item) {	
						}
						@Override
						public void convert(ViewHolder helper, Map<String, Object> map) {
							TextView view = helper.getView(R.id.tx_title);
							view.setText(map.get("news_title").toString());
							
							TextView timeview = helper.getView(R.id.news_time);
							timeview.setText(map.get("news_time").toString());
							
							ImageView im=helper.getView(R.id.news_image);
							try
							{
								// A null "img" value throws on toString and lands in the catch,
								// which hides the image just as an empty URL does.
								String url=map.get("img").toString();
								if(url!=null&&!url.equals(""))
								{
									im.setVisibility(View.VISIBLE);
									// Non-empty URLs are handed to CommonTool's bitmap helper,
									// which displays the image into this row's view.
									CommonTool.getBitmapUtils(MessageCompanyNewsActivity.this).display(im, url);
								}
								else
								{
									im.setVisibility(View.GONE);
								}
							}
							catch (Exception e) {
								im.setVisibility(View.GONE);
							}
						}
					};
					plist.setAdapter(mAdapter);
					plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) 
						{
							Intent i=new Intent();
							// position is taken as one ahead of the data index, so position-1
							// picks the tapped item; for example row position 2 reads data index
							// 1.
							i.putExtra("newsid", info.getData().get(position-1).getFlId());
							// Passes the item's id as "newsid" with flag "c" for
							// NewsDetailActivity.
							i.putExtra("flag", "c");
							i.setClass(MessageCompanyNewsActivity.this, NewsDetailActivity.class);
							startActivity(i);
						}
					});
				}
				else
				{
					new ToastView(MessageCompanyNewsActivity.this, info.getMsg()).show();
				}
			}
		};
	}


}
