/*
 * Shows the same jzdd_account layout and top bar as AccountWorkTimeActivity. loadData and onClick
 * are empty, so nothing beyond the layout is loaded or handled here.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.view.View;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.view.TopBar;

public class AccountWorkTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jzdd_account);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		
	}

}
