/*
 * Drives the account pages under Robolectric against the local backend, which setUp resets to its
 * seed and signs in before each test. Each test builds an activity, types into its EditTexts with
 * fill and taps buttons. It then waits with AppHelper.until for a toast or for the page to finish,
 * and reads the backend directly (login, call, get) so that both what the page shows and what the
 * server stored are checked. Inside a test, fields are changed one at a time, so each click meets
 * the next check in the page's order of checks.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.*;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import striveen.util.used.json.JsonParseHelper;

/** Password, phone, feedback, web page, cooperation and about pages. */
@RunWith(AppRunner.class)
public class AccountPagesTest {
	/**
	 * The password and phone tests depend on this order: the seed restores PASSWORD and MOBILE,
	 * and signIn saves the session that call and the pages send.
	 */
	@Before
	public void setUp() throws Exception {
		freshBackend();
		signIn();
	}

	/**
	 * The id must name an EditText; any other view fails the cast, and an id absent from the page
	 * throws.
	 */
	private static void fill(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/**
	 * Used only for refusals: the page must stay open afterwards, so a click that goes on to
	 * success fails here.
	 */
	private static void tapShows(Activity page, int button, String toast) throws Exception {
		// The latest toast survives between clicks, so without the reset a toast with the same
		// text left from an earlier step would end the wait before this click's answer arrives.
		ShadowToast.reset();
		page.findViewById(button).performClick();
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
	}

	/**
	 * Asks the backend for a login with the seed mobile and returns only the answer's "info" text,
	 * so the test can see which password works without changing the app's saved session.
	 */
	private static String login(String pwd) throws Exception {
		return JsonParseHelper.getJsonMap(get(GetDataConfing.method_login + "?mobile=" + MOBILE + "&pwd=" + pwd)).getString("info");
	}

	/** Incomplete, short and mismatched entries and a wrong old password are refused; the right one changes it. */
	@Test
	public void changePassword() throws Exception {
		// The steps run in the page's order of checks: blank fields, then a short new password,
		// then a mismatched confirmation, then a wrong old password, and finally the correct one.
		UpdatePassWdActivity page = Robolectric.buildActivity(UpdatePassWdActivity.class).setup().get();
		tapShows(page, R.id.bt_fun, "请填写完整");
		fill(page, R.id.update_pw_et_oldpw, PASSWORD);
		fill(page, R.id.update_pw_et_newpw, "abc");
		fill(page, R.id.update_pw_et_cmnewpw, "abc");
		// Three characters are refused as too short, while the six-character "abcdef" set next
		// gets past this check.
		tapShows(page, R.id.bt_fun, "密码过短");
		fill(page, R.id.update_pw_et_newpw, "abcdef");
		fill(page, R.id.update_pw_et_cmnewpw, "abcdeg");
		tapShows(page, R.id.bt_fun, "两次输入密码不一致");
		// Making the confirmation match again leaves the wrong old password "000000" as the only
		// fault, so the refusal must come from the server.
		fill(page, R.id.update_pw_et_oldpw, "000000");
		fill(page, R.id.update_pw_et_cmnewpw, "abcdef");
		tapShows(page, R.id.bt_fun, "原密码错误");
		fill(page, R.id.update_pw_et_oldpw, PASSWORD);
		// Not sent through tapShows, because success closes the page and tapShows asserts that it
		// stays open.
		page.findViewById(R.id.bt_fun).performClick();
		until(page::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server now accepts "abcdef" and refuses the seed password, so the change really
		// reached the backend.
		assertEquals("登录成功", login("abcdef"));
		assertEquals("密码错误", login(PASSWORD));
	}

	/** The code request checks the number and starts the countdown; a wrong code is refused; the right one binds and shows in the settings. */
	@Test
	public void changePhone() throws Exception {
		// SettingActivity gets the current number in "msg1", as its caller passes it.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("msg1", MOBILE)).setup().get();
		settings.findViewById(R.id.setting_ll_updatephone).performClick();
		// The intent that SettingActivity started for a result is used both to build
		// UpdatePhoneActivity and, later, to hand the result back to the same request.
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		// The controller is kept so the page can be destroyed at the end of the test.
		ActivityController<UpdatePhoneActivity> c = Robolectric.buildActivity(UpdatePhoneActivity.class, request).setup();
		UpdatePhoneActivity page = c.get();
		// The code-request control is read as a TextView so its countdown text and enabled state
		// can be checked.
		TextView send = page.findViewById(R.id.update_phone_et_yanzhengma);
		tapShows(page, R.id.update_phone_et_yanzhengma, "手机号为空");
		fill(page, R.id.update_phone_et_phone, "1380000");
		tapShows(page, R.id.update_phone_et_yanzhengma, "手机号码格式不正确");
		String phone = "13912345678";
		fill(page, R.id.update_phone_et_phone, phone);
		// With a valid number but no code, submitting is refused before any code has been
		// requested.
		tapShows(page, R.id.bt_fun, "请输入完整");
		tapShows(page, R.id.update_phone_et_yanzhengma, "验证码已发送至" + phone);
		// Right after sending, the control shows "120s" and is disabled. The idle calls inside
		// until run only tasks that are already due, so the count has not moved yet.
		assertEquals("120s", send.getText().toString());
		assertFalse(send.isEnabled());
		fill(page, R.id.update_phone_et_code, "12345");
		tapShows(page, R.id.bt_fun, "验证码错误");
		// The real code is read from the backend's store under the key "bindmobile|13912345678".
		fill(page, R.id.update_phone_et_code, sentCode("bindmobile", phone));
		page.findViewById(R.id.bt_fun).performClick();
		until(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(phone, shadowOf(page).getResultIntent().getStringExtra("msg1"));
		// An empty query still ends the URL with "&". The profile's mobile proves the server bound
		// the new number.
		assertEquals(phone, call("/app/artisan/contre", "").getString("mobile"));
		// Feeds the phone page's result back to SettingActivity, so the settings page updates its
		// number from the returned "msg1".
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		assertEquals(phone, ((TextView) settings.findViewById(R.id.setting_tv_phone)).getText().toString());
		c.destroy();
	}

	/** A blank feedback is refused; a text is sent and the page thanks and closes. */
	@Test
	public void feedback() throws Exception {
		UserFeedbackActivity page = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
		// A text made only of spaces counts as blank.
		fill(page, R.id.user_feedback_et_content, "   ");
		tapShows(page, R.id.user_feedback_bt_subComplaint, "请输入反馈内容");
		fill(page, R.id.user_feedback_et_content, "接单提醒来得太晚");
		page.findViewById(R.id.user_feedback_bt_subComplaint).performClick();
		until(page::isFinishing);
		assertEquals("感谢您的反馈,您所提出的问题,我们正在进行核实,请耐心等待!", ShadowToast.getTextOfLatestToast());
	}

	/** The agreement link opens WebViewActivity, which loads the given address under the given title. */
	@Test
	public void webPage() {
		// The page is reached through RegisterActivity's agreement link, so WebViewActivity gets
		// the same extras a user's tap would give.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_shunxiu_protocol).performClick();
		Intent in = shadowOf(register).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
		assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		WebView web = page.findViewById(R.id.webview_activity);
		assertEquals(GetDataConfing.method_sunxiu, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	/** The cooperation page shows the server's text. */
	@Test
	public void cooperation() throws Exception {
		// The expected text is fetched from the server first, by unwrapping the envelope's "data"
		// and then its "content".
		String text = JsonParseHelper.getJsonMap(JsonParseHelper.getJsonMap(get(GetDataConfing.method_cooperation)).getString("data")).getString("content");
		CooperationActivity page = Robolectric.buildActivity(CooperationActivity.class).setup().get();
		TextView content = page.findViewById(R.id.cooperation_tv_content);
		// The page loads its text asynchronously, so the test waits rather than reading the view
		// once.
		until(() -> text.equals(content.getText().toString()));
	}

	/** The about page shows the app's name and the manifest's version name. */
	@Test
	public void about() throws Exception {
		AboutShunXiuActivity page = Robolectric.buildActivity(AboutShunXiuActivity.class).setup().get();
		// Reads versionName from the package manager; the assertion below ties the test to the
		// manifest's "1.0".
		String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		assertEquals("1.0", version);
		assertEquals("版本号：" + version, ((TextView) page.findViewById(R.id.about_tv_version)).getText().toString());
		assertEquals(app().getString(R.string.app_name), ((TextView) page.findViewById(R.id.about_tv_name)).getText().toString());
	}
}
