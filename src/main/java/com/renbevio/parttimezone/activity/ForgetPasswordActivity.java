/*
 * Resets a forgotten password in two steps: the user first requests a verification code for a
 * phone number, then sends that code with the new password. The code button checks for an
 * 11-character number, starts a 60-second countdown on itself and sends a GET for the code. The
 * reset button runs checkParam and, if every check passes, POSTs the new password with the phone
 * and code in the query string. When either reply has code 1, it saves the phone and password
 * fields to the login preferences. The reset reply also closes the screen, and both replies toast
 * the server's message.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity {
	private EditText mUsernameView, mPasswordView, mCodeView,mPasswordTwoView;
	private Button mResetButton ,mCodeButton;
	/**
	 * Created on the first code request and reused for later ones.
	 */
	private TimeCount time;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_forget);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) this.findViewById(R.id.top_bar);
		mUsernameView = (EditText) findViewById(R.id.phone_number);
		mCodeView = (EditText) findViewById(R.id.verify_code);
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordTwoView = (EditText) findViewById(R.id.password_two);
		mResetButton = (Button) findViewById(R.id.forget_reset);
		
		mCodeButton = (Button) findViewById(R.id.request_verify) ;

		mCodeButton.setOnClickListener(this);
		mResetButton.setOnClickListener(this);
		mTopBar.setTopBarClickListener(this);
	}

	@Override
	protected void loadData() {
		
		
		
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.request_verify:
			// Only the length is checked, so any 11-character text passes, digits or not.
			if(!"".equals(mUsernameView.getText().toString())&&mUsernameView.getText().toString().length()==11){
				if(time==null)
					time = new TimeCount(60000, 1000);
				time.start();
				getCode();
			}else{
				new ToastView(this, "手机号有误!").show();
			}
			break;
		// Handled the same way as forget_reset: validate, then send the reset.
		case R.id.next_step:
			if(checkParam()){
				resetPwd();
			}
			break;
		case R.id.forget_reset:
			if(checkParam()){
				resetPwd();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * 重置密码请求！
	 */
	private void resetPwd() {	
		// The phone and the code travel in the query string, and the new password goes in the POST
		// body map.
		String url = URLs.URL_RESET_PASSWORD
				+"&mobile=" + Uri.encode(mUsernameView.getText().toString())
				+ "&verifycode=" + Uri.encode(mCodeView.getText().toString());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pwd", mPasswordView.getText().toString());
		executeRequest(new GsonRequest<CommonInfo>(Request.Method.POST, url, CommonInfo.class, null, map, resetResponseListener(), errorListener()));
	}
	
	
	/**
	 * 获取验证码请求！
	 */
	private void getCode(){
		
		String url = URLs.URL_CODE	+"&mobile=" + Uri.encode(mUsernameView.getText().toString())+ "&op=2";
		executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class, CodeResponseListener(), errorListener()));
	}
	
	Response.Listener<CommonInfo> CodeResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				// Here the code is compared as the integer 1.
				if (response.getCode() == 1) {
					// saveLoginInfo reads the fields when the reply arrives, not when the request
					// was sent.
					saveLoginInfo();
				} 
				new ToastView(ForgetPasswordActivity.this, response.getMsg()).show();
			}
		};
	}
	
	Response.Listener<CommonInfo> resetResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				if (response.getCode() == 1) {
					saveLoginInfo();
					finish();
				}
				new ToastView(ForgetPasswordActivity.this, response.getMsg()).show();
	            
			}
		};
	}

	/**
	 * 检查输入的帐号密码是否正确
	 */
	private boolean checkParam() {
		// Checks run in order: phone length 11, code length 6, new password at least 6, then the
		// two passwords match. The first failure shows its toast and returns false. For example, a
		// valid phone and code with the password "abc12" stops at the length toast.
		String phone = mUsernameView.getText().toString();
		//验证手机号
		if(!"".equals(phone)&&phone.length()==11){
			//验证验证码	
			String verifyCode = mCodeView.getText().toString();
			if(!"".equals(verifyCode)&&verifyCode.length()==6){
				//验证密码长度
				if (mPasswordView.getText().length()<6) {
					new ToastView(this, "新密码长度少于6位!").show();
				}else if(!mPasswordView.getText().toString().equals(mPasswordTwoView.getText().toString())){
					new ToastView(this, "两次密码不相同!").show();
				}else{
					return true;
				}
			}else{
				new ToastView(this, "验证码有误!").show();
			}						
		}else{
			new ToastView(this, "手机号有误!").show();
		}
		return false;
	}

	/**
	 * 保存用户名，密码
	 */
	private void saveLoginInfo() {
		SharedPreferences sp = getSharedPreferences(JzddApplication.LOGIN_INFO, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", mUsernameView.getText().toString());
		editor.putString("password", mPasswordView.getText().toString());
		// commit writes the preferences to storage synchronously before returning.
		editor.commit();
	}
	/**
	 * Turns the code button into a countdown label and turns clicks back on when the countdown
	 * ends.
	 */
	class TimeCount  extends CountDownTimer {      

		public TimeCount (long millisInFuture, long countDownInterval) {      
			super(millisInFuture, countDownInterval);
		}      

		@Override      
		public void onFinish() {//计时完毕时触发      
			mCodeButton.setText("重新获取");      
			mCodeButton.setClickable(true);      
		}      

		@Override      
		public void onTick(long millisUntilFinished){//计时过程显示     
			// Set on every tick so the button stays unclickable until onFinish turns it back on.
			mCodeButton.setClickable(false);      
			// Integer division drops the remainder, so 59400 ms left shows as "59s".
			mCodeButton.setText(millisUntilFinished /1000+"s");      
		}     
	}

}
