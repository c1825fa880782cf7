/*
 * Settings screen that dispatches row taps by view id. The rows open the password change screen,
 * toast a clear message, run an update check, open the about screen, or log out. The update check
 * sends a signed GET with the app's version name. Any response code other than "0" triggers a
 * dialog that can open the returned URL in a browser. Logging out resets the stored user id and
 * the application's current user, then closes the screen.
 */
package com.renbevio.parttimezone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.UpdateNewInfo;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.utils.AppUtils;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

public class AccountSettingsActivity extends BaseActivity {


    private RelativeLayout mModifyPwdLayout;
    private RelativeLayout mClearLayout;
    private RelativeLayout mUpdateLayout;
    private RelativeLayout mSuggestionLayout;
    private RelativeLayout mAboutLayout;
    private Button mLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_settings);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        mModifyPwdLayout = (RelativeLayout) findViewById(R.id.password_layout);
        mClearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
        mUpdateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        mSuggestionLayout=(RelativeLayout)findViewById(R.id.suggestion_layout);
        mAboutLayout=(RelativeLayout)findViewById(R.id.about_layout);
        mTopBar =(TopBar)findViewById(R.id.top_bar);
        mLoginOut =(Button)findViewById(R.id.loginout);

        mTopBar.setTopBarClickListener(this);
        mModifyPwdLayout.setOnClickListener(this);
        mClearLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mSuggestionLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // A single Intent is built per click and is only used by the branches that start an
        // activity.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.password_layout:
                intent.setClass(this,AccountModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_layout:
                new ToastView(this,"清除成功").show();
                break;
            case R.id.update_layout:
                // 检查更新
                doUpdate();
                break;
            case R.id.about_layout:
                intent.setClass(this,AboutActivity.class);
                intent.putExtra("flags",1);
                startActivity(intent);
                break;
            case R.id.loginout:
                // 退出登录
                cancelLoginInfo();
                finish();
                break;

        }


    }

    private void doUpdate() {
        // The uid comes from the stored "userid" and defaults to "1" when absent. It is used only
        // to compute the signature.
        SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String uid = sp.getString("userid", "1");
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.jobs.example/");
        sb.append("index.php/api/index?");
        sb.append("act=ver&sign=");
        sb.append(MD5Method.MD5("YOUR_SIGN_SALT|"+uid));
        sb.append("&app=android");
        sb.append("&version=");
        // The current version name is sent so the server can compare it against its latest
        // release.
        sb.append(AppUtils.getVersionName(this));
        String url = sb.toString();
        Log.d("devtag","检查url===" + url);
        GsonRequest<UpdateNewInfo> gsonRequest = new GsonRequest<> (url,
                UpdateNewInfo.class,
                GetUpdateResponseListener(),errorListener());

        executeRequest(gsonRequest);
    }

    Response.Listener<UpdateNewInfo> GetUpdateResponseListener() {
        return new Response.Listener<UpdateNewInfo>() {


            @Override
            public void onResponse(final UpdateNewInfo response) {

                Log.d("devtag","请求结果："+response.getMsg());
                // Only "0" counts as up to date. For example, a code of "1" shows the update
                // dialog.
                if (!response.getCode().equals("0")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingsActivity.this);
                    builder.setMessage("检查到有新版本，请立即更新。");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any exception from parsing the URL or starting the view intent is
                            // caught and ignored, so a failed launch simply leaves the screen as
                            // it is.
                            try {
                                String url = response.getUrl();
                                Uri    uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            } catch (Exception e) {

                            }

                        }
                    });
                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
                // The server message is toasted in every case, alongside the dialog when one is
                // shown.
                new ToastView(AccountSettingsActivity.this, response.getMsg()).show();
            }
        };
    }

    /**
     * Writes "0" as the stored userid, the same uid AccountMyjobsActivity sends when no user is
     * logged in. It also clears the application's current user. commit saves synchronously before
     * the caller runs finish().
     */
    private void cancelLoginInfo(){

        SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userid", "0");
        JzddApplication.setUser(null);
        editor.commit();
    }
}
