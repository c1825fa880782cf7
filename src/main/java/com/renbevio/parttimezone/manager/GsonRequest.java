/*
 * Wraps a Volley request so the answer body is decoded as UTF-8 JSON into the given class and
 * handed to the listener. The short constructor makes a GET with no headers and no params. The
 * long one fixes the method, headers and params for the request's lifetime.
 */
package com.renbevio.parttimezone.manager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose answer, UTF-8 JSON, Gson turns into a T. params go as form fields
 * (UTF-8) when the method sends a body (POST); headers, when given, replace the default ones.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson mGson = new Gson();
	private final Class<T> mClazz;
	private final Map<String, String> mHeaders;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;

	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, clazz, null, null, listener, errorListener);
	}

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
			Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mClazz = clazz;
		mHeaders = headers;
		mParams = params;
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's defaults rather than sending none.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Null params leave the request without a form body.
		return mParams;
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley delivers this on the main thread, so listeners may touch views directly.
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset is always UTF-8, whatever the response headers declare.
			String json = new String(response.data, StandardCharsets.UTF_8);
			// How long the answer stays cached comes from the response's cache headers, read by
			// HttpHeaderParser.
			return Response.success(mGson.fromJson(json, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (JsonSyntaxException e) {
			// Malformed JSON reaches the error listener as a ParseError instead of being thrown.
			return Response.error(new ParseError(e));
		}
	}
}
