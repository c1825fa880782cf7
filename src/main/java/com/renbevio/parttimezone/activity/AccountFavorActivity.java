/*
 * Shows the logged-in user's saved jobs and lets the user open or remove them. loadData requests
 * the favor list, signed with the user's uid. The listener turns each Favor into a row map whose
 * keys the adapter's convert reads back, then wires taps to open JobDetailActivity and long
 * presses to deleteFavor. A successful delete calls loadData again, which rebuilds the adapter and
 * both listeners from the fresh answer. getLoginUser() is dereferenced without a check, so every
 * request here needs a logged-in user.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.bean.Favor;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.model.FavorInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：点击查看职位，长按删除
 */
public class AccountFavorActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    /**
     * Not updated in place: each successful load replaces it with a new adapter.
     */
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made from the base class's
        // onCreate finds this screen's views.
        setContentView(R.layout.account_favor);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.favor_listview);
    }

    @Override
    protected void loadData() {
        String uid = JzddApplication.getLoginUser().getStid();
        // sign is the MD5 of a fixed prefix joined with the uid, so it differs per user; the uid
        // itself goes in clear beside it.
        String url = URLs.URL_USER_FAVOR + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid;
        executeRequest(new GsonRequest<FavorInfo>(url, FavorInfo.class,
                GetFavorResponseListener(), errorListener()));
    }

    Response.Listener<FavorInfo> GetFavorResponseListener() {
        return new Response.Listener<FavorInfo>() {
            @Override
            public void onResponse(final FavorInfo response) {
                if (response.getCode().equals("1")) {
                    // Each row map uses the same four keys that convert reads below; a key renamed
                    // on one side only makes convert read null for that field.
                    List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        Favor favor = response.getData().get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("job_title", favor.getJtitle());
                        map.put("job_salary", favor.getJsalary());
                        map.put("job_address", favor.getJaddress());
                        map.put("favor_time", favor.getSctime());
                        its.add(map);
                    }
                    // The final response is captured by the click listeners below, so each tap
                    // indexes the same list the rows were built from.
                    mAdapter = new MyAdapter<String>(AccountFavorActivity.this, its,
                            R.layout.item_favor) {

                        // Never reached from MyAdapter.getView, which always passes the row's map,
                        // so this overload is left empty.
                        @Override
                        public void convert(ViewHolder helper, String item) {
                        }

                        @Override
                        public void convert(ViewHolder helper, Map<String, Object> map) {
                            helper.setText(R.id.job_title, (String) map.get("job_title"))
                                    .setText(R.id.job_salary, (String) map.get("job_salary"))
                                    .setText(R.id.job_address, (String) map.get("job_address"))
                                    .setText(R.id.favor_time, (String) map.get("favor_time"));
                        }
                    };
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 列表有头部，位置需减一
                            String jid = response.getData().get(position - 1).getJid();
                            Intent i = new Intent();
                            // jid arrives as text; parseInt throws NumberFormatException if it is
                            // not a plain integer. Example: jid "42" opens the detail of job 42.
                            i.putExtra("jobid", Integer.parseInt(jid));
                            i.setClass(AccountFavorActivity.this, JobDetailActivity.class);
                            startActivity(i);
                        }
                    });
                    // The long-click listener sits on the inner ListView, whose positions also
                    // count the header, hence the same minus one.
                    mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            String scid = response.getData().get(position - 1).getScid();
                            deleteFavor(scid);
                            // Returning true consumes the long press, so the item click does not
                            // fire as well.
                            return true;
                        }
                    });
                } else {
                    // On any code other than "1" the current list stays as it was and only the
                    // server's message is shown.
                    new ToastView(AccountFavorActivity.this, response.getMsg()).show();
                }
            }
        };
    }

    /**
     * 删除收藏
     */
    private void deleteFavor(String scid) {
        String uid = JzddApplication.getLoginUser().getStid();
        // Signed like the list request; scid names the favor record to remove.
        String url = URLs.URL_DELETE_FAVOR + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid + "&scid=" + scid;
        executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class,
                DeleteFavorResponseListener(), errorListener()));
    }

    Response.Listener<CommonInfo> DeleteFavorResponseListener() {
        return new Response.Listener<CommonInfo>() {
            @Override
            public void onResponse(CommonInfo response) {
                // Only code 1 reloads the list; the server's message is shown in both cases.
                if (response.getCode() == 1) {
                    loadData();
                }
                new ToastView(AccountFavorActivity.this, response.getMsg()).show();
            }
        };
    }

    @Override
    public void onClick(View v) {

    }
}
