package com.renbevio.parttimezone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.renbevio.parttimezone.R;

/**
 * Asks where a photo comes from: the album button runs the first listener, the camera button the
 * second. The listeners dismiss the dialog themselves.
 */
public class CameraDialog extends Dialog {

	public CameraDialog(Context context, View.OnClickListener albumListener,
			View.OnClickListener cameraListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_camera);
		findViewById(R.id.camera_dialog_album).setOnClickListener(albumListener);
		findViewById(R.id.camera_dialog_camera).setOnClickListener(cameraListener);
	}
}
