/*
 * Shows the logged-in user's jobs that are still waiting for a comment, and opens the comment
 * screen for the job the user taps. Each onResume clears the old rows and requests the first page
 * of ten items with a signed URL. GetUnCommentsResponseListener turns each returned item into a
 * map keyed job_image, job_title, job_time and job_address. It then builds a new MyAdapter on
 * item_daipjjob and sets a click handler that passes the job's jid to AccountCommentActivity.
 * mAdapter is shared by the resume step and the response, and it stays null until the first
 * successful response.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.model.UnCommentInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**待评论
 */
public class AccountUnCommentsActivity extends BaseActivity{
	
	private PullToRefreshListView mListView;
	/**
	 * A new instance is created on every successful response; onResume only clears the current
	 * one.
	 */
	MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_comments);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		try {
			// mAdapter is null until the first successful response, so on the first resume this
			// call throws and the empty catch swallows it. Later resumes clear the rows from the
			// previous load before reloading.
			mAdapter.CleanList();
		} catch (Exception e) {
		}
		
		// With no logged-in user nothing is requested, and the list stays as it was after the
		// clear above.
		if (JzddApplication.getLoginUser() != null) {
			// 获取用户ID
			String uid = JzddApplication.getLoginUser().getStid();
			// The sign parameter is the MD5 of a fixed prefix joined to the uid with "|", so it
			// must be rebuilt whenever the uid changes. AccountUserInfoActivity signs its requests
			// the same way.
			String url = "http://api.sample-host.example/index.php/api/index?act=user&fun=waitsorcelist&sign="
					+ MD5Method.MD5("YOUR_SIGN_SALT|" + uid) + "&uid="
					+ uid;
			// Only page 1 with ten rows is requested here.
			url += ("&pageIndex=1&pageSize=10");
			Log.d("sample_dev", "待评论：" + url);
			executeRequest(new GsonRequest<UnCommentInfo>(url,
					UnCommentInfo.class, GetUnCommentsResponseListener(),
					errorListener()));
		}
		super.onResume();
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.comments_listview);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取信息
	 */
	Response.Listener<UnCommentInfo> GetUnCommentsResponseListener() {
		return new Response.Listener<UnCommentInfo>() {
			@Override
			public void onResponse(final UnCommentInfo response) {
				// Only code "1" builds the list. Any other code leaves the cleared list in place,
				// but the server message is still shown below.
				if (response.getCode().equals("1")) {
					MyLog.info(MessageCompanyNewsActivity.class, response
							.getData().toString());
					// Rows keep the order of response.getData(), so the click handler can map a
					// row back to the same data index.
					List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < response.getData().size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("job_image", response.getData().get(i)
								.getElogo());
						map.put("job_title", response.getData().get(i)
								.getJtitle());
						map.put("job_time", response.getData().get(i)
								.getJworktime());
						map.put("job_address", response.getData().get(i)
								.getJaddress());
						its.add(map);
					}
					mAdapter = new MyAdapter<String>(AccountUnCommentsActivity.this,its,
							R.layout.item_daipjjob) {
						
						@Override
					    public void convert(ViewHolder helper, String item){
							
						}
						/**
						 * 绑定列表项数据
						 */
						@Override
						public void convert(ViewHolder helper, Map<String, Object> map) {
							
							// Titles longer than 12 characters are cut to 10 plus "...". A
							// 15-character title shows its first 10 characters and the ellipsis,
							// while an 11- or 12-character title is shown whole.
							String jtitle = "";
							Object jtitle_object = map.get("job_title");
							if(jtitle_object!=null){
								jtitle = jtitle_object.toString();
								if(jtitle.length()>12){
									jtitle = jtitle.substring(0, 10);
									jtitle = jtitle+"...";
								}
					        }
							
							// Times longer than 12 characters keep the first 12 and gain "...". A
							// 20-character time shows 12 characters and the ellipsis.
							String jtime = "";
							Object jtime_object = map.get("job_time");
							if(jtime_object!=null){
								jtime = jtime_object.toString();
								if(jtime.length()>12){
									jtime = jtime.substring(0, 12);
									jtime = jtime+"...";
								}
					        }
							// Addresses are cut only above 13 characters, but then keep 12. A
							// 14-character address shows 12 characters plus "...", while a
							// 13-character one is shown whole.
							String jaddress = "";
							Object jaddress_object = map.get("job_address");
							if(jaddress_object!=null){
								jaddress = jaddress_object.toString();
								if(jaddress.length()>13){
									jaddress = jaddress.substring(0, 12);
									jaddress = jaddress+"...";
								}
					        }
						    
							ImageView im = helper.getView(R.id.job_image);
							// If job_image is missing, toString throws and the empty catch absorbs
							// it, so the image is not loaded but the row still gets its text.
							try{
								String logo_url = map.get("job_image").toString();
								if(!logo_url.equals("")&&logo_url!=null){
									CommonTool.getBitmapUtils(AccountUnCommentsActivity.this).display(im, logo_url);
								}
							}catch (Exception e) {
							}
							
							helper.setText(R.id.job_title, jtitle)
									.setText(R.id.job_time, jtime)
									.setText(R.id.job_address,jaddress);
						}
					};
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// The pull-to-refresh list counts its header as position 0, so a tap
							// on the first job arrives as position 1 and reads data index 0.
							String jid = response.getData().get(position-1).getJid();
							Intent i = new Intent();
							i.putExtra("jid", jid);
							i.setClass(AccountUnCommentsActivity.this, AccountCommentActivity.class);
							startActivity(i);
						}
					});
				}
				// The server message is shown for every response code, success or not.
				new ToastView(AccountUnCommentsActivity.this, response.getMsg())
				.show();
			}
		};
	}

	/**
	 * 获取用户认证信息
	 */
	private void getAuthInfo() {
		// This request uses a path-style query on the verified endpoint with getId(), where the
		// other requests use getStid(). Its listener only logs the returned data when the code is
		// "1".
		String url = "api.sample-host.example/index.php/api/index?"
				+ "/act/verified/fun/ver/uid/" + JzddApplication.getLoginUser().getId();
		executeRequest(new GsonRequest<LoginInfo>(url, LoginInfo.class,
				AuthInfoResponseListener(), errorListener()));
	}
	
	Response.Listener<LoginInfo> AuthInfoResponseListener() {
		return new Response.Listener<LoginInfo>() {
			@Override
			public void onResponse(LoginInfo response) {
				if (response.getCode().equals("1")) {
					MyLog.info(LoginActivity.class, response.getData().toString());
				}
			}
		};
	}

}
