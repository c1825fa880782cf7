/*
 * Lists offer notices for the current city and opens the detail screen for a tapped one. It uses
 * the same list layout as MessageCompanyNewsActivity but binds only each offer's title, into
 * item_offer rows. On a "1" code the adapter and click listener are built from the response; other
 * codes toast the server message.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.bean.Offer;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.OfferInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageJzgjNewsActivity extends BaseActivity{
	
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
		// Sets this screen's own caption, since the layout and its top bar are shared with the
		// company news list.
		tb.setCenterText("录用通知");
		tb.setTopBarClickListener(this);
	}
	
	@Override
	protected void loadData() {
		
		String userId="0";
		if(JzddApplication.getLoginUser()!=null)
		{
			userId=JzddApplication.getLoginUser().getStid();
		}
		
		// Signed like the other message screens, with the city URL-encoded as UTF-8 and number=50
		// in the query.
		String url="http://api.jobs-portal.example/index.php/api/index?act=news&fun=offer&sign="+ MD5Method.MD5("YOUR_SIGN_SALT|" + userId)+"&uid="+userId+"&number=50&city="+ Uri.encode(JzddApplication.cityName,"utf-8");
		Log.d("appdebug", "url==="+url);
		executeRequest(new GsonRequest<OfferInfo>(url, OfferInfo.class, GetNewsListResponseListener(), errorListener()));
	
	}
	
	Response.Listener<OfferInfo> GetNewsListResponseListener()
	{
		return new Response.Listener<OfferInfo>() {
			// info is final so the click listener can look up the matching Offer by position after
			// this callback ends.
			@Override
			public void onResponse(final OfferInfo info) {
				if(info.getCode().equals("1"))
				{
					MyLog.info(MessageJzgjNewsActivity.class, info.getData().toString());
					Log.d("appdebug", "长度："+info.getRows());

					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					// Only titles are copied into the row maps; ids stay in info and are read on
					// click.
					for(int i=0;i<info.getData().size();i++)
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("news_title", info.getData().get(i).getFlititle());
						its.add(map);
					}
					
					mAdapter = new MyAdapter<String>(MessageJzgjNewsActivity.this, its,R.layout.item_offer) 
					{
						
						// Left empty; binding happens in the Map overload.
						@Override
						public void convert(ViewHolder helper, String item) {
							
						}
						@Override
						public void convert(ViewHolder helper, Map<String, Object> map) {
							TextView view = helper.getView(R.id.company_name);
							// Writes the offer title into the company_name view of an item_offer
							// row.
							view.setText(map.get("news_title").toString());
						}
					};
					plist.setAdapter(mAdapter);
					plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) 
						{
							Intent i=new Intent();
							// As in the company news list, position-1 maps a row position to its
							// data index, so position 1 reads the first offer.
							i.putExtra("newsid", info.getData().get(position-1).getFlId());
							// The detail screen receives the offer's id as "newsid" along with the
							// same "c" flag the company news list sends.
							i.putExtra("flag", "c");
							i.setClass(MessageJzgjNewsActivity.this, NewsDetailActivity.class);
							startActivity(i);
						}
					});
				}
				else
				{
					new ToastView(MessageJzgjNewsActivity.this, info.getMsg()).show();
				}
			}
		};
	}


}
