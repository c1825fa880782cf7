/*
 * Shows either an about page or the registration agreement in a WebView, chosen by the "flags" int
 * extra, and signs the request with the current user's id. The back image closes the screen.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.URLs;
import com.renbevio.parttimezone.utils.MD5Method;

public class AboutActivity extends BaseActivity {
	WebView wb;
	ImageView imback;
	TextView tx_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		wb = (WebView) findViewById(R.id.wb);
		tx_c = (TextView) findViewById(R.id.tx_title);
		imback = (ImageView) findViewById(R.id.imback);
		imback.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// A flag of 1 opens the about page; any other value, including a missing extra (default
		// 0), opens the agreement and changes the title.
		int flag = getIntent().getIntExtra("flags", 0);


		String uid="0";
		// When nobody is logged in, getLoginUser returns null and the resulting exception is
		// swallowed, so uid stays "0" and the page is signed for uid 0.
		try {
			uid=JzddApplication.getLoginUser().getStid();
		} catch (Exception e) {
		}

		String url="";
		if (flag == 1){
			// Both endpoints already carry query parameters, so sign and uid are joined with "&".
			url= URLs.URL_GET_URL+"&sign="+ MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + uid)+"&uid="+uid;
		}else{
			tx_c.setText("\ufffd\u00fb\ufffd\u042d\ufffd\ufffd");
			url= URLs.URL_GET_USERXY+"&sign="+ MD5Method.MD5("YOUR_SIGN_SECRET" + "|" + uid)+"&uid="+uid;
		}

		wb.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == imback){
			finish();
		}
	}

}
