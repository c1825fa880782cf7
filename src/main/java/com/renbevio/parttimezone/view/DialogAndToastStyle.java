package com.renbevio.parttimezone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.renbevio.parttimezone.R;

public class DialogAndToastStyle {

	/**
	 * A dialog with a spinner and the message; the caller shows and dismisses it.
	 */
	public static Dialog getLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_message)).setText(msg);
		return dialog;
	}
}
