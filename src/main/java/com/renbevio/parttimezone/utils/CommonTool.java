package com.renbevio.parttimezone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.Toast;

import com.renbevio.parttimezone.JzddApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.io.ByteArrayOutputStream;

public class CommonTool {
	private static final String DB_NAME = "jzdd.db";

	/**
	 * The app's local database (the city table lives there).
	 */
	public static DbUtils getDbUtils(Context context) {
		return DbUtils.create(context, DB_NAME);
	}

	public static BitmapUtils getBitmapUtils(Context context) {
		return JzddApplication.createBitmapUtils(context);
	}

	/**
	 * A copy of source with its corners rounded by radius (a radius past half the side gives a
	 * circle or a pill). The callers are Picasso transformations, so source is recycled, as
	 * Picasso requires of a transformation that returns a new bitmap.
	 */
	public static Bitmap roundCorners(Bitmap source, float radius) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius,
				radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		source.recycle();
		return output;
	}

	/**
	 * The picture scaled down to fit width x height (never up), as JPEG bytes.
	 */
	public static ByteArrayOutputStream compressImage(Bitmap image, int width, int height) {
		float scale = Math.max(1f, Math.max(image.getWidth() / (float) width,
				image.getHeight() / (float) height));
		Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() / scale)),
				Math.max(1, Math.round(image.getHeight() / scale)), true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		scaled.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos;
	}

	public static void errorToastToShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
