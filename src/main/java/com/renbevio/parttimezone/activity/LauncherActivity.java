/*
 * Shows a three-page introduction before the main screen. initViewPager inflates the three pages
 * into a ViewPager and wires the done button on the last page. initImagePager takes the first
 * mViewCount children of the dot layout as page indicators, so it must run second, because
 * mViewCount is set in initViewPager. Page changes and dot taps keep the pager and the dots in
 * step, and the current page's dot is disabled. The done button opens MainActivity, and Back
 * simply closes this screen.
 */
package com.renbevio.parttimezone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class LauncherActivity extends Activity {
	
	private ViewPager mPager;
	private List<View> listViews;
	private ImageView[] imageViews;
	/**
	 * currIndex is the page whose dot is disabled. mViewCount is the number of dots and pages.
	 */
	private int currIndex,mViewCount;
	
	/**
	 * Only the array's length is used, to size the dots, so it has to equal the three pages added
	 * below.
	 */
	private static final int[] viewBackground = {R.drawable.launcher_one,R.drawable.launcher_two
		,R.drawable.launcher_three
	    };
	
	private ImageView guide_one_one;
	private ImageView guide_one_two;
	private ImageView guide_one_three;
	private ImageView guide_one_four;
	private ImageView guide_one_five;
	
	private ImageView guide_two_one;
	
	private ImageView guide_three_one;
	private ImageView guide_three_two;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initViewPager();
		initImagePager();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViewPager() {
		mPager = (ViewPager)findViewById(R.id.guide_viewpager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();  

        
        // Gives 3, which is used as the dot count in initImagePager.
        mViewCount = viewBackground.length;
        
			View view1 = mInflater.inflate(R.layout.guide_item, null);
			View view2 = mInflater.inflate(R.layout.guide_item_two, null);
			View view3 = mInflater.inflate(R.layout.guide_item_four, null);

			
	            Button mButton = (Button) view3.findViewById(R.id.guide_done);
	            GuideBtnOnClickListener guideBtnOnClickListener = new GuideBtnOnClickListener();
	            // Only the last page gets a listener, so leaving the guide goes through that
	            // page's done button or Back.
	            mButton.setOnClickListener(guideBtnOnClickListener);
	        listViews.add(view1);
	        listViews.add(view2);
	        listViews.add(view3);
        GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(listViews);
        mPager.setAdapter(mPagerAdapter);
        // Page 0 matches the starting value of currIndex set in initImagePager.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void initImagePager() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.guide_dot_layout);
        imageViews= new ImageView[mViewCount];
        
        GuideDotOnClickListener mListener = new GuideDotOnClickListener();
        for (int i=0; i<mViewCount; i++) { 
            // The dot layout needs at least mViewCount children. getChildAt returns null beyond
            // the last child, and the next line would then fail.
            imageViews[i] = (ImageView) linearLayout.getChildAt(i);            
            imageViews[i].setEnabled(true);
            // The tag stores the page index that GuideDotOnClickListener reads back.
            imageViews[i].setTag(i);
            imageViews[i].setOnClickListener(mListener);
        } 
        currIndex = 0;
        imageViews[currIndex].setEnabled(false);  
	}
	
	public class GuideBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guide_done:
				redirectTo();
				break;
			// Runs only for a view with this id that uses this listener; here only guide_done is
			// wired.
			case R.id.register:
				startActivity(new Intent(LauncherActivity.this, RegisterActivity.class));
				finish();
				break;
			default:
				break;
			}

		}
		
		
	}
	
	public class GuideDotOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// setCurrentItem fires onPageSelected when the page changes, and that updates the dots
			// through setCurPoint.
			int position= (Integer)v.getTag();
			mPager.setCurrentItem(position);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int position) {
			setCurPoint(position);		
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}
	
	private void setCurPoint(int index) {		
		// Ignores an index outside 0..mViewCount-1 and a repeat of the current page. For example,
		// moving from page 0 to 2 re-enables dot 0 and disables dot 2.
		if (index < 0 || index > mViewCount-1 || currIndex == index) {
			return;
		}		
		imageViews[currIndex].setEnabled(true);
		imageViews[index].setEnabled(false);
		currIndex = index;
	}
	
	/**
	 * 引导页结束后执行的操作
	 */
	private void redirectTo(){
        startActivity(new Intent(this, MainActivity.class));
		// finish removes the guide, so Back from MainActivity does not return to it.
		finish();
	}
	
	/**
	 * 按返回键时，关闭当前界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of Back and ignores key repeats. Returning true
		// consumes the event so the default Back handling does not also run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
