/*
 * Lets the logged-in user change their password. Tapping the top bar's right button runs
 * checkParam, which validates the three fields locally. If they pass, modifyPwd sends a signed
 * POST carrying the old and new passwords. The response listener then saves the new password into
 * the login preferences and closes the screen when the server answers with code 1. The three
 * EditText fields are the only state, read both when sending and when saving.
 */
package com.renbevio.parttimezone.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.HashMap;

public class AccountModifyPwdActivity extends BaseActivity {

    private EditText mOldPassWord;
    private EditText mNewPassWord;
    private EditText mNewPassWordTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base class's
        // onCreate already sees this layout.
        setContentView(R.layout.account_modify_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mOldPassWord = (EditText) findViewById(R.id.password_old);
        mNewPassWord = (EditText) findViewById(R.id.password_new);
        mNewPassWordTwo = (EditText) findViewById(R.id.password_new_two);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        // Registering this activity as the top bar listener is what routes the right button to
        // rightClick below.
        mTopBar.setTopBarClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void rightClick() {
        // The request is only sent when every local check passes; otherwise checkParam has already
        // shown a toast.
        if(checkParam()){
            modifyPwd();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 检查参数
     */
    private boolean checkParam(){
        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, old "abc" fails the first length check and returns false without looking at the
        // new fields. The result is true only when both passwords have at least 6 characters and
        // the confirmation equals the new one.
        boolean bo=false;
        if(mOldPassWord.getText().toString().length()<6){
            new ToastView(this,"密码长度少于6位!").show();
        }else if(mNewPassWord.getText().toString().length()<6){
            new ToastView(this,"新密码长度少于6位!").show();
        }else if(!mNewPassWord.getText().toString().equals(mNewPassWordTwo.getText().toString())){
            new ToastView(this,"两次密码不相同!").show();
        }else{
            bo=true;
        }
        return bo;
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        // The same user id is used twice: once inside the signature and once as the uid query
        // parameter.
        String uid = JzddApplication.getLoginUser().getStid();

        StringBuilder sb = new StringBuilder();
        sb.append("http://api.jobs.example/");
        sb.append("index.php/api/index?&");
        sb.append("act=user&fun=modifypwd&sign=");
        // The sign is the MD5 of a fixed prefix, a "|" and the uid, so it differs for every user.
        sb.append(MD5Method.MD5("YOUR_SIGN_SALT|"+uid));
        sb.append("&uid=");
        sb.append(uid);
        // Both passwords travel in the POST body map rather than in the URL.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("new", mNewPassWord.getText().toString());
        map.put("old", mOldPassWord.getText().toString());
        String url = sb.toString();
        // 日志中隐去新旧密码
        Log.d("devtag","修改密码url=="+url.replaceAll("&(new|old)=[^&]*", "&$1=***"));
        GsonRequest<CommonInfo> gsonRequest = new GsonRequest<> (Request.Method.POST,url,CommonInfo.class,null,map,
                ModifyPwdResponseListener(),errorListener());
        executeRequest(gsonRequest);
    }

    Response.Listener<CommonInfo> ModifyPwdResponseListener() {
        return new Response.Listener<CommonInfo>() {

            @Override
            public void onResponse(CommonInfo response) {

                // The code is compared as a number here, and 1 means success.
                if(response.getCode()==1) {
                    saveLoginInfo();
                    finish();
                }
                // finish() does not end this method, so the server message is toasted on success
                // and on failure alike.
                new ToastView(AccountModifyPwdActivity.this, response.getMsg()).show();
            }
        };
    }

    /**
     * Runs only after a successful change. It overwrites the stored "password" entry in the shared
     * login preferences, and commit writes it synchronously.
     */
    private void saveLoginInfo() {
        SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("password", mNewPassWord.getText().toString());
        editor.commit();
    }
}
