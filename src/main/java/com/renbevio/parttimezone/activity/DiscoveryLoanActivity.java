/*
 * Shows a fixed loan information screen whose apply button opens ApplyLoanActivity and whose back
 * image closes it; loadData fetches nothing.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renbevio.parttimezone.R;

public class DiscoveryLoanActivity extends BaseActivity
{
	ImageView imback;
	Button btn_bm;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_qinggongdai);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadData()
	{

	}

	@Override
	public void onClick(View v)
	{
		// Starts the apply screen without closing this one, so back returns here.
		if(v == btn_bm)
		{
			Intent i = new Intent();
			i.setClass(this, ApplyLoanActivity.class);
			startActivity(i);
		}
		if(v == imback)
		{
			finish();
		}
	}

	@Override
	protected void initView()
	{
		imback = (ImageView)findViewById(R.id.imback);
		imback.setOnClickListener(this);
		
		// In this layout the apply button has the id loginout.
		btn_bm = (Button)findViewById(R.id.loginout);
		btn_bm.setOnClickListener(this);
	}

}
