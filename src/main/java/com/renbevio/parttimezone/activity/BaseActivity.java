/*
 * Base for the app's screens. onCreate sets TAG, calls the subclass's initView, hooks the top bar
 * if initView assigned mTopBar, and then calls loadData, so subclasses must set their content view
 * before calling super.onCreate. Requests go through executeRequest tagged with the activity and
 * are all cancelled in onStop. errorListener gives a shared network-error handler.
 */
package com.renbevio.parttimezone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renbevio.parttimezone.manager.RequestManager;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

public abstract class BaseActivity extends Activity implements View.OnClickListener,
        TopBar.ITopBarClickListener {
    /**
     * Static, so it holds the simple class name of the most recently created activity, not one per
     * instance.
     */
    public static String TAG;
    public static String searchFeature = ""; // 搜索的简历的keywords
    public static String address = "成都";
    public int pageSize = 100;
    protected Dialog waitingDialog;
    public TopBar mTopBar; //头部的toolbar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        initView();
        if (mTopBar != null) {
            mTopBar.setTopBarClickListener(this);
        }
        loadData();
    }

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public void rightClick() {

    }

    @Override
    public void leftClick() {

        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new ToastView(BaseActivity.this, "网络异常").show();
                // waitingDialog may be null when no wait dialog was shown, so it is checked before
                // dismissing.
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }

                error.printStackTrace();
            }
        };
    }
}
