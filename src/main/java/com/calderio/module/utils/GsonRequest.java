/*
 * Sends a Volley request, turns the response body into a T with Gson, then hands the parsed object
 * to the listener. Headers and form parameters fall back to Volley's defaults when null, and the
 * priority can be changed before the request is queued.
 */
package com.calderio.module.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose JSON answer is turned into an object of the given class with Gson.
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * fromJson gets only mClazz, so the body is read as that raw class.
	 */
	private final Gson mGson = new Gson();
	private final Class<T> mClazz;
	private final Map<String, String> mHeaders;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;
	private Priority mPriority = Priority.NORMAL;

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
		// A null map falls back to Volley's default, which adds no headers.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley reads params only to build a POST or PUT body, so they have no effect on a GET.
		return mParams != null ? mParams : super.getParams();
	}

	public void setPriority(Priority priority) {
		// Set this before the request is added to the queue, which orders waiting requests by this
		// value.
		mPriority = priority;
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 when the header names
			// none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T parsed = mGson.fromJson(json, mClazz);
			// Gson returns null for an empty body, which is reported as a parse error instead of
			// delivering null to the listener.
			if (parsed == null) {
				return Response.error(new ParseError(new JsonSyntaxException("empty answer")));
			}
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
