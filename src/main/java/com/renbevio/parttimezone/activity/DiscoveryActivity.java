/*
 * Shows two tappable rows and starts DiscoveryCompanyListActivity or
 * DiscoveryWorkFirendsListActivity for the one tapped; it loads no data of its own.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbevio.parttimezone.R;

/**
 * 发现~更多activity
 */
public class DiscoveryActivity extends BaseActivity {

	private RelativeLayout layout_company;
	private RelativeLayout layout_loan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that BaseActivity's call to initView can find the two rows.
		setContentView(R.layout.jzdd_discovery);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		layout_company = (RelativeLayout) findViewById(R.id.discovery_company);
		layout_company.setOnClickListener(this);
		layout_loan = (RelativeLayout) findViewById(R.id.discovery_loan);
		layout_loan.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen with an explicit class intent and leaves this activity on the
		// back stack.
		if (v == layout_company) {
			Intent i = new Intent();
			i.setClass(this, DiscoveryCompanyListActivity.class);
			startActivity(i);
		}
		if (v == layout_loan) {
			Intent i = new Intent();
			i.setClass(this, DiscoveryWorkFirendsListActivity.class);
			startActivity(i);
		}
	}
}
