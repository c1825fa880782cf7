/*
 * Lets the user write a comment and a star rating for a job whose id arrives as the "jid" string
 * extra. Submission happens from the top bar's right button: empty text is rejected, otherwise the
 * text, the rating, the user's PJIbianhao and the job id are posted as form fields to a signed
 * URL. The response listener closes the screen on code 1 and shows the server message in every
 * case.
 */
package com.renbevio.parttimezone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

import java.util.HashMap;

/**
 * 发表评论页面
 *
 */
public class AccountCommentActivity extends BaseActivity {
    private EditText ed_content;
    private RatingBar rb;
    private String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_comment);
        super.onCreate(savedInstanceState);
        // jid is only read later in rightClick, and a missing extra leaves it null.
        jid = getIntent().getStringExtra("jid");
        Log.d("devtag", "Jid==" + jid);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        ed_content = (EditText) findViewById(R.id.ed);
        rb = (RatingBar) findViewById(R.id.rb);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void rightClick() {
        String nr = ed_content.getText().toString();
        // Only an exactly empty string is rejected, so text made only of spaces is still sent.
        if (nr.equals("")) {
            new ToastView(this, "请填写评论内容！").show();
        } else {
            // The cast drops any fraction, so 3.5 stars is sent as 3.
            int i = (int) rb.getRating();
            HashMap<String, String> map = new HashMap<String, String>();
            // Without a logged-in user the name field is sent empty.
            String pJIbianhao = JzddApplication.getLoginUser() != null ? JzddApplication.getLoginUser().getPJIbianhao() : "";
            map.put("kzname", pJIbianhao);
            map.put("kzxxbh", jid);
            map.put("kztext", nr);
            map.put("kztag", String.valueOf(i));

            // uid falls back to "0" when nobody is logged in, and that value is still signed and
            // sent.
            String uid = "0";
            if (JzddApplication.getLoginUser() != null) uid = JzddApplication.getLoginUser().getStid();
            String url = "http://api.jobsite.example/index.php/api/index?act=user&fun=addcomment&uid=" + uid+"&sign="
                    + MD5Method.MD5("YOUR_SIGN_SECRET|" + uid) + "&id=" + uid;
            executeRequest(new GsonRequest<CommonInfo>(Request.Method.POST, url, CommonInfo.class, null, map,
                    CommentResponseListener(), errorListener()));
        }

    }

    Response.Listener<CommonInfo> CommentResponseListener() {
        return new Response.Listener<CommonInfo>() {
            @Override
            public void onResponse(CommonInfo response) {
                // Only code 1 closes the screen. The toast below is shown for every response,
                // including after finish.
                if (response.getCode() == 1)
                    finish();
                new ToastView(AccountCommentActivity.this, response.getMsg()).show();
            }
        };
    }
}
