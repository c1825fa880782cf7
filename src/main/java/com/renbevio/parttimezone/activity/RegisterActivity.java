/*
 * Runs the sign-up screen, which takes a phone number, a verification code and a password typed
 * twice. Tapping the code button starts a 60-second countdown on that button and sends a GET
 * request for a code. Tapping the register button checks the fields locally and then sends a POST.
 * On a success reply (code 1) it stores the username and password in the LOGIN_INFO preferences
 * and closes the screen. The server message is shown as a toast whether or not registration
 * succeeds.
 */
package com.renbevio.parttimezone.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

public class RegisterActivity extends BaseActivity {
	private EditText mUsernameView;
	private EditText mCodeView;
	private EditText mPasswordView;
	private EditText mPasswordTwoView;
	private Button   mRegisterButton;
	private Button   mCodeButton;
	private TextView mUserProtocolView;
	private TextView mxy;
	
	/**
	 * Created on the first code request and then reused, so every later request restarts the same
	 * countdown.
	 */
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mUsernameView = (EditText) findViewById(R.id.phone_number);
		mCodeView = (EditText) findViewById(R.id.verify_code);
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordTwoView = (EditText) findViewById(R.id.password_two);
		mRegisterButton = (Button) findViewById(R.id.next_step);
		mCodeButton = (Button) findViewById(R.id.request_verify);
		mUserProtocolView = (TextView) findViewById(R.id.user_protocol);
		mTopBar.setTopBarClickListener(this);
		mCodeButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		mUserProtocolView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		
	}


	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.request_verify:
			if (time == null) {
				time = new TimeCount(60000,1000);
			}
			time.start();
			getCode();
			break;
		case R.id.next_step:
			boolean result = checkParam();
			if (result) {
				register();
			}
			break;
		case R.id.user_protocol:
			i.setClass(this, AboutActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the phone, then the code, then the password length, then whether the two passwords
	 * match, and toasts only the first failure. For example, a 10-character phone shows the phone
	 * error even if every other field is empty. Digits are not enforced, only exact lengths of 11
	 * and 6.
	 */
	private boolean checkParam(){
		boolean result = false;
		
		String phone = mUsernameView.getText().toString();
		if (!"".equals(phone) && phone.length() == 11) {
			String verifyCode = mCodeView.getText().toString();
			if (!"".equals(verifyCode) && verifyCode.length() == 6) {
				// Length is counted in characters of the Editable, and the confirmation must match
				// the password exactly, case included.
				if (mPasswordView.getText().length() < 6) {
					new ToastView(this, "密码长度少于6位!").show();
				} else if (!mPasswordView.getText().toString().equals(mPasswordTwoView.getText().toString())) {
					new ToastView(this, "两次密码不相同!").show();
				} else {
					result=true;
				}
			}
			else{
				new ToastView(this, "验证码有误!").show();
			}
		}
		else{
			new ToastView(this, "手机号有误!").show();
		}
		return result;
	}
	
	// URL-encodes a user-supplied query parameter value
	private String encode(CharSequence value){
		try {
			return URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.toString();
		}
	}
	
	private void register(){
		// Parameters are joined with "&", so this relies on URL_REGISTER already ending in a query
		// string.
		String url = URLs.URL_REGISTER+"&mobile="+encode(mUsernameView.getText())+"&verifycode="+encode(mCodeView.getText());
		HashMap<String, String> map = new HashMap<String, String>();
		// The password goes in the request body as the form field "pwd" rather than in the URL.
		map.put("pwd", mPasswordView.getText().toString());
		executeRequest(
				new GsonRequest<CommonInfo>(Request.Method.POST, url,
						CommonInfo.class, null, map, RegisterResponseListener(), errorListener()));
	}
	
	private void getCode(){
		// op is always 1 for sign-up code requests.
		String url = URLs.URL_CODE+"&mobile="+encode(mUsernameView.getText())+"&op=1";
		executeRequest(
				new GsonRequest<CommonInfo>(url,
						CommonInfo.class, CodeResponseListener(), errorListener()));
	}
	
	//验证码请求回调
	Response.Listener<CommonInfo> CodeResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
            public void onResponse(CommonInfo response) {
				// Only a non-success code is shown to the user; a success message is only logged.
				if(response.getCode() != 1){
					new ToastView(RegisterActivity.this, response.getMsg()).show();;
				}
				Log.d("RegisterActivity", response.getMsg());
			}
		};
	}
	
	// 注册请求回调
	Response.Listener<CommonInfo> RegisterResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
            public void onResponse(CommonInfo response) {
				// The preferences are written before finish(), while the EditText fields can still
				// be read.
				if(response.getCode() == 1){
					saveLoginInfo();
					finish();
				}
				new ToastView(RegisterActivity.this, response.getMsg()).show();;
			}
		};
	}
	
	//保存用户信息
	private void saveLoginInfo(){
		// commit() writes synchronously on the UI thread.
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", mUsernameView.getText().toString());
		editor.putString("password", mPasswordView.getText().toString());
		editor.commit();
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Makes the button clickable again only after the full 60 seconds.
			mCodeButton.setText("重新获取");
			mCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCodeButton.setClickable(false);
			// Integer division truncates, so both 59,999 ms and 59,000 ms display as "59s".
			mCodeButton.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
