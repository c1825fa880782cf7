/*
 * Collects a student loan application form and posts it to the server. Separately, it lets the
 * user pick or shoot a document photo, crop it and upload it as Base64. Submission runs from
 * onClick: the listed fields are checked, the form values and the login user's id go into a POST
 * map, and the response listener either closes the screen or shows the server message. The photo
 * path runs through request code 1 or 2 and then 3 in onActivityResult. One file Uri, photoUri,
 * serves as camera output, crop output and upload source, and that file is deleted once the upload
 * response arrives.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.manager.GsonRequest;
import com.renbevio.parttimezone.model.CommonInfo;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.utils.MD5Method;
import com.renbevio.parttimezone.view.CameraDialog;
import com.renbevio.parttimezone.view.ToastView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 勤工助学贷申请activity
 */
public class ApplyLoanActivity extends BaseActivity {
	EditText ed_name;
	EditText ed_telephone;
	EditText ed_school;
	EditText ed_gread;
	EditText ed_zhuanye;
	EditText ed_roomnum;
	EditText ed_idcar;// 身份证正面
	EditText ed_idcar2;// 身份证反面
	EditText ed_xueshengzhegn;// 学生证
	EditText ed_xueshengzhegn2;
	EditText ed_parentsname;
	EditText ed_parentstelephone;
	EditText ed_classmatename1;
	EditText ed_classmatetelephone1;
	EditText ed_classmatename2;
	EditText ed_classmatetelephone2;
	ImageView imback;// 返回
	TextView tx_tj;// 提交
	RelativeLayout rl_idcard;// 身份证正面
	RelativeLayout rl_idcard2;// 身份证反面
	RelativeLayout rl_xuesz;// 学生证正面
	RelativeLayout rl_xuesz2;// 学生证反面
	/**
	 * File Uri built from picturePath in initView; the camera, the crop activity,
	 * decodeUriAsBitmap and the upload listener all use this one location.
	 */
	private Uri photoUri;
	private String picturePath = "file:///sdcard/avator.jpg";
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private CameraDialog cameraDialog;
	/**
	 * Base64 text of the last cropped photo, set in onActivityResult case 3 and read by
	 * uploadPhoto; null until a crop has finished.
	 */
	private String imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate calls
		// initView, and its findViewById calls need the layout in place to find the views.
		setContentView(R.layout.activity_tianxieqgd);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		if (v == imback) {
			finish();
		}
		if (v == tx_tj) {
			// The back-side ID field and the second student-card field are not in this list, so
			// they are sent even when empty.
			EditText[] eds = { ed_name, ed_telephone, ed_school, ed_gread,
					ed_zhuanye, ed_roomnum, ed_idcar, ed_xueshengzhegn,
					ed_parentsname, ed_parentstelephone, ed_classmatename1,
					ed_classmatetelephone1, ed_classmatename2,
					ed_classmatetelephone2 };
			for (int i = 0; i < eds.length; i++) {
				// Stops at the first blank field; a field holding only spaces passes this check.
				if (eds[i].getText().toString().equals("")) {
					Toast.makeText(this, "请填写完整资料！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			String uid = JzddApplication.getLoginUser().getStid();
			String name = ed_name.getText().toString();
			String tel = ed_telephone.getText().toString();
			String university = ed_school.getText().toString();
			String grade = ed_gread.getText().toString();
			String specialty = ed_zhuanye.getText().toString();
			String room = ed_roomnum.getText().toString();
			String idcard_front = ed_idcar.getText().toString();
			String idcard_back = ed_idcar2.getText().toString();

			String student_front = ed_xueshengzhegn.getText().toString();
			String student_back = ed_xueshengzhegn2.getText().toString();
			String f_tel = ed_parentstelephone.getText().toString();
			String f_name = ed_parentsname.getText().toString();
			String firend_name = ed_classmatename1.getText().toString();
			String firend_tel = ed_classmatetelephone1.getText().toString();// 同学一电话
			String firend_name_sec = ed_classmatename2.getText()
					.toString();// 同學二名字
			String firend_tel_sec = ed_classmatetelephone2.getText().toString();// 同学二电话
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("name", name);
			map.put("tel", tel);
			map.put("university", university);
			map.put("grade", grade);
			map.put("specialty", specialty);
			map.put("room", room);
			map.put("idcard_back", idcard_back);
			map.put("idcard_front", idcard_front);
			map.put("student_front", student_front);
			map.put("student_back", student_back);
			map.put("f_tel", f_tel);
			map.put("f_name", f_name);
			map.put("firend_name", firend_name);
			map.put("firend_tel", firend_tel);
			map.put("firend_name_sec", firend_name_sec);
			map.put("firend_tel_sec", firend_tel_sec);
			SharedPreferences sp = getSharedPreferences(
					JzddApplication.LOGIN_INFO, MODE_PRIVATE);
			// The URL uid and signature use the id saved under userid in the login preferences,
			// falling back to "1" when none is stored, while the body's uid comes from the login
			// user above.
			String uid2 = sp.getString("userid", "1");
			// The sign parameter is the MD5 of a fixed prefix, a pipe and uid2, so it changes with
			// each user id.
			String url = "http://api.service.example/index.php/api/index?act=find&fun=applyloan&uid="
					+ uid2 + "&sign=" + MD5Method.MD5("YOUR_SIGN_SALT|" + uid2);
			// Sent through BaseActivity.executeRequest, so it is cancelled if the activity stops
			// before the reply arrives.
			executeRequest(new GsonRequest<CommonInfo>(Request.Method.POST,
					url, CommonInfo.class, null, map, ApplyLoanResponseListener(),
					errorListener()));
		}
	}

	Response.Listener<CommonInfo> ApplyLoanResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				// A code of 1 is taken as success; any other code shows the server's message and
				// keeps the form open.
				if (response.getCode() == 1) {
					Toast.makeText(ApplyLoanActivity.this,
							"您的勤工贷申请已经提交成功，工作人员会在8小时内进行资质审核，请保持电话畅通，谢谢！",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					new ToastView(ApplyLoanActivity.this, response.getMsg())
							.show();
				}
			}
		};
	}

	/**
	 * 弹出
	 */
	private void show() {
		// The first listener opens the gallery with request code 1 and the second shoots a photo
		// with request code 2; each dismisses the dialog after starting its intent.
		cameraDialog = new CameraDialog(ApplyLoanActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 相册
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1);
						cameraDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拍照
						takePhoto();
						cameraDialog.dismiss();
					}
				});
		cameraDialog.show();
	}

	@Override
	protected void initView() {
		imback = (ImageView) findViewById(R.id.imback);
		imback.setOnClickListener(this);
		tx_tj = (TextView) findViewById(R.id.tx_tj);
		tx_tj.setOnClickListener(this);
		ed_classmatename1 = (EditText) findViewById(R.id.classmatename1);
		ed_classmatename2 = (EditText) findViewById(R.id.classmatename2);
		ed_classmatetelephone1 = (EditText) findViewById(R.id.classmatephone_number1);
		ed_classmatetelephone2 = (EditText) findViewById(R.id.classmatephone_number2);
		ed_gread = (EditText) findViewById(R.id.gread);
		ed_idcar = (EditText) findViewById(R.id.id_car);
		ed_idcar2 = (EditText) findViewById(R.id.id_car2);
		// onClick only reacts to imback and tx_tj, so for the four document fields the picture
		// dialog comes from the focus listeners below.
		ed_idcar.setOnClickListener(this);
		ed_idcar2.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.name);
		ed_parentsname = (EditText) findViewById(R.id.parentsname);
		ed_parentstelephone = (EditText) findViewById(R.id.parentsphone_number);
		ed_roomnum = (EditText) findViewById(R.id.room_number);
		ed_school = (EditText) findViewById(R.id.school);
		ed_telephone = (EditText) findViewById(R.id.phone_number);
		ed_xueshengzhegn = (EditText) findViewById(R.id.studentscar);
		ed_xueshengzhegn2 = (EditText) findViewById(R.id.studentscar2);
		ed_xueshengzhegn.setOnClickListener(this);
		ed_xueshengzhegn2.setOnClickListener(this);
		ed_zhuanye = (EditText) findViewById(R.id.zhuanye);
		photoUri = Uri.parse(picturePath);
		// 证件输入框获得焦点时弹出选图对话框
		ed_xueshengzhegn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show();
				}
			}
		});
		ed_xueshengzhegn2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show();
				}

			}
		});
		ed_idcar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show();
				}

			}
		});

		ed_idcar2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show();
				}

			}
		});
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// Checks external storage first, because the camera writes its picture to photoUri, a file
		// on that storage; without it only a toast is shown.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream on every path; the method returns null when opening
		// fails with IOException or when BitmapFactory cannot decode the data.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		// Writing to photoUri with return-data false makes the crop activity save its 480 by 480
		// JPEG to the file instead of returning a bitmap in the result intent, so case 3 decodes
		// it from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 3);
	}

	public static String bitmapToBase64(ByteArrayOutputStream baos) {
		String result = null;
		// The bytes are copied before close; closing a ByteArrayOutputStream has no effect, so
		// null comes back only if flush or close throws. Base64.DEFAULT breaks the output into
		// lines of 76 characters.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("UserInfoActivity", "------" + data);
		// Cancelled or failed results are ignored and the flow stops there. Example: a gallery
		// pick returns code 1 and goes to cropping, whose result arrives as code 3 and is
		// uploaded; a camera shot goes 2, then 3.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// For a gallery pick the chosen image's Uri is in the result intent; cropping then
				// writes its output to photoUri.
				startPhotoZoom(data.getData());
				break;
			case 2:
				// 调用系统裁剪图片
				startPhotoZoom(photoUri);
				break;
			case 3:
				if (photoUri != null) {
					Bitmap photo = decodeUriAsBitmap(photoUri);
					// 压缩图片并转换成base64格式
					imageFile = bitmapToBase64(CommonTool.compressImage(photo, 480, 480));
					// Uploads right after encoding, so each finished crop triggers one upload
					// request.
					uploadPhoto();
				}
				break;
			}
		}
	}

	private void uploadPhoto() {
		if (imageFile != null) {
			// Posts to the avatar upload action of the user API. It is signed like the loan
			// request, but from the login user's id rather than the stored preference.
			String url = "http://api.service.example/index.php/api/index?sign="
					+ MD5Method.MD5("YOUR_SIGN_SALT|"
							+ JzddApplication.getLoginUser().getStid())
					+ "&act=user&fun=upavatar&uid="
					+ JzddApplication.getLoginUser().getStid();
			HashMap<String, String> params = new HashMap<String, String>();
			// The encoded image goes in the POST body under content, not in the URL.
			params.put("content", imageFile);
			executeRequest(new GsonRequest<CommonInfo>(Request.Method.POST, url, CommonInfo.class,
					null, params, PhotoResponseListener(), errorListener()));
			Log.d("photoup", "开始上传11");
		} else {
			Log.d("photoup", "开始上传xxx");
		}
	}

	Response.Listener<CommonInfo> PhotoResponseListener() {
		return new Response.Listener<CommonInfo>() {
			@Override
			public void onResponse(CommonInfo response) {
				// The temporary picture file is removed whatever the response code, so a later
				// pick or shot starts without it.
				File file = new File(photoUri.getPath());
				if (file.exists()) {
					file.delete();
				}
				Log.d("photoup", "开始上传22++" + response.getCode());
				// The server message is shown for both success and failure.
				new ToastView(ApplyLoanActivity.this, response.getMsg()).show();
			}
		};
	}
}
