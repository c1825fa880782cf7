package com.renbevio.parttimezone.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with the given text.
 */
public class ToastView {

	private Toast mToast;

	public ToastView(Context context, String text) {
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void show() {
		mToast.show();
	}
}
