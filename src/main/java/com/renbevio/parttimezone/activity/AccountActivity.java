/*
 * Shows the user center. On every resume it redraws the logged-in or logged-out view from
 * JzddApplication's user and, when logged in, sends two signed requests: one for counts and one
 * for the avatar URL. Their listeners then fill in the pending-comment and application numbers and
 * load a rounded avatar through Picasso. Each row opens its own screen, but rows that need an
 * account open LoginActivity when nobody is logged in. The loan row picks its target from the
 * class flag saved during onResume.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.ApplysInfo;
import com.renbevio.parttimezone.model.CountInfo;
import com.renbevio.parttimezone.model.ImageInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.TopBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * User account
 * 说明：用户中心
 */
public class AccountActivity extends BaseActivity {
    /**
     * Set from the user's class flag in onResume; it stays "" until a logged-in resume, and
     * becomes null if getPeClassFlag returns null.
     */
    private String flag = "";
    private RelativeLayout mMyApplyLayout;
    private RelativeLayout mUnCommentLayout;
    private RelativeLayout mCommentLayout;
    private RelativeLayout mFavorLayout;
    private RelativeLayout mLoanLayout;
    private RelativeLayout mAuthLayout;
    private RelativeLayout mSettingsLayout;
    private LinearLayout mHasLoginLayout;
    private TextView mNotLogin, tjb;
    private TextView mAccountName;
    private TextView mPointsView;
    private ImageView mAvatorImageView;
    /**
     * Built once in onCreate and reused by every avatar load, so Picasso sees the same
     * transformation key each time.
     */
    private RoundedCornersTransformation transformation;
    private TextView mDpjNum;
    private TextView mMybmNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jzdd_account);
        super.onCreate(savedInstanceState);
        transformation = new RoundedCornersTransformation();
    }

    @Override
    protected void onResume() {
        // Everything runs on each resume, so returning from login or from profile editing shows
        // fresh state and counts.
        super.onResume();

        if (JzddApplication.getLoginUser() != null) {
            mNotLogin.setVisibility(View.GONE);
            mHasLoginLayout.setVisibility(View.VISIBLE);
            // Falls back to the login name when the display name is null.
            if (JzddApplication.getLoginUser().getPeName() != null) {
                mAccountName.setText(JzddApplication.getLoginUser().getPeName());
                Log.d("appdebug", "xm---" + JzddApplication.getLoginUser().getPeName());
            } else {
                mAccountName.setText(JzddApplication.getLoginUser().getPeLogin());
            }

            mPointsView.setText(JzddApplication.getLoginUser().getPeAllJiFen());
            flag = JzddApplication.getLoginUser().getPeClassFlag();
        } else {
            mNotLogin.setVisibility(View.VISIBLE);
            mHasLoginLayout.setVisibility(View.GONE);
        }

        if (JzddApplication.isLogin()) {
            //获取登录信息
            String uid = JzddApplication.getLoginUser().getStid();

            // Signed with the user's stid; for uid 57 it appends "&sign=" + MD5(key + "|57") +
            // "&uid=57" and then the fixed paging and type parameters.
            String url = URLs.URL_GET_COUNT + "&sign=" + MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + uid) + "&uid=" + uid + "&pindex=1&psize=100&type=1";
            Log.d("appdebug", "请求数量：" + url);
            GsonRequest<CountInfo> gsonCMyUn = new GsonRequest<CountInfo>(url, CountInfo.class, GetMyUnCommentResponseListener(), errorListener());
            executeRequest(gsonCMyUn);

            // The avatar is fetched again on every resume, along with the counts.
            getAvater();
        }
    }

    @Override
    protected void initView() {
        mAvatorImageView = (ImageView) findViewById(R.id.account_image);
        tjb = (TextView) findViewById(R.id.jb);
        mMyApplyLayout = (RelativeLayout) findViewById(R.id.account_apply);
        mUnCommentLayout = (RelativeLayout) findViewById(R.id.account_uncomment);
        mCommentLayout = (RelativeLayout) findViewById(R.id.account_comment);
        mFavorLayout = (RelativeLayout) findViewById(R.id.account_favorite);
        mLoanLayout = (RelativeLayout) findViewById(R.id.account_loan);
        mAuthLayout = (RelativeLayout) findViewById(R.id.account_sign);
        mSettingsLayout = (RelativeLayout) findViewById(R.id.account_system_setting);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);

        mMyApplyLayout.setOnClickListener(this);
        mUnCommentLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mFavorLayout.setOnClickListener(this);
        mLoanLayout.setOnClickListener(this);
        mAuthLayout.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);
        mHasLoginLayout = (LinearLayout) findViewById(R.id.has_login);
        mNotLogin = (TextView) findViewById(R.id.not_login);
        mNotLogin.setOnClickListener(this);
        mAccountName = (TextView) findViewById(R.id.account_name);
        mPointsView = (TextView) findViewById(R.id.account_points);
        mHasLoginLayout.setOnClickListener(this);

        mDpjNum = (TextView) findViewById(R.id.dpjnum);    //待评价数量
        mMybmNum = (TextView) findViewById(R.id.wdbmnum);
    }

    /**
     * 获取头像
     */
    private void getAvater() {
        // URL_API_HOST ends with "?", so sign comes first with no leading "&" and act, fun and uid
        // follow it.
        String url = URLs.URL_API_HOST + "sign=" + MD5Method.MD5("YOUR_SIGN_SECRET|" + JzddApplication.getLoginUser().getStid()) + "&act=user&fun=getavatar&uid=" + JzddApplication.getLoginUser().getStid();
        GsonRequest<ImageInfo> gsonAvator = new GsonRequest<ImageInfo>(url, ImageInfo.class, GetAvatarResponseListener(), errorListener());
        executeRequest(gsonAvator);
    }

    Response.Listener<ImageInfo> GetAvatarResponseListener() {
        return new Response.Listener<ImageInfo>() {
            @Override
            public void onResponse(ImageInfo response) {
                // Picasso shows the placeholder until the image arrives, then runs it through the
                // rounded transformation before drawing it into the avatar view.
                Picasso.with(AccountActivity.this).load(response.getData().getUrl())
                        .placeholder(R.drawable.sz_icon_avator)
                        .transform(transformation)
                        .into(mAvatorImageView);
            }
        };
    }

    @Override
    protected void loadData() {
        Log.d("appdebug", "是否登录：" + JzddApplication.isLogin());
    }

    /**
     * Sets the application count to the size of the returned list, but only when the response code
     * is the string "1".
     */
    Response.Listener<ApplysInfo> GetMyAplysResponseListener() {
        return new Response.Listener<ApplysInfo>() {
            @Override
            public void onResponse(ApplysInfo response) {
                Log.d("appdebug", "我的报名请求结果：" + response.getCode());
                if (response.getCode().equals("1")) {

                    MyLog.info(MessageCompanyNewsActivity.class, response.getData().toString());
                    mMybmNum.setText("" + response.getData().size());
                }
            }
        };
    }

    Response.Listener<CountInfo> GetMyUnCommentResponseListener() {
        return new Response.Listener<CountInfo>() {
            @Override
            public void onResponse(CountInfo response) {
                // Concatenating a null count with "" gives the text "null", which the checks below
                // map to "0"; for example, a waitcount of 3 shows "3" and a missing one shows "0".
                String wc = "" + response.getData().getWaitcount();
                String bn = "" + response.getData().getApplycount();
                if (wc.equals("null"))
                    wc = "0";
                if (bn.equals("null"))
                    bn = "0";
                mDpjNum.setText(wc);
                mMybmNum.setText(bn);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click; each case only sets its target class, and the intent is
        // started after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.not_login: {
                intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.has_login: {
                intent.setClass(this, AccountUserInfoActivity.class);
            }
            break;

            case R.id.account_apply: {
                if (JzddApplication.isLogin())
                    intent.setClass(this, AccountApplysActivity.class);
                else
                    intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_uncomment: {
                if (JzddApplication.isLogin())
                    intent.setClass(this, AccountUnCommentsActivity.class);
                else
                    intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_favorite: {
                if (JzddApplication.isLogin())
                    intent.setClass(this, AccountFavorActivity.class);
                else
                    intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_comment: {
                if (JzddApplication.isLogin())
                    intent.setClass(this, AccountCommentsActivity.class);
                else
                    intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_loan: {
                if (JzddApplication.isLogin()) {
                    Log.d("appdebug", "flag==" + flag);
                	try {
                          // Class flags "12", "13" and "14" open AccountMyjobsActivity and any
                          // other value opens AccountResumeActivity; a null flag makes equals
                          // throw, and the catch sends that case to the resume screen as well.
                          if (flag.equals("14") || flag.equals("12")|| flag.equals("13"))
                              intent.setClass(this, AccountMyjobsActivity.class);
                          else
                              intent.setClass(this, AccountResumeActivity.class);
                    } catch (Exception e) {
                          intent.setClass(this, AccountResumeActivity.class);
                    }
                } else
                    intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_sign: {
                if (JzddApplication.isLogin())
                    intent.setClass(this, AccountAllAuthActivity.class);
                else intent.setClass(this, LoginActivity.class);
            }
            break;

            case R.id.account_system_setting: {
                // Settings is the only row besides login that opens without checking login state.
                intent.setClass(this, AccountSettingsActivity.class);
            }
            break;

            default:
                break;
        }

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A Picasso Transformation; key() identifies it so Picasso caches transformed bitmaps apart
     * from untransformed ones.
     */
    private class RoundedCornersTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Delegates to CommonTool.roundCorners with a radius argument of 360.
            return CommonTool.roundCorners(source, 360);
        }

        @Override
        public String key() {
            return "RoundedCornersTransformation";
        }
    }
}
