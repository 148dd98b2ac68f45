/*
 * Sends HTTP requests through a Volley queue and hands each response body to a NewApiCallback as
 * text. get and post build an ApiRequest and add it to the shared queue. A post with text only is
 * form-encoded by StringRequest. A post with files gets a multipart body written here. getCookie
 * reads back the cookies stored for the base URL and joins them into one string.
 */
package com.fennevio.android.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennevio.android.base.MyApplication;
import com.lidroid.xutils.http.RequestParams;

/**
 * 接口请求：Volley 队列，回调在主线程，失败时回调 null；会话 cookie 由 CookieManager 保存
 */
public class NewApiClient {
	public static RequestQueue mQueue;
	private static NewApiClient instance;
	private MyApplication application;
	private CookieManager cookieManager = new CookieManager();

	public static NewApiClient getInstance() {
		// A new client is made when none exists, or when MyApplication.getInstance() now returns a
		// different object from the one this client was built with. Each new client installs its
		// own cookie manager and replaces the static queue.
		if (instance == null || instance.application != MyApplication.getInstance()) {
			instance = new NewApiClient();
		}
		return instance;
	}

	private NewApiClient() {
		application = MyApplication.getInstance();
		// Setting the process-wide default lets connections made through HttpURLConnection store
		// and send cookies via this manager. A later client replaces it, and from then on the
		// older manager's cookies are not used.
		CookieHandler.setDefault(cookieManager);
		// The queue is static, so requests added through any client go to the queue of the client
		// created most recently.
		mQueue = Volley.newRequestQueue(application);
	}

	public void get(String url, NewApiCallback cb) {
		// A GET carries no parameters, so any query must already be part of the url.
		mQueue.add(new ApiRequest(Request.Method.GET, url, null, cb));
	}

	public void post(String url, Map<String, String> params, NewApiCallback cb) {
		// Delegates with files set to null, so the body is form-encoded.
		post(url, params, null, cb);
	}

	/** 带文件的请求以 multipart/form-data 发送：params 为文本字段（可为 null），files 为文件字段；files 为 null 时同上 */
	public void post(String url, Map<String, String> params, RequestParams files, NewApiCallback cb) {
		ApiRequest request = new ApiRequest(Request.Method.POST, url, params, cb);
		// files is set after construction but before the request is queued. getBodyContentType and
		// getBody read it when the request is sent, so it must be in place before add.
		request.files = files;
		mQueue.add(request);
	}

	/** 商城站点的会话 cookie，网页用 */
	public String getCookie() {
		StringBuilder sb = new StringBuilder();
		// Only cookies the store holds for NewConstant.BASE_URL are included, joined like a Cookie
		// header. For example, two cookies a=1 and b=2 give "a=1; b=2".
		for (HttpCookie cookie : cookieManager.getCookieStore().get(URI.create(NewConstant.BASE_URL))) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		// Returns null rather than an empty string when no cookie is stored.
		return sb.length() > 0 ? sb.toString() : null;
	}

	private static class ApiRequest extends StringRequest {
		/**
		 * The same boundary string is used in the header from getBodyContentType and inside the
		 * body from getBody, so the two agree.
		 */
		private static final String BOUNDARY = "----NewApiClientBoundary";
		private Map<String, String> params;
		private RequestParams files;

		ApiRequest(int method, String url, Map<String, String> params, final NewApiCallback cb) {
			super(method, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					cb.onResulst(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any VolleyError, whether a timeout, no connection or a non-success status,
					// reaches the callback as null. Callers therefore cannot tell these causes
					// apart.
					cb.onResulst(null);
				}
			});
			this.params = params;
			// Caching is off, so every call goes to the network and a GET is never answered from
			// Volley's cache.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		public String getBodyContentType() {
			// When files are present, the content type names the multipart boundary. Otherwise
			// StringRequest's form-encoded type is used.
			return files == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + BOUNDARY;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			// With no files, StringRequest encodes getParams as a form body.
			if (files == null) {
				return super.getBody();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						// Each text field becomes one part: the boundary line, a
						// Content-Disposition naming the field, a blank line, then the value
						// encoded as UTF-8.
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				// Each file part uses the map key as the field name and the file's own name as the
				// filename, with a generic binary content type. The file's bytes are then copied
				// in 4096-byte chunks.
				for (Map.Entry<String, File> e : files.getFileParams().entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(e.getValue());
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing boundary ends with two extra dashes, which marks the end of the
				// multipart body.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} catch (IOException e) {
				// A read failure is rethrown as AuthFailureError, the checked type getBody may
				// throw. Volley then treats the request as failed, and the callback receives null.
				throw new AuthFailureError("文件读取失败", e);
			}
			return out.toByteArray();
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				// The charset comes from the response's Content-Type header, with UTF-8 used when
				// the header names none.
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// An unsupported charset name falls back to the platform's default decoding.
				parsed = new String(response.data);
			}
			// Cache headers are parsed here, but with caching off the response is not stored.
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
