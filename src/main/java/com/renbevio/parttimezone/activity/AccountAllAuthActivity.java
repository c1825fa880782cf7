/*
 * Acts as a menu with two rows, one for identity verification and one for school verification.
 * Clicking a row opens the matching verification screen. The top bar sends its clicks back to this
 * activity, which also handles the row clicks.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.view.TopBar;

/**
 * 认证集合类
 */
public class AccountAllAuthActivity extends BaseActivity
{

	private RelativeLayout mIdentiAuthLayout;
	private RelativeLayout mSchoolAuthLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.account_all_auth);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		mIdentiAuthLayout = (RelativeLayout) findViewById(R.id.identity_layout);
		mSchoolAuthLayout = (RelativeLayout) findViewById(R.id.school_layout);

		mIdentiAuthLayout.setOnClickListener(this);
		mSchoolAuthLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData()
	{
	}

	@Override
	public void onClick(View v)
	{
		// One intent is created per click, its target class is chosen by the clicked view's id,
		// and it is started after the switch.
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.identity_layout:
			intent.setClass(this, AccountIdentityAuthActivity.class);
			break;
		case R.id.school_layout:
			intent.setClass(this, AccountSchoolAuthActivity.class);
			break;
		default:
			break;
		}

		startActivity(intent);
	}
}
