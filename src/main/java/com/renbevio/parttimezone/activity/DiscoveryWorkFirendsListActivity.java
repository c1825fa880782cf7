/*
 * Lists other users in a pull-to-refresh list and lets the user search them by city or by name.
 * loadData and both pull gestures send a search by the current city, and pressing Enter in the
 * search field sends a search by name. Both searches build a signed GET URL from the stored user
 * id and pass a GsonRequest to executeRequest. Every reply goes to one listener. It stores the
 * reply in the static firendsInfo, turns each data entry into a map of name, avatar, school and
 * sex, and sets a new adapter over those maps on the list. It then wires row clicks to open a
 * detail screen with the tapped index.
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
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.FirendsInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryWorkFirendsListActivity extends BaseActivity  {
	private AutoCompleteTextView medit;
	private PullToRefreshListView plist;
	/**
	 * Starts at 1. Pull-down sets it back to 1, and pull-up adds one before sending the request
	 * again.
	 */
	private int page=1;
	private int psize=10;
	/**
	 * Static, so it outlives this screen and holds the latest search reply. Every response
	 * overwrites it, whether or not its code is "1".
	 */
	public static FirendsInfo firendsInfo;
	private MyAdapter<String> mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.discovery_companylist);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		

	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		medit=(AutoCompleteTextView)this.findViewById(R.id.search_keyword);
		medit.clearFocus();
		
		medit.setOnKeyListener(new View.OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the key event go on to the field's own handling after the
				// search is sent.
				if( keyCode == KeyEvent.KEYCODE_ENTER){
					discoverybyname(medit.getText().toString());
				}
				return false;
			}
		});
		
		plist=(PullToRefreshListView)this.findViewById(R.id.company_listview);
		// BOTH turns on pull-down and pull-up. The response listener calls onRefreshComplete in
		// both of its branches to end the gesture.
		plist.setMode(PullToRefreshBase.Mode.BOTH);
		plist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				discovery();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page ++;
				discovery();
			}
		});
		mTopBar = (TopBar) this.findViewById(R.id.tb_companylist);
		mTopBar.setCenterText("职友");
		 
		mTopBar.setTopBarClickListener(this);		
	}

	private void discoverybyname(String name){
		// Uses user id "1" when no userid is stored in the login preferences. The sign is the MD5
		// of a fixed prefix joined to that uid with "|".
		SharedPreferences sp=getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
		String uid=sp.getString("userid", "1");
		// The second argument of Uri.encode names characters to leave unescaped. Letters, digits
		// and "-" are left unescaped anyway, so only the name's other characters are
		// percent-encoded.
		String url ="http://api.parttime.example/index.php/api/index?act=job&fun=searchuser&sign="+MD5Method.MD5("YOUR_SIGN_SECRET|"+uid)+"&uid="+uid+"&uname="+Uri.encode(name, "utf-8");
        Log.d("zhangsan", "rrr="+url);
        executeRequest(new GsonRequest<FirendsInfo>(url, FirendsInfo.class,
                GetFriendsListResponseListener(), errorListener()));
	}
	private void discovery() {
		SharedPreferences sp=getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
		String ct=JzddApplication.cityName;
		// A null city, an empty city or the literal text "null" (as stored from a missing value)
		// all fall back to the default city name.
		if(ct==null||ct.equals("")||ct.equals("null")){
			ct="成都";
		}
		Log.d("zhangsan","城市="+JzddApplication.getArea().getpTitle());
		String uid=sp.getString("userid", "1");	
		String url ="http://api.parttime.example/index.php/api/index?act=job&fun=searchuser&sign="+MD5Method.MD5("YOUR_SIGN_SECRET|"+uid)+"&uid="+uid+"&address="+Uri.encode(ct, "utf-8");
        executeRequest(new GsonRequest<FirendsInfo>(url, FirendsInfo.class,
                GetFriendsListResponseListener(), errorListener()));
	}
	
	@Override
	protected void loadData() {
		discovery();
		
	}

	Response.Listener<FirendsInfo> GetFriendsListResponseListener() {
        return new Response.Listener<FirendsInfo>() {
            @Override
            public void onResponse(FirendsInfo response) {
            	firendsInfo=response;
            
                // The code is compared as the string "1". Any other code ends the pull gesture and
                // shows the server's message in a toast.
                if (response.getCode().equals("1")) {
                    MyLog.info(MessageCompanyNewsActivity.class, response.getData().toString());
                    Log.d("zhangsan", "长度："+response.getData().size());
                    List<Map<String, Object>> its=new ArrayList<Map<String,Object>>();

                    // Each entry becomes one map under the keys uname, img, school and sex, and
                    // the convert override below reads those same keys back.
                    for(int i=0;i<response.getData().size();i++){
                    	Map<String, Object> map=new HashMap<String,Object>();
                    	map.put("uname", response.getData().get(i).getUname());
                    	map.put("img", response.getData().get(i).getAvatar());
                    	map.put("school", response.getData().get(i).getSchool());
                    	map.put("sex",response.getData().get(i).getSex());
                    	its.add(map);
                    }
                    
                   // A new adapter over only this reply's entries replaces the previous one, so
                   // the list shows exactly the latest reply.
                   mAdapter= new MyAdapter<String>(DiscoveryWorkFirendsListActivity.this, its, R.layout.item_workfirends) {
   					
   					// Left empty because rows are filled by the map overload below.
   					@Override
   					public void convert(ViewHolder helper, String item) {
   						
   						
   					}

   					@Override
   					public void convert(ViewHolder helper, Map<String, Object> map){		
   						TextView view = helper.getView(R.id.tx_1);
   						String gsname=map.get("uname").toString();
   						// Names longer than 13 characters are cut to their first 9 plus "...". For
   						// example, a 15-character name shows as 12 characters, while a
   						// 13-character name is shown whole.
   						if(gsname.length()>13){
   							gsname=gsname.substring(0, 9)+"...";
   							
   						}
   						view.setText(gsname);
   						
   						TextView schoolview = helper.getView(R.id.tx_2);
   						// A null school makes toString throw, and an empty school fails the equals
   						// check. Both cases show the unknown-school text.
   						try{
   							schoolview.setText(map.get("school").toString());
   							if(map.get("school").toString().equals("")){
   								schoolview.setText("未知学校");
   							}
   						}catch(Exception e){
   							schoolview.setText("未知学校");
   						}
   						String url="";
						// If the avatar value is null, toString throws and url keeps its initial
						// value.
						try{
   							url=map.get("img").toString();

   						}catch(Exception e){
   							
   						}
						ImageView avatarView=helper.getView(R.id.im1);
						CommonTool.getBitmapUtils(DiscoveryWorkFirendsListActivity.this).display(avatarView, url);
						
						ImageView sexView = helper.getView(R.id.imm);
						String sex="";
						try{
   							sex=map.get("sex").toString();
   						}catch(Exception e){
   							
   						}
						// Only the exact value "男" selects the nan drawable. Any other value,
						// including a missing one, selects nv.
						if(sex.equals("男")){
							sexView.setBackgroundResource(R.drawable.nan);
						}else{
							sexView.setBackgroundResource(R.drawable.nv);
						}
   						
   					}
   				};
                   plist.onRefreshComplete();
                   plist.setAdapter(mAdapter);
                   
                   plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

   					@Override
   					public void onItemClick(AdapterView<?> parent, View view, int position,
   							long id) {
   						// The index points into the data order of the latest reply, which is the
   						// same reply held in firendsInfo. Tapping the first user sends 0.
   						Intent i=new Intent();
   						// 减去下拉刷新头部所占的位置
   						i.putExtra("index", position-1);
   						i.setClass(DiscoveryWorkFirendsListActivity.this, AccountFirendsDetailActvity.class);
   						startActivity(i);
   					}
   				});
                   
                } else {
                	plist.onRefreshComplete();
                	new ToastView(DiscoveryWorkFirendsListActivity.this, response.getMsg()).show();
                }

            }
        };
	}
}
