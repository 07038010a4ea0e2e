/*
 * Sends one HTTP request per call and delivers a parsed JSON reply on the main thread. At call
 * time, start() copies the parameters into a string map. It then posts to the main looper, which
 * shows the loading dialog, and runs the network I/O on a new thread. A second post back to the
 * main thread hides the dialog and passes the body or the error to report(), which calls exactly
 * one listener method. The paired fileNames and files lists, filled by addFile before sending,
 * decide in post() whether the body is url-encoded or multipart.
 */
package com.MELNENIX.example.sunxiupersonclient.util.getdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.AFinalActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：GET(send) 或 POST(sendPost，有文件时 multipart)。
 * 请求在调用返回主线程后才开始（调用方在 send 之后才 setContext），在后台线程执行，
 * 结果 {"status","info","data"} 回到主线程交给 OnHttpResListener。
 */
public class HttpSender {

	/**
	 * Milliseconds, applied to both the connect and the read phase, so each phase may wait up to
	 * 10 seconds before throwing.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Each multipart part opens with "--" plus this value, and the body ends with "--" plus this
	 * value plus "--".
	 */
	private static final String BOUNDARY = "----SunXiuBoundary7d4a6d158c9";

	/**
	 * Bound to the main looper, so the dialog and every listener callback run on the UI thread
	 * whichever thread calls send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	/** 请求的名称，如“登录” */
	private String name;
	private Map<String, ?> params;
	private OnHttpResListener listener;
	private Context context;
	private boolean isShowDialog = true;
	/**
	 * Parallel with files: index i of one pairs with index i of the other. addFile appends to both
	 * together, so their sizes stay equal.
	 */
	private List<String> fileNames = new ArrayList<String>();
	private List<File> files = new ArrayList<File>();

	public HttpSender(String url, String name, Map<String, ?> params, OnHttpResListener listener) {
		this.url = url;
		this.name = name;
		this.params = params;
		this.listener = listener;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setIsShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void addFile(String name, File file) {
		// A null file is skipped along with its name, which keeps the two lists paired.
		if (file != null) {
			fileNames.add(name);
			files.add(file);
		}
	}

	/**
	 * Every file in the list is sent under the same field name, as repeated parts.
	 */
	public void addFiles(String name, List<File> list) {
		for (File file : list) {
			addFile(name, file);
		}
	}

	/** GET，参数放在地址里 */
	public void send() {
		start(false);
	}

	/** POST，表单或 multipart */
	public void sendPost() {
		start(true);
	}

	private void start(final boolean isPost) {
		// 参数在调用时取下，调用方随后会清空并复用它的 Map
		final Map<String, String> form = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// Null values become "" and others go through toString, so an Integer 3 becomes
				// "3". LinkedHashMap keeps the caller's iteration order for the query and the
				// multipart parts.
				form.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				showDialog(true);
				// One new thread per request, with no pooling or cancellation.
				new Thread() {
					@Override
					public void run() {
						String body = null;
						String error = null;
						try {
							// Encoded for both methods, because the url-encoded POST body reuses
							// this same string.
							String query = encode(form);
							// GET appends the query with "&" when the address already has "?". For
							// example "a?x=1" with {y:2} gives "a?x=1&y=2". An empty query leaves
							// the address unchanged.
							body = isPost ? post(form, query) : read(open(query.length() == 0 ? url
									: url + (url.contains("?") ? "&" : "?") + query));
						} catch (Exception e) {
							// Any failure, including an HTTP error status that makes
							// getInputStream throw, is kept as text, and body stays null.
							error = e.toString();
						}
						final String res = body;
						final String err = error;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The dialog is hidden before report, so the listener runs with it
								// already closed.
								showDialog(false);
								report(res, err);
							}
						});
					}
				}.start();
			}
		});
	}

	private void report(String body, String error) {
		JSONObject json;
		int status;
		try {
			// A null body becomes "", which fails to parse, so network errors, non-JSON replies
			// and a missing "status" all take the catch path.
			json = new JSONObject(body == null ? "" : body);
			status = json.getInt("status");
		} catch (Exception e) {
			// The network error text is preferred. Otherwise the request name is prefixed to the
			// parse message.
			listener.localError(url, error != null ? error : name + ": " + e.getMessage());
			return;
		}
		Object data = json.opt("data");
		// A missing or JSON-null "data" becomes "". Objects and arrays are passed on as their JSON
		// text.
		String dataText = data == null || data == JSONObject.NULL ? "" : data.toString();
		String info = json.optString("info");
		// Only a JSON status of 200 counts as success, and any other parsed status goes to
		// doFailure.
		if (status == 200) {
			listener.doSuccess(dataText, url, info, status);
		} else {
			listener.doFailure(dataText, url, info, status);
		}
	}

	private void showDialog(boolean show) {
		// Without an AFinalActivity context, for example when setContext was never called, no
		// dialog is shown.
		if (!isShowDialog || !(context instanceof AFinalActivity)) {
			return;
		}
		AFinalActivity act = (AFinalActivity) context;
		// loadingToast is only set in AFinalActivity.onCreate, and a finishing activity must not
		// show dialogs.
		if (act.isFinishing() || act.loadingToast == null) {
			return;
		}
		if (show) {
			act.loadingToast.show();
		} else if (act.loadingToast.isShowing()) {
			act.loadingToast.dismiss();
		}
	}

	private HttpURLConnection open(String address) throws Exception {
		// No connection is made here. It happens when the first stream is requested.
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String post(Map<String, String> form, String query) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// Without files, the form is sent as a url-encoded body.
		if (files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
			return read(conn);
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		// Text fields go first, each as a part with a header, a blank line, the value, then CRLF.
		for (Map.Entry<String, String> e : form.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		// Then each file, with its paired field name, is streamed in 8 KB chunks as octet-stream,
		// followed by CRLF.
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileNames.get(i)
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			copy(in, out);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * Buffers the whole response in memory, decodes it as UTF-8 and disconnects.
	 */
	private static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream, and only the n bytes actually read are written.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static String encode(Map<String, String> form) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into "+" and escapes reserved characters, so {"a b":"c&d"}
			// gives "a+b=c%26d".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
