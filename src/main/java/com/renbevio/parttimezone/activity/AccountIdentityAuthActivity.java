/*
 * Reuses the school authentication screen unchanged and only retitles it; super.initView runs
 * first so mTopBar is assigned before setCenterText.
 */
package com.renbevio.parttimezone.activity;

/**
 * 身份认证：与学校认证相同（拍照、上传），仅标题不同
 */
public class AccountIdentityAuthActivity extends AccountSchoolAuthActivity {

    @Override
    protected void initView() {
        super.initView();
        mTopBar.setCenterText("身份认证");
    }
}
