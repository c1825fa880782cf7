/*
 * Shows one job friend's name, school, department, sex icon and avatar, taken from the list that
 * DiscoveryWorkFirendsListActivity keeps in its static firendsInfo. The intent's index picks the
 * entry, so that list must already be loaded and unchanged since the row was tapped.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Firend;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.view.TopBar;

/**
 * 职友详情
 */
public class AccountFirendsDetailActvity extends BaseActivity {
    private ImageView mAvatar;
    private ImageView mSex;
    private TextView mName;
    private TextView mSchool;
    private TextView mDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_firends_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mAvatar = (ImageView) findViewById(R.id.firend_avatar);
        mSex = (ImageView) findViewById(R.id.firend_sex);
        mName = (TextView) findViewById(R.id.firend_name);
        mSchool = (TextView) findViewById(R.id.firend_school);
        mDepartment = (TextView) findViewById(R.id.firend_department);
    }

    @Override
    protected void loadData() {
        // A missing extra falls back to 0, the first friend; an index past the list's end throws.
        int index = getIntent().getIntExtra("index", 0);
        Firend firend = DiscoveryWorkFirendsListActivity.firendsInfo.getData().get(index);
        mName.setText(firend.getUname());
        mSchool.setText(firend.getSchool());
        mDepartment.setText(firend.getPeSdpt());
        // Only the exact text 男 shows the nan icon; any other value, null included, shows nv.
        if ("男".equals(firend.getSex())) {
            mSex.setBackgroundResource(R.drawable.nan);
        } else {
            mSex.setBackgroundResource(R.drawable.nv);
        }
        CommonTool.getBitmapUtils(this).display(mAvatar, firend.getAvatar());
    }

    @Override
    public void onClick(View v) {

    }
}
