/*
 * Sets up a WebView from every constructor through init: wide viewport, JavaScript, UTF-8 default
 * encoding, overview mode, and a client that opens each requested URL in this same view.
 * bindProgressBar adds a chrome client that shows load progress in a given bar and hides it when
 * loading ends. setZoomable turns zoom support and the built-in zoom controls on or off together.
 */
package com.renbevio.parttimezone.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

@SuppressWarnings("deprecation")
public class BaseWebView extends  WebView {

	private ProgressBar progress_horizontal;
	private boolean isDestory=false;
	
	public BaseWebView(Context context) {
		super(context);
		init();
	}
	
	public BaseWebView(Context context, AttributeSet attrs){  
		super(context, attrs);  
		init();
	} 
	
	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR) private void init(){
        getSettings().setUseWideViewPort(true);  
        getSettings().setJavaScriptEnabled(true);  
        getSettings().setDefaultTextEncodingName("utf-8");
        // Overview mode is set only from ECLAIR on; @TargetApi on init stops lint flagging that
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {  
        	getSettings().setLoadWithOverviewMode(true); 
        }
        setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url){  
                //在本WEBVIEW打开新页面  
                view.loadUrl(url);  
                // Returning true tells the WebView the URL was handled, and with the loadUrl above
                // this keeps navigation inside this view.
                return true;  
            }  
        });
        
        isDestory=false;
	}
	
	/**
	 * 绑定 ProgressBar 到 WebView 这样就可以自动显示加载页面的进度条
	 */
	public void bindProgressBar(ProgressBar _progress_horizontal){
		// A null bar is ignored, so no chrome client is installed and any earlier one stays.
		if(_progress_horizontal!=null){
			progress_horizontal=_progress_horizontal;
			
			setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(android.webkit.WebView view, int newProgress) {
					// At progress 40 the bar is visible and set to 40; at 100 it is hidden.
					if(newProgress<100){
						progress_horizontal.setVisibility(View.VISIBLE);
						progress_horizontal.setProgress(newProgress);
					}else{
						progress_horizontal.setVisibility(View.GONE);
					}
				};
			});
		}
	}
	
	@Override
	public void destroy(){
		isDestory=true;
		// The bar reference is cleared before the base destroy, so this view no longer holds the
		// bar.
		progress_horizontal=null;
		super.destroy();
	}
	
	/**设置WebView是否可以缩放
	 */
	public void setZoomable(boolean isZoomable){
		getSettings().setSupportZoom(isZoomable);  
        getSettings().setBuiltInZoomControls(isZoomable); 
	}
}
