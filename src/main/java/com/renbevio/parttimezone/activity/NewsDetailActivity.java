/*
 * Loads the detail page of a news item or a system message into a WebView. onCreate reads the
 * "newsid" and "flag" extras and calls loadWebData. That method uses wb, so initView must already
 * have assigned the WebView by then.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.utils.MD5Method;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {
	private ImageView imback;
	private WebView wb;
	private String newsid;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newsdetail);
		super.onCreate(savedInstanceState);
		newsid = getIntent().getStringExtra("newsid");
		flag =getIntent().getStringExtra("flag");
		loadWebData(newsid);
		
		
	}

	private void loadWebData(String id) {
		String url="";
		// Flag "c" selects the news detail endpoint. Every other flag, such as "s" from the system
		// message list, selects the message endpoint. Both sign with uid 0 and pass getpage=1.
		if(flag.equals("c")){
			url = "http://api.jobboard.example/index.php/api/index?act=news&fun=detail&sign="
					+ MD5Method.MD5("YOUR_SIGN_SECRET|0")+"&getpage=1&id=" + id;
		}else{
			url = "http://api.jobboard.example/index.php/api/index?act=msg&fun=detail&sign="
					+ MD5Method.MD5("YOUR_SIGN_SECRET|0")+"&getpage=1&id=" + id;
		}
		Log.d("devlog", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdurl=" + url);

		wb.setWebViewClient(new NewsWebViewClient());
		wb.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == imback) {
			finish();
		}
	}

	@Override
	protected void initView() {
		imback = (ImageView) findViewById(R.id.imback);
		imback.setOnClickListener(this);
		wb = (WebView) findViewById(R.id.newsdetal_webview);
	}

	@Override
	protected void loadData() {
	}

	class NewsWebViewClient extends WebViewClient {

		/**
		 * Loading the URL here and returning true keeps followed links inside this WebView instead
		 * of handing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
