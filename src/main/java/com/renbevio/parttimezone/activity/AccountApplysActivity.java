/*
 * Shows the logged-in user's job applications in a pull-to-refresh list, with two radio buttons
 * switching between list type 1 and list type 2. loadData and both radio clicks go through
 * getData, which builds a signed GET URL, shows a progress dialog and queues a Gson request. The
 * response listener closes the dialog and copies each returned job into a map of display keys. It
 * then installs a new adapter whose convert method shortens the text fields and picks a status
 * label. Tapping a row opens the job detail screen with that row's job id, and each response
 * replaces the adapter and the shared list its rather than adding to them.
 */
package com.renbevio.parttimezone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.MyAdapter;
import com.renbevio.parttimezone.adapter.ViewHolder;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.ApplysInfo;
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
 * 我的报名岗位展示
 *
 */
public class AccountApplysActivity extends BaseActivity {
    /**
     * A new dialog is created for each request in showProgressDialog, and the response listener
     * cancels it.
     */
    private ProgressDialog progressDialog;
    private PullToRefreshListView mListView;
    private MyAdapter<String> mAdapter;
    /**
     * Row maps from the last successful response, rebuilt from empty each time so rows from the
     * other tab do not mix in.
     */
    private List<Map<String, Object>> its;
    RadioButton rb1;
    RadioButton rb2;
    RadioGroup rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_applys);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.setTopBarClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.applys_listview);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        // Tab 1 starts checked to match loadData, which fetches type 1 first.
        rb1.setChecked(true);
        // Both buttons report to this activity's onClick, which maps rb1 to type 1 and rb2 to type
        // 2.
        rb1.setOnClickListener(this);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb2.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Initial fetch uses type 1, the tab checked in initView.
        getData("1");

    }

    /**
     * Fetches page 1 with 10 rows for the given list type. With no logged-in user it returns at
     * once, so no dialog is shown and the list keeps its current content.
     */
    public void getData(String type) {
        if (JzddApplication.getLoginUser() != null) {
            // The user's stid is sent as both uid and userid and is also the input to the
            // signature.
            String uid = JzddApplication.getLoginUser().getStid();
            // 签名为 "密钥|uid" 的 MD5
            String url = "http://api.jobsite.example/index.php/api/index?act=user&fun=applylist&sign="
                    + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid) + "&type=" + type + "&uid=" + uid
                    + "&userid=" + uid + "&pindex=1&psize=10";
            Log.d("devtag", "url==" + url);
            showProgressDialog();
            // The reply is parsed into ApplysInfo and handed to the listener from
            // GetApplysResponseListener.
            executeRequest(new GsonRequest<ApplysInfo>(url, ApplysInfo.class,
                    GetApplysResponseListener(), errorListener()));
        }
    }

    /**
     * Stores the new dialog in waitingDialog as well, so the base class holds a reference to the
     * same instance.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        waitingDialog = progressDialog;
    }

    /**
     * Each call returns a new listener, and each successful response rebuilds the row maps, the
     * adapter and the item click handler from scratch.
     */
    Response.Listener<ApplysInfo> GetApplysResponseListener() {
        return new Response.Listener<ApplysInfo>() {
            @Override
            public void onResponse(final ApplysInfo response) {
                // The dialog is cancelled on every response, before the code is checked.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // A code of "1" means success. Any other code shows the server's message in a
                // toast and leaves the list unchanged.
                if (response.getCode().equals("1")) {
                    MyLog.info(MessageCompanyNewsActivity.class, response.getData().toString());
                    Log.d("devtag", "长度：" + response.getRows());
                    its = new ArrayList<Map<String, Object>>();

                    for (int i = 0; i < response.getData().size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // These keys must match the ones read in convert below. "jobstatues",
                        // "ppp" and "rrr" together decide the status label.
                        map.put("job_image", response.getData().get(i).getElogo());
                        map.put("job_title", response.getData().get(i).getJtitle());
                        map.put("job_time", response.getData().get(i).getJworktime());
                        map.put("job_address", response.getData().get(i).getJaddress());
                        map.put("job_type", response.getData().get(i).getJclass());
                        map.put("job_salary", response.getData().get(i).getJsalary());
                        map.put("jobstatues", response.getData().get(i).getMtagstr());
                        map.put("ppp", response.getData().get(i).getJcouldnum());
                        map.put("rrr",response.getData().get(i).getJalreadyNum());
                        its.add(map);
                    }

                    // The String overload of convert is empty, so only the Map overload draws a
                    // row.
                    mAdapter = new MyAdapter<String>(AccountApplysActivity.this, its, R.layout.item_job) {
                        @Override
                        public void convert(ViewHolder helper, String item) {
                        }

                        @Override
                        public void convert(ViewHolder helper, Map<String, Object> map) {
                            Object jtitleObj = map.get("job_title");
                            String jtitleStr = "";
                            if (jtitleObj != null) {
                                jtitleStr = jtitleObj.toString();
                                // Titles longer than 12 characters are cut to 10 plus "...". For
                                // example, a 15-character title shows as 13 characters, while a
                                // title of exactly 12 stays whole.
                                if (jtitleStr.length() > 12) {
                                    jtitleStr = jtitleStr.substring(0, 10);
                                    jtitleStr += "...";
                                }
                            }

                            Object jtimeObj = map.get("job_time");
                            String jtimeStr = "";
                            if (jtimeObj != null) {
                                jtimeStr = jtimeObj.toString();
                                // Work time keeps 12 characters before the ellipsis once it is
                                // longer than 12.
                                if (jtimeStr.length() > 12) {
                                    jtimeStr = jtimeStr.substring(0, 12);
                                    jtimeStr += "...";
                                }
                            }
                            Object jaddressObj = map.get("job_address");
                            String jaddressStr = "";
                            if (jaddressObj != null) {
                                jaddressStr = jaddressObj.toString();
                                // Address, type and salary test for more than 13 characters but
                                // keep 12. A 14-character value becomes 12 plus "...", while a
                                // 13-character value is shown whole.
                                if (jaddressStr.length() > 13) {
                                    jaddressStr = jaddressStr.substring(0, 12);
                                    jaddressStr += "...";
                                }
                            }
                            Object jtypeObj = map.get("job_type");
                            String jtypeStr = "";
                            if (jtypeObj != null) {
                                jtypeStr = jtypeObj.toString();
                                if (jtypeStr.length() > 13) {
                                    jtypeStr = jtypeStr.substring(0, 12);
                                    jtypeStr += "...";
                                }
                            }

                            ImageView im = helper.getView(R.id.job_image);
                            // The default icon is set first so a reused row view does not keep
                            // another job's logo when this job has no image URL.
                            im.setImageResource(R.drawable.jz_icon_default);
                            try {
                                // If job_image is missing, toString throws here, the empty catch
                                // ignores it, and the default icon stays.
                                String url = map.get("job_image").toString();
                                if (!url.equals("") && url != null) {
                                    CommonTool.getBitmapUtils(AccountApplysActivity.this).display(im, url);
                                }
                            } catch (Exception e) {

                            }
                            Object jsalaryObj = map.get("job_salary");
                            String jsalaryStr = "";
                            if (jsalaryObj != null) {
                                jsalaryStr = jsalaryObj.toString();
                                if (jsalaryStr.length() > 13) {
                                    jsalaryStr = jsalaryStr.substring(0, 12);
                                    jsalaryStr += "...";
                                }
                            }
                            TextView tjglx = helper.getView(R.id.job_status);
                            String st = map.get("jobstatues").toString();
                            String ppp = map.get("ppp").toString();
                            String rrr = map.get("rrr").toString();
                            // Status "1" with rrr at or above ppp (for example "5" and "5") shows
                            // as full. Status "0" shows as ended, and any other case, including
                            // "1" with rrr below ppp, shows as open. The integer parsing only runs
                            // when the status is "1".
                            if (st.equals("1") && Integer.valueOf(ppp) <= (Integer.valueOf(rrr))) {
                                tjglx.setText("已报满");
                                tjglx.setBackgroundColor(getResources().getColor(R.color.status_green_color));
                            } else if (st.equals("0")) {
                                // The ended label uses right padding and the time_color text
                                // colour instead of a background colour.
                                tjglx.setPadding(0, 0, 5, 0);
                                tjglx.setText("已结束");
                                tjglx.setTextColor(getResources().getColor(R.color.time_color));
                            } else {
                                tjglx.setBackgroundColor(getResources().getColor(R.color.status_yellow_color));
                                tjglx.setText("报名中");
                            }
                            // setText returns the helper, so the five text fields are set in one
                            // chain.
                            helper.setText(R.id.job_title, jtitleStr)
                                    .setText(R.id.job_time, jtimeStr)
                                    .setText(R.id.job_address, jaddressStr)
                                    .setText(R.id.job_type, jtypeStr)
                                    .setText(R.id.job_salary, jsalaryStr);

                        }
                    };
                    mListView.setAdapter(mAdapter);
                    // The listener captures this response, so positions index into the same data
                    // that built the current adapter.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The offset of one allows for the pull-to-refresh header counted in
                            // item positions, so the first job arrives as position 1.
                            String jid = response.getData().get(position - 1).getJid();
                            Intent i = new Intent();
                            // The detail screen receives the id as an int extra under "jobid".
                            i.putExtra("jobid", Integer.parseInt(jid));
                            i.setClass(AccountApplysActivity.this, JobDetailActivity.class);
                            startActivity(i);
                        }
                    });
                } else {
                    new ToastView(AccountApplysActivity.this, response.getMsg()).show();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Clicking the button that is already checked fetches that
        // list again.
        if (v == rb1) {
            getData("1");
        } else if (v == rb2) {
            getData("2");
        }
    }

    @Override
    public void rightClick() {
        super.rightClick();
    }
}
