/*
 * Shows the comments the user has posted as a pull-to-refresh list. loadData reads the user id
 * from the login preferences, builds a signed URL for the first page of 10 and queues a Gson
 * request without a progress dialog. The response listener turns each returned item into a map
 * holding an image URL, job title, time and comment text. It then installs a new adapter that
 * shortens those texts and loads the image, and a non-success code shows the server message
 * instead. getAuthInfo and AuthInfoResponseListener form a separate request path that logs the
 * returned login data on success.
 */
package com.renbevio.parttimezone.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommentsListInfo;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论列表
 *
 */
public class AccountCommentsActivity extends BaseActivity {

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
        mTopBar.setCenterText("我的评论");
        mTopBar.setTopBarClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.comments_listview);
    }

    @Override
    protected void loadData() {
        SharedPreferences preferences = getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
        // The id comes from the saved login preferences rather than the logged-in user object, and
        // defaults to "1" when no "userid" is stored.
        String uid = preferences.getString("userid", "1");
        String url = "http://api.jobsite.example/index.php/api/index?act=user&fun=sorcelist&sign="
                + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid) + "&uid=" + uid + "&pindex=1&psize=10";
        Log.d("devtag","我的评论url==="+url);
        Log.i("urltag", url);
        // The reply is parsed into CommentsListInfo and handed to the listener from
        // GetMyCommentResponseListener.
        executeRequest(new GsonRequest<CommentsListInfo>(url, CommentsListInfo.class,
                GetMyCommentResponseListener(), errorListener()));
    }

    Response.Listener<CommentsListInfo> GetMyCommentResponseListener() {
        return new Response.Listener<CommentsListInfo>() {
            @Override
            public void onResponse(final CommentsListInfo response) {
                Log.d("devtag", "请求结果：" + response.getMsg());
                // The code is compared as the string "1". Any other value shows the server message
                // and leaves the list unchanged.
                if (response.getCode().equals("1")) {
                    MyLog.info(MessageCompanyNewsActivity.class, response.getData().toString());
                    Log.d("devtag", "长度：" + response.getTotal());
                    List<Map<String, Object>> its = new ArrayList<Map<String, Object>>();

                    for (int i = 0; i < response.getData().size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // These keys must match the ones read in convert below.
                        map.put("job_image", response.getData().get(i).getElogo());
                        map.put("job_comments", response.getData().get(i).getJtitle());
                        map.put("ttime", response.getData().get(i).getM_kztime());
                        map.put("comment", response.getData().get(i).getM_kztext());
                        its.add(map);
                    }

                    // The String overload of convert is empty, so only the Map overload draws a
                    // row.
                    mAdapter = new MyAdapter<String>(AccountCommentsActivity.this, its, R.layout.item_comments) {
                        @Override
                        public void convert(ViewHolder helper, String item) {

                        }

                        @Override
                        public void convert(ViewHolder helper, Map<String, Object> map) {
                            Object job_commentsObj = map.get("job_comments");
                            String job_comments = "";
                            if (job_commentsObj != null) {
                                job_comments = job_commentsObj.toString();
                                // Titles over 12 characters keep 10 plus "...". For example, a
                                // 20-character title shows as 13 characters.
                                if (job_comments.length() > 12) {
                                    job_comments = job_comments.substring(0, 10);
                                    job_comments += "...";
                                }
                            }

                            Object ttimeObj = map.get("ttime");
                            String ttime = "";
                            if (ttimeObj != null) {
                                ttime = ttimeObj.toString();
                                // Time and comment text keep 12 characters before the ellipsis
                                // once longer than 12.
                                if (ttime.length() > 12) {
                                    ttime = ttime.substring(0, 12);
                                    ttime += "...";
                                }
                            }

                            Object commentObj = map.get("comment");
                            String comment = "";
                            if (commentObj != null) {
                                comment = commentObj.toString();
                                if (comment.length() > 12) {
                                    comment = comment.substring(0, 12);
                                    comment += "...";
                                }
                            }

                            // If job_image is missing, toString throws inside the try and is
                            // ignored, so the view's image is not changed.
                            ImageView im = helper.getView(R.id.job_image);
                            try {
                                String url = map.get("job_image").toString();
                                if (!url.equals("") && url != null) {
                                    CommonTool.getBitmapUtils(AccountCommentsActivity.this).display(im, url);
                                }
                            } catch (Exception e) {

                            }
                            // setText returns the helper, so the three text fields are set in one
                            // chain.
                            helper.setText(R.id.job_comments, job_comments)
                                    .setText(R.id.ttime, ttime)
                                    .setText(R.id.comment, comment);

                        }
                    };
                    mListView.setAdapter(mAdapter);
                } else {
                    new ToastView(AccountCommentsActivity.this, response.getMsg()).show();
                }
            }
        };
    }

    /**
     * The logged-in user's id goes into the URL path, so getLoginUser must return a user when this
     * runs.
     */
    private void getAuthInfo() {
        String url = "api.jobsite.example/index.php/api/index?/act/verified/fun/ver/uid/" + JzddApplication.getLoginUser().getId();
        executeRequest(new GsonRequest<LoginInfo>(url, LoginInfo.class, AuthInfoResponseListener(), errorListener()));
    }

    /**
     * On code "1" the returned data is only logged. Other codes are ignored.
     */
    Response.Listener<LoginInfo> AuthInfoResponseListener() {
        return new Response.Listener<LoginInfo>() {
            @Override
            public void onResponse(final LoginInfo response) {
                if (response.getCode().equals("1")) {
                    MyLog.info(LoginActivity.class, response.getData().toString());

                }


            }
        };
    }

    @Override
    public void onClick(View v) {

    }
}
