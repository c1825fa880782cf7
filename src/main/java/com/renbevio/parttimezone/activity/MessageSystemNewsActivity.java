/*
 * Shows the first page of system messages in a pull-to-refresh list and opens a message's detail
 * when a row is tapped. loadData builds a signed request for page 1 with 10 items, using uid "0"
 * when no user is logged in. The response listener turns each message into a map of shortened
 * title and time, binds these maps through an anonymous adapter and installs the item click
 * handler. A tap sends the message id with flag "s" to NewsDetailActivity, which uses its
 * message-detail endpoint for any flag other than "c".
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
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
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.SystemMessageListInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSystemNewsActivity extends BaseActivity {
	private PullToRefreshListView plist;
	private MyAdapter<String> mAdapter;
	private TopBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.message_newslist);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		plist = (PullToRefreshListView) findViewById(R.id.news_listview);
		tb = (TopBar) findViewById(R.id.tb_newslist);
		tb.setCenterText("系统消息");
		tb.setTopBarClickListener(this);
	}

	@Override
	protected void loadData() {
		// Visitors who are not logged in use uid "0". The signature is the MD5 of the prefix, a
		// pipe and this uid, and the same uid is also sent in the query.
		String uid = "0";
		if (JzddApplication.getLoginUser() != null) {
			uid = JzddApplication.getLoginUser().getStid();
		}
		String sign = MD5Method.MD5("YOUR_SIGN_SECRET|" + uid);

		String url = "http://api.jobboard.example/index.php/api/index?act=msg&fun=lists&sign="
				+ sign+"&uid="+uid+"&pindex=1&psize=10";
		Log.d("devlog", "url=="+url);
		executeRequest(new GsonRequest<SystemMessageListInfo>(url,
				SystemMessageListInfo.class, GetNewsListResponseListener(),
				errorListener()));
	}

	// 查询新闻响应事件
	Response.Listener<SystemMessageListInfo> GetNewsListResponseListener() {
		return new Response.Listener<SystemMessageListInfo>() {
			@Override
			public void onResponse(final SystemMessageListInfo response) {
				// Only code "1" fills the list. Any other code leaves the current adapter in place
				// and shows the server's message as a toast.
				if (response.getCode().equals("1")) {
					MyLog.info(MessageCompanyNewsActivity.class, response
							.getData().toString());
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < response.getData().size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						String title = response.getData().get(i).getTitle();
						try {
							
							// Titles longer than 12 characters are cut to 10 characters plus
							// "...". A 15-character title becomes 13 characters, while titles of
							// 11 or 12 characters stay whole. A null title throws here, the catch
							// swallows it and null is stored, so convert then shows the fallback
							// text.
							if (title.length() > 12) {
								title = title.substring(0, 10) + "...";
							}
						} catch (Exception e) {
						}
						
						map.put("news_title", title);
						map.put("news_time", response.getData().get(i).getCtimeStr());
						its.add(map);
					}
					mAdapter = new MyAdapter<String>(
							MessageSystemNewsActivity.this, its,
							R.layout.item_systemmessage) {
						@Override
						public void convert(ViewHolder helper, String item) {

						}

						@SuppressWarnings("deprecation")
						@Override
						public void convert(ViewHolder helper,
								final Map<String, Object> map) {
							TextView view = helper.getView(R.id.tx_title);
							// A missing title makes toString throw, and the catch shows the
							// placeholder text instead.
							try{
								view.setText(map.get("news_title").toString());
							}catch(Exception e){
								view.setText("无题");
							}
							TextView timeview = helper.getView(R.id.tx_gaiyao);

							 String ti =  map.get("news_time").toString();
							 timeview.setText(ti);
						}

					};
					plist.setAdapter(mAdapter);
					plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent i = new Intent();
							// Positions are shifted by one to skip the list's header row, so
							// position 1 maps to the first message in the response.
							i.putExtra("newsid", response.getData()
									.get(position-1).getMsgid());
							i.putExtra("flag", "s");
							i.setClass(MessageSystemNewsActivity.this,
									NewsDetailActivity.class);
							startActivity(i);
						}
					});
				} else {
					new ToastView(MessageSystemNewsActivity.this,
							response.getMsg()).show();
				}
			}
		};
	}

}
