/*
 * Only sets the activity_addjob layout; it loads no data and handles no views or clicks.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.view.View;

import com.renbevio.parttimezone.R;

public class AccountAddJobActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addjob);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
