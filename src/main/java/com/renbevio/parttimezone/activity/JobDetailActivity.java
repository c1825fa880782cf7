/*
 * Shows one job's details and lets the user apply for it and toggle it as a favorite. The job id
 * comes from the intent's jobid extra. loadData fetches the detail, fills the views and sets
 * hasFavorite, which drives the favor button's label through showFavor. Apply and favor clicks
 * first require a login; without one, LoginActivity opens. Removing a favorite takes two requests:
 * getFavors fetches the user's favor list to find this job's scid, then deleteFavor removes it,
 * and each successful answer updates hasFavorite and the label.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.bean.Favor;
import com.renbevio.parttimezone.bean.Job;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.model.FavorInfo;
import com.renbevio.parttimezone.model.JobDetailInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

/**
 * 职位详情：报名、收藏
 */
public class JobDetailActivity extends BaseActivity {
    /**
     * Defaults to 0 when the extra is missing; it is sent as jid in every request of this screen.
     */
    private int jobid;
    /**
     * Mirrors the server's favor state: set from the detail answer, then flipped by the add and
     * delete answers.
     */
    private boolean hasFavorite = false;

    private TextView mTitle;
    private TextView mSalary;
    private TextView mAddress;
    private TextView mWorkTime;
    private TextView mType;
    private TextView mCompany;
    private TextView mNum;
    private TextView mContent;
    private Button mApply;
    private Button mFavor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_job_detail);
        // jobid is read before super.onCreate, so it is already set if the base setup goes on to
        // load data.
        jobid = getIntent().getIntExtra("jobid", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mTitle = (TextView) findViewById(R.id.job_title);
        mSalary = (TextView) findViewById(R.id.job_salary);
        mAddress = (TextView) findViewById(R.id.job_address);
        mWorkTime = (TextView) findViewById(R.id.job_time);
        mType = (TextView) findViewById(R.id.job_type);
        mCompany = (TextView) findViewById(R.id.job_company);
        mNum = (TextView) findViewById(R.id.job_num);
        mContent = (TextView) findViewById(R.id.job_content);
        mApply = (Button) findViewById(R.id.job_apply);
        mFavor = (Button) findViewById(R.id.job_favor);
        mApply.setOnClickListener(this);
        mFavor.setOnClickListener(this);
    }

    /**
     * Falls back to "0" when nobody is logged in, so the detail can still be fetched; the sign is
     * then the MD5 over the prefix and "0".
     */
    private String getUid() {
        String uid = "0";
        if (JzddApplication.getLoginUser() != null) {
            uid = JzddApplication.getLoginUser().getStid();
        }
        return uid;
    }

    @Override
    protected void loadData() {
        String uid = getUid();
        // sign is the MD5 of a fixed prefix joined with the uid; act and fun select the job
        // detail.
        String url = URLs.URL_JOB_DETAIL + "sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&act=job&fun=detail&uid=" + uid + "&jid=" + jobid;
        Log.d("devtag", "job_detail:" + url);
        executeRequest(new GsonRequest<JobDetailInfo>(url, JobDetailInfo.class,
                JobDetailResponseListener(), errorListener()));
    }

    Response.Listener<JobDetailInfo> JobDetailResponseListener() {
        return new Response.Listener<JobDetailInfo>() {
            @Override
            public void onResponse(JobDetailInfo response) {
                if (response.getCode().equals("1")) {
                    Job job = response.getData();
                    mTitle.setText(job.getJtitle());
                    mSalary.setText(job.getJsalary());
                    mAddress.setText(job.getJaddress());
                    mWorkTime.setText(job.getJworktime());
                    mType.setText(job.getJclass());
                    mCompany.setText(job.getCompany_name());
                    // Shows filled places over capacity; for example, 3 already and 10 allowed
                    // gives 3/10.
                    mNum.setText(job.getJalreadyNum() + "/" + job.getJcouldnum());
                    mContent.setText(job.getJworkneir());
                    // Only the text "1" marks the job as favorited; null or any other value leaves
                    // the button on 收藏.
                    hasFavorite = "1".equals(job.getHasFavorite());
                    showFavor();
                } else {
                    new ToastView(JobDetailActivity.this, response.getMsg()).show();
                }
            }
        };
    }

    private void showFavor() {
        mFavor.setText(hasFavorite ? "取消收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        // The login check covers every click routed here, before the switch picks the button.
        if (!JzddApplication.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.job_apply:
                apply();
                break;
            case R.id.job_favor:
                // The current state picks the action: favorited starts the two-step removal,
                // otherwise a plain add.
                if (hasFavorite)
                    getFavors();
                else
                    addFavor();
                break;
            default:
                break;
        }
    }

    /**
     * 报名
     */
    private void apply() {
        String uid = getUid();
        String url = URLs.URL_APPLY_JOB + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid + "&jid=" + jobid;
        executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class,
                ApplyResponseListener(), errorListener()));
    }

    Response.Listener<CommonInfo> ApplyResponseListener() {
        return new Response.Listener<CommonInfo>() {
            @Override
            public void onResponse(CommonInfo response) {
                // The message is shown whatever the code, so the user learns of success or refusal
                // only from this text.
                new ToastView(JobDetailActivity.this, response.getMsg()).show();
            }
        };
    }

    /**
     * 收藏
     */
    private void addFavor() {
        String uid = getUid();
        // Adding goes through URL_HOME with act=favor&fun=add rather than a dedicated favor URL.
        String url = URLs.URL_HOME + "sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&act=favor&fun=add&uid=" + uid + "&jid=" + jobid;
        executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class,
                AddFavorResponseListener(), errorListener()));
    }

    Response.Listener<CommonInfo> AddFavorResponseListener() {
        return new Response.Listener<CommonInfo>() {
            @Override
            public void onResponse(CommonInfo response) {
                // Only code 1 sets the state; on other codes the label stays as it was.
                if (response.getCode() == 1) {
                    hasFavorite = true;
                    showFavor();
                }
                new ToastView(JobDetailActivity.this, response.getMsg()).show();
            }
        };
    }

    /**
     * 取消收藏：先从我的收藏里找到本职位的收藏编号 scid
     */
    private void getFavors() {
        String uid = getUid();
        String url = URLs.URL_USER_FAVOR + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid;
        executeRequest(new GsonRequest<FavorInfo>(url, FavorInfo.class,
                FavorsResponseListener(), errorListener()));
    }

    Response.Listener<FavorInfo> FavorsResponseListener() {
        return new Response.Listener<FavorInfo>() {
            @Override
            public void onResponse(FavorInfo response) {
                if (response.getCode().equals("1")) {
                    // Looks for the favor whose jid equals this jobid as text; for example, jobid
                    // 42 matches jid "42". The first match is deleted and the scan stops.
                    for (int i = 0; i < response.getData().size(); i++) {
                        Favor favor = response.getData().get(i);
                        if (String.valueOf(jobid).equals(favor.getJid())) {
                            deleteFavor(favor.getScid());
                            return;
                        }
                    }
                }
                // Reached when the list answer is not "1" or holds no entry for this job: the
                // label goes back to 收藏 and no delete request is sent.
                hasFavorite = false;
                showFavor();
            }
        };
    }

    private void deleteFavor(String scid) {
        String uid = getUid();
        String url = URLs.URL_DELETE_FAVOR + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid + "&scid=" + scid;
        executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class,
                DeleteFavorResponseListener(), errorListener()));
    }

    Response.Listener<CommonInfo> DeleteFavorResponseListener() {
        return new Response.Listener<CommonInfo>() {
            @Override
            public void onResponse(CommonInfo response) {
                // Code 1 clears the state; other codes keep the button on 取消收藏 and only show the
                // message.
                if (response.getCode() == 1) {
                    hasFavorite = false;
                    showFavor();
                }
                new ToastView(JobDetailActivity.this, response.getMsg()).show();
            }
        };
    }
}
