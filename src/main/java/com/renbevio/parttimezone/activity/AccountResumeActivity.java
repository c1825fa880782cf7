/*
 * Displays the logged-in user's resume read-only. loadData sends one signed request for the uid's
 * resume, and the listener copies each text field of the returned Resume into its TextView.
 * Nothing is cached: each loadData run refills the views from the server's answer. A code other
 * than "1" leaves the views as they were and shows the server's message.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.bean.Resume;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.ResumeInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

/**
 * 我的简历
 */
public class AccountResumeActivity extends BaseActivity {
    /**
     * One TextView per resume field, all filled by the single response listener.
     */
    private TextView mName;
    private TextView mSex;
    private TextView mAge;
    private TextView mHeight;
    private TextView mPhone;
    private TextView mQQ;
    private TextView mSchool;
    private TextView mDepartment;
    private TextView mEducation;
    private TextView mAddress;
    private TextView mAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_resume);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mName = (TextView) findViewById(R.id.resume_name);
        mSex = (TextView) findViewById(R.id.resume_sex);
        mAge = (TextView) findViewById(R.id.resume_age);
        mHeight = (TextView) findViewById(R.id.resume_height);
        mPhone = (TextView) findViewById(R.id.resume_phone);
        mQQ = (TextView) findViewById(R.id.resume_qq);
        mSchool = (TextView) findViewById(R.id.resume_school);
        mDepartment = (TextView) findViewById(R.id.resume_department);
        mEducation = (TextView) findViewById(R.id.resume_education);
        mAddress = (TextView) findViewById(R.id.resume_address);
        mAbout = (TextView) findViewById(R.id.resume_about);
    }

    @Override
    protected void loadData() {
        // getLoginUser() is used without a null check, so this screen needs a logged-in user.
        String uid = JzddApplication.getLoginUser().getStid();
        // sign is the MD5 of a fixed prefix joined with the uid.
        String url = URLs.URL_GET_RESUME + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid)
                + "&uid=" + uid;
        executeRequest(new GsonRequest<ResumeInfo>(url, ResumeInfo.class,
                ResumeResponseListener(), errorListener()));
    }

    Response.Listener<ResumeInfo> ResumeResponseListener() {
        return new Response.Listener<ResumeInfo>() {
            @Override
            public void onResponse(ResumeInfo response) {
                // Only the text "1" counts as success.
                if (response.getCode().equals("1")) {
                    Resume resume = response.getData();
                    mName.setText(resume.getPeName());
                    mSex.setText(resume.getPeSex());
                    // Age and height come from getNianling and getPesg and are shown exactly as
                    // the server sends them.
                    mAge.setText(resume.getNianling());
                    mHeight.setText(resume.getPesg());
                    mPhone.setText(resume.getPePhone());
                    mQQ.setText(resume.getPeQQ());
                    mSchool.setText(resume.getPeSchool());
                    mDepartment.setText(resume.getPeSdpt());
                    mEducation.setText(resume.getPeXL());
                    mAddress.setText(resume.getPeAddress());
                    mAbout.setText(resume.getPeAbout());
                } else {
                    new ToastView(AccountResumeActivity.this, response.getMsg()).show();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {

    }
}
