/*
 * Lets the user photograph a document for school verification and upload it. Tapping the image
 * calls takePhoto, which creates a MediaStore entry and launches the camera to write into it.
 * onActivityResult resolves that entry to a file path, stores it in picturePath and previews it.
 * The top bar's right button uploads the file at picturePath on a background thread, or asks for a
 * photo if none is set. auth and AuthResponseListener form a separate verification request whose
 * result is only logged.
 */
package com.renbevio.parttimezone.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.HttpUtil;
import com.renbevio.parttimezone.utils.MyLog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;

public class AccountSchoolAuthActivity extends BaseActivity {

    private ImageView mImageView;
    /**
     * Set by takePhoto to the inserted MediaStore entry, and replaced in onActivityResult if the
     * camera returns its own URI.
     */
    private Uri photoUri;//照片uri

    /**
     * Stays null until a photo result arrives. rightClick uses it to decide between uploading and
     * prompting.
     */
    private String picturePath;//照片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.account_school_auth);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    private void auth() {

        StringBuilder sb = new StringBuilder();
        sb.append("api.jobs.example");
        sb.append("/index.php/api/index?");
        sb.append("/act/verified");
        sb.append("/fun/ver");
        sb.append("/uid/");
        // The uid path segment comes from getId() of the logged-in user, and the request carries
        // no signature.
        sb.append(JzddApplication.getLoginUser().getId());
        String url = sb.toString();

        GsonRequest<LoginInfo> gsonRequest = new GsonRequest<>(url, LoginInfo.class,
                AuthResponseListener(), errorListener());

        executeRequest(gsonRequest);
    }

    Response.Listener<LoginInfo> AuthResponseListener() {
        return new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo response) {
                if (response.getCode().equals("1")) {
                    MyLog.info(LoginActivity.class, response.getData().toString());
                }

            }
        };
    }

    @Override
    public void rightClick() {
        // Both null and empty paths count as "no photo" and show the prompt instead.
        if(picturePath!=null && !picturePath.isEmpty()) {//上传照片
            // The upload runs on a new thread so the network call stays off the main thread. Its
            // outcome is not reported back to this screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtil.uploadFile(picturePath);
                }
            }).start();
        }else{
            new ToastView(this,"请选择照片").show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image://拍照
                takePhoto();
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto(){
        // The camera is launched only when external storage is mounted, because the output entry
        // is created in external media.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//首先检测内存卡是否存在
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates a new image row whose URI is passed as the
            // camera's output target.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            // Request code 2 is passed, but onActivityResult checks only resultCode, not the
            // request code.
            startActivityForResult(intent, 2);
        }else{
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // When the result intent carries a URI, it takes precedence over the one inserted in
            // takePhoto.
            if(data!=null && data.getData()!=null)
                photoUri = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // The DATA column of the image row gives the file path on disk, which is what the
            // upload needs.
            Cursor c = getContentResolver().query(photoUri, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            picturePath = c.getString(columnIndex);
            // The old drawable is cleared first, so the previous image is not shown while the new
            // one loads.
            mImageView.setImageDrawable(null);
            CommonTool.getBitmapUtils(this).display(mImageView, picturePath);
            Log.d(TAG,"picturePath---"+picturePath);
            c.close();
        }
    }
}
