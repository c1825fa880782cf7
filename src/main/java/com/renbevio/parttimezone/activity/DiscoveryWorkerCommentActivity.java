/*
 * Shows comments for the id that the opening intent passes as "companyid". onCreate reads that id,
 * and loadData sends one signed GET with it as oid. The listener maps each returned comment to its
 * name, content and time, then sets a new adapter over those maps on the list. The server's
 * message is shown in a toast after every response, whether or not it succeeded.
 */
package com.renbevio.parttimezone.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.WorkerCommentListInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryWorkerCommentActivity extends BaseActivity  {
	private TopBar tb;
	private PullToRefreshListView plist;
	private MyAdapter<String> mAdapter;
	/**
	 * onCreate replaces this with the "companyid" extra, which is null if the intent has none.
	 * String concatenation then puts the text "null" into the URL.
	 */
	private String id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.message_newslist);
		id=this.getIntent().getStringExtra("companyid");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		

	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		plist=(PullToRefreshListView)this.findViewById(R.id.news_listview);
		
		mTopBar = (TopBar) this.findViewById(R.id.tb_newslist);
		mTopBar.setCenterText("职友点评");
		 
		mTopBar.setTopBarClickListener(this);		
	}

	@Override
	protected void loadData() {
		SharedPreferences sp=getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
		// Uses user id "1" when no userid is stored. The sign is the MD5 of a fixed prefix joined
		// to the uid with "|", built the same way as in the other signed requests.
		String uid=sp.getString("userid", "1");

		String url ="http://api.parttime.example/index.php/api/index?act=job&fun=getapplycomment&sign="+MD5Method.MD5("YOUR_SIGN_SECRET|"+uid)+"&uid="+uid+"&oid="+this.id;
        Log.d("zhangsan", "职友点评url==="+url);
        executeRequest(new GsonRequest<WorkerCommentListInfo>(url, WorkerCommentListInfo.class,
                GetWorkerCommentListResponseListener(), errorListener()));
	}

	Response.Listener<WorkerCommentListInfo> GetWorkerCommentListResponseListener() {
        return new Response.Listener<WorkerCommentListInfo>() {
            @Override
            public void onResponse(WorkerCommentListInfo response) {
            	Log.d("zhangsan", "请求结果："+response.getMsg());
                // Any code other than the string "1" leaves the list as it was. Only the toast
                // below appears.
                if (response.getCode().equals("1")) {
                    MyLog.info(MessageCompanyNewsActivity.class, response.getData().toString());
                    Log.d("zhangsan", "长度："+response.getRows());
                    List<Map<String, Object>> its=new ArrayList<Map<String,Object>>();
  
                    // The keys uname, content and time written here must match the ones convert
                    // reads.
                    for(int i=0;i<response.getData().size();i++){
                    	Map<String, Object> map=new HashMap<String,Object>();
                    	map.put("uname",response.getData().get(i).getUname());
                    	map.put("content",response.getData().get(i).getContent());
                    	map.put("time", response.getData().get(i).getCtime_str());
                    	its.add(map);
                    }
                    
                   mAdapter= new MyAdapter<String>(DiscoveryWorkerCommentActivity.this, its, R.layout.item_workercomments) {
   					
   					@Override
   					public void convert(ViewHolder helper, String item) {
   						
   						
   					}

   					@Override
   					public void convert(ViewHolder helper, Map<String, Object> map){		
   						TextView view = helper.getView(R.id.tx_1);
   						// Each value is read with toString and no null check, so every comment
   						// entry needs its name, content and time set.
   						view.setText(map.get("uname").toString());
   						

   						TextView contentview = helper.getView(R.id.tx_4c);
   						contentview.setText(map.get("content").toString());
   						
   						TextView timeview = helper.getView(R.id.tx_2t);
   						timeview.setText(map.get("time").toString());
   						
   					}
   				};
                   
                   plist.setAdapter(mAdapter);
                   
                } 
                // Sits outside the if, so it runs for success and failure alike.
                new ToastView(DiscoveryWorkerCommentActivity.this, response.getMsg()).show();

            }
        };
	}
}
