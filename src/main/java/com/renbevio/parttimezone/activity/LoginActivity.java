/*
 * Signs a user in with a mobile number and password and remembers both for next time. initView
 * wires the top bar, the register and forgot-password links and the login button to this activity,
 * then prefills both fields from the LOGIN_INFO preferences. A login click posts the form through
 * executeRequest. On a "1" response code the user is stored in preferences and on JzddApplication,
 * and the screen closes.
 */
package com.renbevio.parttimezone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	private TextView mRegisterView,mForgetView;
	private EditText mUsernameView,mPasswordView;
	private Button mLoginButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_login);
		super.onCreate(savedInstanceState);
	}
	
	protected void initView() {
		mTopBar=(TopBar)findViewById(R.id.top_bar);
		mRegisterView=(TextView)findViewById(R.id.registerUsername);
		mForgetView=(TextView)findViewById(R.id.forgetPassword);
		mUsernameView=(EditText)findViewById(R.id.login_phoneNum);
		mPasswordView=(EditText)findViewById(R.id.login_password);
		mLoginButton=(Button)findViewById(R.id.login_commit);
		mTopBar.setTopBarClickListener(this);
		mRegisterView.setOnClickListener(this);
		mForgetView.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		getLoginInfo();
	}
	
	protected void loadData(){
		
	}
	
	private void login(){
		// The mobile number travels URL-encoded in the query string, while the password goes only
		// in the POST parameter map under "pwd".
		String url=URLs.URL_LOGIN+"&mobile="+Uri.encode(mUsernameView.getText().toString());
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("pwd", mPasswordView.getText().toString());
		executeRequest(new GsonRequest<LoginInfo>(Request.Method.POST,url,LoginInfo.class,null,map,LoginResponseListener(),errorListener()));
	}
	
	Response.Listener<LoginInfo> LoginResponseListener(){
		return new Response.Listener<LoginInfo>() {

			@Override
			public void onResponse(LoginInfo info) {
				// Code "1" is the success signal; any other code leaves the screen open with the
				// typed text intact. The server message is toasted in both cases.
				if(info.getCode().equals("1")){
					MyLog.info(LoginActivity.class, info.getData().toString());
					saveLoginInfo(info.getData());
					finish();
				}
				new ToastView(LoginActivity.this, info.getMsg()).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.login_commit:
			login();
			break;
		case R.id.forgetPassword:
			intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.registerUsername:
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		}	
	}

	/**
	 * The top bar's right button opens MainActivity without finishing this screen.
	 */
	@Override
	public void rightClick() {
		startActivity(new Intent(this, MainActivity.class));
	}
	
	/**
	 * Saves what is in the two fields rather than anything from the response, plus the user's stid
	 * as "userid", so getLoginInfo can prefill the same values later. The user is published to
	 * JzddApplication before commit writes the preferences synchronously.
	 */
	private void saveLoginInfo(User user){
		SharedPreferences sp=getSharedPreferences(JzddApplication.LOGIN_INFO, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", mUsernameView.getText().toString());
		editor.putString("password", mPasswordView.getText().toString());
		editor.putString("userid", user.getStid());
		JzddApplication.setUser(user);
		editor.commit();
	}
	
	private void getLoginInfo(){
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, 
				Context.MODE_PRIVATE);
		// Missing keys fall back to "", so both fields start empty on first launch.
		mUsernameView.setText(sp.getString("username", ""));
		mPasswordView.setText(sp.getString("password", ""));
	}
}
