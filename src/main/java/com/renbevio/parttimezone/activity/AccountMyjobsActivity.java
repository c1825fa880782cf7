/*
 * Shows the logged-in user's jobs and opens the comments screen for a tapped job. loadData sends a
 * signed GET for the first page of ten entries. The listener turns each returned job into a map
 * holding its title, binds that list through MyAdapter, and wires item clicks to the matching
 * job's jid. getAuthInfo and AuthInfoResponseListener form a separate verification request whose
 * result is only logged.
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
import com.renbevio.parttimezone.model.FavorInfo;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的职位
 */
public class AccountMyjobsActivity extends BaseActivity {

    /**
     * A pull-to-refresh list whose item positions include a header row, which the click handler
     * compensates for.
     */
    private PullToRefreshListView mListView;
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_comments);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTopBar.setCenterText("我的职位");

        mListView = (PullToRefreshListView) findViewById(R.id.comments_listview);
    }

    @Override
    protected void loadData() {
        // With no logged-in user, uid stays "0" and is still signed and sent, so the request goes
        // out either way.
        String uid = "0";
        if (JzddApplication.getLoginUser() != null) {
            uid = JzddApplication.getLoginUser().getStid();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("http://api.jobs.example/");
        sb.append("index.php/api/index?");
        sb.append("act=job&fun=getuserjob&sign=");
        sb.append(MD5Method.MD5("YOUR_SIGN_SALT|"+uid));
        sb.append("&uid=");
        sb.append(uid);
        // Page index and size are fixed at 1 and 10, so at most the first ten jobs are requested.
        sb.append("&pindex=");
        sb.append("1");
        sb.append("&psize=");
        sb.append("10");
        String url = sb.toString();

        Log.d("devtag","my_job:"+url);
        GsonRequest<FavorInfo> gsonRequest = new GsonRequest<> (url,FavorInfo.class,
                GetMyJobsResponseListener(),errorListener());
        executeRequest(gsonRequest);

    }

    Response.Listener<FavorInfo> GetMyJobsResponseListener() {
        return new Response.Listener<FavorInfo>() {

            @Override
            public void onResponse(final FavorInfo response) {

                // The code arrives as a string here, and "1" means the data list is present and
                // usable.
                if (response.getCode().equals("1")) {

                    MyLog.info(MessageCompanyNewsActivity.class,
                            response.getData().toString());

                    // Each job becomes a map with the single key "title", which is the key the
                    // Map-based convert reads back.
                    List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("title", response.getData().get(i).getJtitle());
                        its.add(map);
                    }
                    // Rows are rendered from the map list through the Map overload. The String
                    // overload is required by MyAdapter but left empty.
                    mAdapter = new MyAdapter<String>(AccountMyjobsActivity.this,
                            its, R.layout.item_myjob) {

                        @Override
                        public void convert(ViewHolder helper, String item) {
                        }

                        @Override
                        public void convert(ViewHolder helper, Map<String, Object> map) {
                            TextView tv_address = helper.getView(R.id.job_title);
                            tv_address.setText(map.get("title").toString());
                        }

                    };

                    // Each successful response builds a new adapter that replaces the previous
                    // one.
                    mListView.setAdapter(mAdapter);
                    // The anonymous listener captures this response, so indexes always refer to
                    // the job list that was just displayed.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {

                            // 列表有头部，位置需减一
                            String jid=response.getData().get(position-1).getJid();

                            Intent i = new Intent();
                            i.putExtra("jid", jid);
                            i.setClass(AccountMyjobsActivity.this, AccountCommentActivity.class);
                            startActivity(i);
                        }
                    });

                }
                // The server message is toasted whether or not the code was "1".
                new ToastView(AccountMyjobsActivity.this, response.getMsg()).show();

            }
        };
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a path-style URL from the host, segments and the user's getId() value, unlike
     * loadData, which uses getStid(). No signature is appended.
     */
    private void getAuthInfo() {

        StringBuilder sb = new StringBuilder();
        sb.append("api.jobs.example");
        sb.append("/index.php/api/index?");
        sb.append("/act/verified");
        sb.append("/fun/ver");
        sb.append("/uid/");
        sb.append(JzddApplication.getLoginUser().getId());
        String url = sb.toString();

        GsonRequest<LoginInfo> gsonRequest = new GsonRequest<>(url, LoginInfo.class,
                AuthInfoResponseListener(), errorListener());

        executeRequest(gsonRequest);
    }

    Response.Listener<LoginInfo> AuthInfoResponseListener() {
        return new Response.Listener<LoginInfo>() {
            @Override
            public void onResponse(LoginInfo response) {
                // Only a code of "1" leads to the returned data being logged; nothing else is done
                // with the result.
                if (response.getCode().equals("1")) {
                    MyLog.info(LoginActivity.class, response.getData().toString());
                }

            }
        };
    }
}
