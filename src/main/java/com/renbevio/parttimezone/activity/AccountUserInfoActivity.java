/*
 * Edits the logged-in user's profile: nickname, phone, sex, city and avatar. onCreate sends two
 * signed requests whose listeners fill the form fields and load the avatar as a rounded image.
 * Choosing an avatar runs through activity results: a gallery pick (1) or a camera shot (2) leads
 * to a square crop (3) written to photoUri. The crop's bitmap is then compressed and
 * Base64-encoded into imageFile. The commit button uploads imageFile if one exists and sends the
 * text fields as query parameters, and either response with code 1 finishes the activity.
 */
package com.renbevio.parttimezone.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.model.ImageInfo;
import com.renbevio.parttimezone.model.LoginInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.CameraDialog;
import com.renbevio.parttimezone.view.ToastView;
import com.renbevio.parttimezone.view.TopBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AccountUserInfoActivity extends BaseActivity {

	private EditText mNikeName;

	private TextView mTimeView;

	private TextView mCityView;

	private EditText mPhone;

	private Spinner mSexView;

	private LinearLayout mAvatorLayout;

	private LinearLayout mPhoneLayout;

	private RelativeLayout mCityLayout;
	
	private ImageView mAvatar;
	
	private Button mCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_user_info);
		super.onCreate(savedInstanceState);
		// Both requests read the logged-in user's stid, so a login user must exist before this
		// screen opens.
		getInfo();
		getAvater();
		// Volley delivers responses on the main thread after onCreate returns, so transformation
		// is set before GetAvatarResponseListener reads it.
		transformation = new RoundedCornersTransformation();
	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		mNikeName = (EditText) findViewById(R.id.login_name);
		mTimeView = (TextView) findViewById(R.id.work);
		mCityView = (TextView) findViewById(R.id.city);
		mPhone = (EditText) findViewById(R.id.telephone);
		mSexView = (Spinner) findViewById(R.id.sex);
		// photoUri is the one file target shared by the camera capture, the crop output, the crop
		// read-back and the cleanup after upload.
		photoUri = Uri.parse(picturePath);
		mAvatar = (ImageView) findViewById(R.id.avator_img);
		mCommit = (Button) findViewById(R.id.commit);
		mCityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		mCommit.setOnClickListener(this);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		mAvatorLayout = (LinearLayout) findViewById(R.id.avator_layout);
		mAvatorLayout.setOnClickListener(this);
		mCityLayout.setOnClickListener(this);
		
		mSexView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mTimeView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}
	
	/**
	 * 获取用户头像地址
	 *
	 */
	private void getAvater(){
		String url = "http://api.sample-host.example/index.php/api/index?sign="
				+ MD5Method.MD5("YOUR_SIGN_SALT|" + JzddApplication.getLoginUser().getStid())
				+ "&act=user&fun=getavatar&uid="+JzddApplication.getLoginUser().getStid();
		executeRequest(new GsonRequest<ImageInfo>(url, ImageInfo.class, GetAvatarResponseListener(), errorListener()));
	}
	
	Response.Listener<ImageInfo> GetAvatarResponseListener() {
		return new Response.Listener<ImageInfo>() {
			
			@Override
			public void onResponse(ImageInfo response) {
				// The same view is loaded twice: first through CommonTool's bitmap utility, then
				// through Picasso with a placeholder and the rounded transformation.
				CommonTool.getBitmapUtils(AccountUserInfoActivity.this).display(mAvatar, response.getData().getUrl());
				Picasso.with(AccountUserInfoActivity.this).load(response.getData().getUrl()).placeholder(R.drawable.sz_icon_avator).transform(transformation).into(mAvatar);
			}
		};
	}
	
	/**
	 * 获取用户个人信息
	 */
	private void getInfo() {
		String url = "http://api.sample-host.example/index.php/api/index?sign="
				+ MD5Method.MD5("YOUR_SIGN_SALT|" + JzddApplication.getLoginUser().getStid())
				+ "&act=user&fun=basicinfo&id="+JzddApplication.getLoginUser().getStid();
		executeRequest(new GsonRequest<LoginInfo>(url, LoginInfo.class, GetInfoResponseListener(), errorListener()));
	}
	
	/**
	 * 用户个人信息
	 *
	 */
	Response.Listener<LoginInfo> GetInfoResponseListener() {
		return new Response.Listener<LoginInfo>() {
			
			@Override
			public void onResponse(LoginInfo response) {
				mNikeName.setText(response.getData().getPeName());
				mPhone.setText(response.getData().getPePhone());
				// Any sex value containing "男" selects spinner position 0, and every other value,
				// including an empty string, selects position 1. commit later sends the selected
				// item's text back.
				if(response.getData().getPeSex().contains("男")){
					mSexView.setSelection(0);
				}else{
					mSexView.setSelection(1);
				}
				mCityView.setText(response.getData().getQzgzchengshi());
			}
		};
	}
	
	/**
	 * 上传头像
	 */
	private void uploadPhoto() {
		// With no cropped image, imageFile is still null and no upload is sent, so commit changes
		// only the text fields.
		if(imageFile != null){
			String url = "http://api.sample-host.example/index.php/api/index?sign="
					+ MD5Method.MD5("YOUR_SIGN_SALT|" + JzddApplication.getLoginUser().getStid())
					+ "&act=user&fun=upavatar&uid="+JzddApplication.getLoginUser().getStid();
			Map<String, String> params = new HashMap<String, String>();
			// The Base64 avatar is sent as the POST form field named content.
			params.put("content", imageFile);
			executeRequest(new GsonRequest<CommonInfo>(Request.Method.POST, url, CommonInfo.class, null, params,PhotoResponseListener(), errorListener()));
		}
	}
	
	/**
	 * 上传头像回调
	 * 
	 */
	Response.Listener<CommonInfo> PhotoResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				// The capture or crop file at photoUri is deleted as soon as the server answers,
				// whatever the code. imageFile still holds the encoded copy.
				File file = new File(photoUri.getPath());
				if (file.exists()) {
					file.delete();
				}
				// Only code 1 closes the screen; the message is shown in every case.
				if (response.getCode() == 1) {
					finish();
				}
				new ToastView(AccountUserInfoActivity.this, response.getMsg())
						.show();
			}
		};
	}
	
	
	private void commit(){
		String url = "http://api.sample-host.example/index.php/api/index?sign="
				+ MD5Method.MD5("YOUR_SIGN_SALT|" + JzddApplication.getLoginUser().getStid())
				+ "&act=user&fun=changebasic&id=" + JzddApplication.getLoginUser().getStid()
				+ "&uid="+JzddApplication.getLoginUser().getStid();
		// Each field is percent-encoded so that spaces, "&" and non-ASCII text such as Chinese
		// names survive in the query string.
		url += ("&PeName=" + Uri.encode(mNikeName.getText().toString(), "utf-8"));
		url += ("&PeSex=" + Uri.encode(mSexView.getSelectedItem().toString(), "utf-8"));
		url += ("&PePhone=" + Uri.encode(mPhone.getText().toString(), "utf-8"));
		url += ("&qzgzchengshi=" + Uri.encode(mCityView.getText().toString(), "utf-8"));

		executeRequest(new GsonRequest<CommonInfo>(url, CommonInfo.class,
				UserInfoResponseListener(), errorListener()));
	}
	
	/**
	 * 修改个人信息回调
	 */
	Response.Listener<CommonInfo> UserInfoResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				// A null response skips finish, but the toast line below still reads
				// response.getMsg().
				if(response != null && response.getCode() == 1){
					finish();
				}
				new ToastView(AccountUserInfoActivity.this, response.getMsg()).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avator_layout:
			// The first button starts a gallery pick and the second starts a camera capture. Both
			// dismiss the dialog after starting.
			cameraDialog = new CameraDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1 marks a gallery pick, and onActivityResult sends its content
					// URI straight to the crop step.
					startActivityForResult(intent, 1);
					cameraDialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					takePhoto();
					cameraDialog.dismiss();
				}
			});
			cameraDialog.show();

			break;
		case R.id.work:
			startActivityForResult(new Intent(this,AccountWorkTimeActivity.class), 1000);
			break;
		case R.id.city_layout:
			// Request code 1001 returns the chosen Area, which is handled in onActivityResult.
			startActivityForResult(new Intent(this,SelectCityActivity.class),1001);
			break;
		case R.id.commit:
			// Both requests go out together and each listener finishes the activity on code 1 on
			// its own, so both toasts can still appear.
			uploadPhoto();
			commit();
			break;
		default:
			break;
		}
	}

	/**
	 * These are set only by Datelistener and stay 0 until a date is chosen. month follows
	 * DatePicker's zero-based numbering.
	 */
	private int year, month, day;

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
		}
	};
	private String imageFile;
	private void takePhoto() {
		// The camera writes to a file on external storage, so capture is refused when storage is
		// not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The full-size photo goes to photoUri and is not returned in the intent, so request
			// code 2 crops from that file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// 拍照
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	private String picturePath = "file:///sdcard/avator.jpg";
	private Uri photoUri;
	private CameraDialog cameraDialog;
	private RoundedCornersTransformation transformation;
	/**
	 * Returns null when the stream cannot be opened or read. BitmapFactory also returns null for
	 * data it cannot decode, and setImageBitmap(null) then clears the avatar view.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Asks a crop activity for a 1:1 JPEG of 480 by 480 written to photoUri instead of returned as
	 * data. That is why request code 3 reads the file back.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);

		startActivityForResult(intent, 3);
	}
	
	/** 
     * <p>将bitmap流转为Base64编码</p> 
     */  
    public static String bitmapToBase64(ByteArrayOutputStream baos) {  
  
    	// The bytes are copied out before the stream is closed; if close throws, the encoding is
    	// skipped and null is returned. Base64.DEFAULT breaks the output into lines, so the
    	// encoded avatar contains newlines.
    	String result = null; 
        
        byte[] bitmapBytes = baos.toByteArray(); 
        
        try {  
            baos.flush();  
            baos.close();  
            
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        
        return result;  
    }
	
	private class RoundedCornersTransformation implements Transformation {
        /**
         * Every avatar loaded through Picasso here passes through CommonTool.roundCorners before
         * it is shown.
         */
        @Override public Bitmap transform(Bitmap source) {
            return CommonTool.roundCorners(source,360.0F);
        }

        /**
         * Picasso uses this key in its cache, so the rounded result is stored apart from the plain
         * image.
         */
        @Override public String key() { return "RoundedCornersTransformation"; }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("UserInfoActivity", "------"+data);
		// Only RESULT_OK results are handled, so a cancelled pick, capture or crop leaves
		// imageFile and the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// 此处返回的data为null
				if (photoUri != null) {
					Bitmap photo = decodeUriAsBitmap(photoUri);
					mAvatar.setImageBitmap(photo);
					// The bitmap is compressed to 480 by 480 before encoding, and the result is
					// kept until commit uploads it.
					imageFile = bitmapToBase64(CommonTool.compressImage(photo,480,480));
				}
				break;
			case 2:
				startPhotoZoom(photoUri);
				break;
			case 1:
				// For a gallery pick the crop source is the content URI of the chosen image, while
				// its output still goes to photoUri.
				startPhotoZoom(data.getData());
				break;
			case 1001:
				// SelectCityActivity must return a Serializable Area under the extra "area". Only
				// its title is shown, and commit later sends it as qzgzchengshi.
				Area area = (Area) data.getSerializableExtra("area");
				mCityView.setText(area.getTitle());
				break;
				
			}
		}

	}
}
