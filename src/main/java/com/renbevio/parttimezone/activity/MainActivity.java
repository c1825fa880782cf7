/*
 * Hosts five tab screens inside one window as an ActivityGroup. Each bottom radio button starts an
 * embedded activity under a fixed id, and that activity's decor view is put into the container
 * layout. onCheckedChanged is the one path from a tab selection to the screen shown, and it
 * records the tab number in index. The back key is intercepted: it first stays on visible search
 * results, then returns to the job tab, and only exits from the job tab after a second press.
 */
package com.renbevio.parttimezone.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.utils.CommonTool;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener {

	//下方底部按钮
	private RadioGroup mBottomGroup;
	private RadioButton messageButton;
	private RadioButton searchButton;
	private RadioButton parttimeButton;
	private RadioButton discoveryButton;
	private RadioButton accountButton;
	
	// 内容
	private LinearLayout container = null;
	
	//当前进入的Activity的pos
	private int index;

	// LocalActivityManager
	private LocalActivityManager mLocalActivityManager;

	private static final String ACTIVITY_MESSAGE = "message";
	private static final String ACTIVITY_SEARCH = "search";
	private static final String ACTIVITY_PARTTIME = "parttime";
	private static final String ACTIVITY_DISCOVERY = "discovery";
	private static final String ACTIVITY_ACCOUNT = "account";
	
	private Dialog mDialog;
	
	private SearchActivity mSearchActivity;
	
	/**
	 * Set when the first back press on the job tab shows the exit toast, and cleared by a timer
	 * 2000 ms later, so only a second press inside that window finishes the activity.
	 */
	private boolean isExit;
	
	public void setmSearchActivity(SearchActivity mSearchActivity) {
		this.mSearchActivity = mSearchActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isExit = false;
		setContentView(R.layout.main_activity_group);
		init();
		firstStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	private void init() {
		/** 内容图层*/
		container = (LinearLayout) findViewById(R.id.containerBody);
		
		/** 创建 选择器按钮 */
		messageButton = (RadioButton) findViewById(R.id.jzdd_message);
		searchButton = (RadioButton) findViewById(R.id.jzdd_search);
		parttimeButton = (RadioButton) findViewById(R.id.jzdd_job);
		discoveryButton = (RadioButton) findViewById(R.id.jzdd_discovery);
		accountButton = (RadioButton) findViewById(R.id.jzdd_account);

		/** 创建 底部RadioGroup */
		mBottomGroup = (RadioGroup) findViewById(R.id.selection_bar);
		mBottomGroup.setOnCheckedChangeListener(this);
		
	}
	
	/**
	 * Index 3 is the job tab, which the back-key logic treats as home.
	 */
	private void firstStart(){
		index=3;
		// setChecked shows the job tab through onCheckedChanged; starting it a second time here
		// stopped the new tab during onCreate, which cancelled its first requests (ads, cities)
		parttimeButton.setChecked(true);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Lets other code switch to the search tab; index 2 matches the value onCheckedChanged assigns
	 * for that tab.
	 */
	public void jumpToSearch(){
		searchButton.setChecked(true);
		index=2;
		setContainerView(ACTIVITY_SEARCH, SearchActivity.class);
	}

	@Override
	public boolean dispatchKeyEvent(android.view.KeyEvent event) {
		// Acts on every back event except ACTION_UP and consumes it; back ACTION_UP and all other
		// keys fall through to the default dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&& event.getAction() != KeyEvent.ACTION_UP) {//如果按键是返回键
			// Depends on mSearchActivity having been set through setmSearchActivity whenever the
			// search tab is checked.
			if(searchButton.isChecked() && !mSearchActivity.isGone()){//如果搜索结果页仍然显示
				return true;//拦截
			}else{
				// Example: on the account tab (index 5) back clears the container and reselects
				// the job tab. On the job tab a press at 0 s shows the toast, a press at 1.5 s
				// finishes, and a press at 2.5 s shows the toast again.
				if(index!=3){
					container.removeAllViews();
					firstStart();
				}else{
					if(!isExit){
						CommonTool.errorToastToShow(this, "再按一次返回键退出程序 !");
						isExit=true;
						// Timer runs this task on its own background thread, where it only clears
						// the flag.
						new Timer().schedule(new TimerTask() {
							
							@Override
							public void run() {
								isExit=false;
							}
						}, 2000);
					}else{
						finish();
					}
				}
			}
			
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab numbers run 1 to 5 in the order of this switch, message through account.
		switch (checkedId) {
		case R.id.jzdd_message:
			index=1;
			setContainerView(ACTIVITY_MESSAGE, MessageActivity.class);
			break;
		case R.id.jzdd_search:
			index=2;
			setContainerView(ACTIVITY_SEARCH, SearchActivity.class);
			break;
		case R.id.jzdd_job:
			index=3;
			setContainerView(ACTIVITY_PARTTIME, PartTimeActivity.class);
			break;
		case R.id.jzdd_discovery:
			index=4;
			setContainerView(ACTIVITY_DISCOVERY, DiscoveryActivity.class);
			break;
		case R.id.jzdd_account:
			index=5;
			setContainerView(ACTIVITY_ACCOUNT, AccountActivity.class);
			break;
		}
	}

	/**
	 * 设置当前
	 */
	protected void setContainerView(String activityName, Class<?> activityClass) {
		// 初始化
		if (mLocalActivityManager == null) {
			// The manager is fetched once and reused for every later tab switch.
			mLocalActivityManager = getLocalActivityManager();
		}
		// 内容移除
		container.removeAllViews();

		// 获取当前Activity 的 Window
		Window contentActivity = mLocalActivityManager.startActivity(
				activityName, initIntent(activityClass));
		// 获取视图
		container.addView(contentActivity.getDecorView());
	}

	/* 初始化Intent */
	private Intent initIntent(Class<?> cls) {
		// FLAG_ACTIVITY_REORDER_TO_FRONT asks that an existing instance of the class be brought
		// forward rather than a new one being stacked.
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

}
