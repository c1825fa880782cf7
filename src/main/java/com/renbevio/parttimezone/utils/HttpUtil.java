/*
 * Uploads one file in a single blocking multipart POST and returns the reply as text. The request
 * body is written by hand in a fixed order: an opening boundary line, the part headers, the raw
 * file bytes, then the closing boundary. The response is read only after the body stream is
 * closed.
 */
package com.renbevio.parttimezone.utils;

import com.renbevio.parttimezone.JzddApplication;
import com.renbevio.parttimezone.URLs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HttpUtil {

	/**
	 * Posts the file at path as multipart/form-data (field "file") to the auth address of the
	 * logged-in user. Blocks: call it off the main thread. Returns the server's answer, or null
	 * when the upload failed.
	 */
	public static String uploadFile(String path) {
		// A random boundary is unlikely to occur inside the file's bytes, where it would end the
		// part early.
		String boundary = UUID.randomUUID().toString();
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			// The upload address ends with the logged-in user's stid, so the server files the
			// upload under that user.
			URL url = new URL(URLs.HTTP + URLs.URL_POST_IDENTITY
					+ JzddApplication.getLoginUser().getStid());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			// writeBytes keeps only the low byte of each char, so the file name goes out as UTF-8
			// to keep non-ASCII names intact.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\n").getBytes(StandardCharsets.UTF_8));
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.flush();
			out.close();

			// HttpURLConnection throws IOException here for error statuses such as 404 or 500, so
			// those end in the null return too.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			while ((n = is.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			is.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
