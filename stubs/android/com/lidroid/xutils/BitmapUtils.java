/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (xUtils is not served by any registry):
 * shows a picture in an ImageView by handing on to Picasso, which keeps its own caches. An empty
 * or null path shows nothing; a path starting with "/" is a local file.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
	}

	public void closeCache() {
	}

	public void display(ImageView container, String uri) {
		Picasso picasso = Picasso.with(context);
		if (uri == null || uri.trim().isEmpty()) {
			// no picture: Picasso clears the view and drops any load still pending for it
			picasso.load((String) null).into(container);
		} else if (uri.startsWith("/")) {
			picasso.load(new File(uri)).into(container);
		} else {
			picasso.load(uri).into(container);
		}
	}
}
