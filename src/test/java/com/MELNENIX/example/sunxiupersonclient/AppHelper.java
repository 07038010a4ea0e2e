package com.MELNENIX.example.sunxiupersonclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import striveen.util.used.json.*;

/** Shared steps of the tests: a fresh backend, signing in, and waiting for the app's requests. */
public final class AppHelper {
	public static final String MOBILE = "13800000001";
	public static final String PASSWORD = "123456";

	private AppHelper() {
	}

	/** Puts the stand-in backend back to its seed; nobody is signed in. */
	public static void freshBackend() {
		AppRunner.server.reset();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs in the seed's first artisan on the backend and saves the session as LoginActivity does. */
	public static void signIn() throws Exception {
		String url = GetDataConfing.method_login + "?mobile=" + MOBILE + "&pwd=" + PASSWORD;
		JsonMap<String, Object> data = JsonParseHelper.getJsonMap(JsonParseHelper.getJsonMap(get(url)).getString("data"));
		SunXiuUtils.saveUid(app(), data.getStringNoNull("uid"));
		SunXiuUtils.saveUserToken(app(), data.getStringNoNull("token"));
		SunXiuUtils.saveUserName(app(), MOBILE);
		SunXiuUtils.saveUserPwd(app(), PASSWORD);
	}

	/** A plain GET to the backend from the test, e.g. to read the state an action left. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The data of a backend answer for the signed-in artisan, e.g. call("/app/artisan/orderDetail", "id=1001"). */
	public static JsonMap<String, Object> call(String path, String query) throws Exception {
		String url = GetDataConfing.ip + path + "?uid=" + SunXiuUtils.getUid(app()) + "&token="
				+ SunXiuUtils.getUserToken(app()) + "&" + query;
		return JsonParseHelper.getJsonMap(JsonParseHelper.getJsonMap(get(url)).getString("data"));
	}

	/** The code the backend sent by SMS for this action and number. */
	public static String sentCode(String action, String mobile) {
		Map<String, String> codes = ReflectionHelpers.getField(AppRunner.server, "codes");
		synchronized (AppRunner.server) {
			return codes.get(action + "|" + mobile);
		}
	}

	/** The backend's records of a kind, to change as another client would; hold the server's lock. */
	public static List<Map<String, String>> records(String kind) {
		Map<String, List<Map<String, String>>> db = ReflectionHelpers.getField(AppRunner.server, "db");
		return db.get(kind);
	}

	/** The text of a page's TextView. */
	public static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The text of a row's TextView. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Runs the main looper (and the requests the app sends from it) until the condition holds. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for the app");
			Thread.sleep(20);
		}
	}
}
