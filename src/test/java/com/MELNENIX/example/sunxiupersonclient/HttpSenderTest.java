/*
 * Checks how HttpSender sorts a server answer into its three listener callbacks. send starts a GET
 * or a POST with a listener that writes which callback ran, and its arguments, into a one-element
 * array as "|"-joined text. It then waits with until and splits that text back into fields. The
 * test covers a success, a server refusal, an answer that is not JSON and a port with no server.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.assertEquals;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.*;

import java.net.ServerSocket;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;

/** Rule: HttpSender hands the envelope to doSuccess, doFailure or localError. */
@RunWith(AppRunner.class)
public class HttpSenderTest {
	@Before
	public void setUp() {
		freshBackend();
	}

	private static String[] send(String url, Map<String, String> params, boolean post) throws Exception {
		// The anonymous listener can only write through a final reference, so the result travels
		// in a one-element array that until polls until it is set.
		String[] got = new String[1];
		HttpSender sender = new HttpSender(url, "test", params, new OnHttpResListener() {
			public void doSuccess(String json, String u, String msg, int code) {
				got[0] = "success|" + code + "|" + msg + "|" + json;
			}

			public void doFailure(String json, String u, String msg, int code) {
				got[0] = "failure|" + code + "|" + msg;
			}

			public void localError(String u, String msg) {
				got[0] = "local|" + u;
			}
		});
		if (post)
			sender.sendPost();
		else
			sender.send();
		until(() -> got[0] != null);
		// Splitting with a limit of 4 keeps any "|" inside the JSON text in the last field.
		return got[0].split("\\|", 4);
	}

	/** 200 gives doSuccess with data as JSON text; another status doFailure with its info; not JSON or no server localError. */
	@Test
	public void envelopeIsDispatchedByStatus() throws Exception {
		String[] ok = send(GetDataConfing.method_getSkill, null, false);
		assertEquals("success", ok[0]);
		assertEquals("200", ok[1]);
		assertEquals("获取成功", ok[2]);
		assertEquals("水电维修", new JSONObject(ok[3]).getJSONArray("list").getJSONObject(0).getString("name"));

		Map<String, String> form = new HashMap<>();
		form.put("mobile", MOBILE);
		form.put("pwd", "wrong");
		String[] refused = send(GetDataConfing.method_login, form, true);
		assertEquals("failure|400|密码错误", String.join("|", refused));

		// The agreement address does not answer with the JSON envelope, so HttpSender calls
		// localError with the URL.
		assertEquals("local|" + GetDataConfing.method_sunxiu, String.join("|", send(GetDataConfing.method_sunxiu, null, false)));

		int port;
		// Binding to port 0 gets a free port, and closing the socket leaves nothing listening
		// there, so the request below cannot connect.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String closed = "http://127.0.0.1:" + port + "/app/users/getSkill";
		assertEquals("local|" + closed, String.join("|", send(closed, null, false)));
	}
}
