package com.renbevio.parttimezone.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

	public static void create(Activity context, CharSequence subject,
			String body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		i.setType("text/*");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(i, "Share Intent :D"));
	}

	/**
	 * Returns the message/body of this share Intent, if available.
	 */
	public static String getBody(Intent intent) {
		// Yields null both for a null intent and for an intent that carries no text extra.
		return (intent != null) ? intent.getStringExtra(Intent.EXTRA_TEXT)
				: null;
	}

	/**
	 * Returns the subject of the share Intent, if available
	 */
	public static String getSubject(Intent intent) {
		return (intent != null) ? intent.getStringExtra(Intent.EXTRA_SUBJECT)
				: null;
	}
}
