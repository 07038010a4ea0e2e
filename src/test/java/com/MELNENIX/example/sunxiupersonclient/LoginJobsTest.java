/*
 * Covers signing in, registering, resetting a forgotten password, closing a page by swiping and
 * being sent back to sign-in by a stale token. Each test starts from a reset backend with no saved
 * session. Pages are driven with real clicks, dialogs found through ShadowDialog, and requests
 * awaited with until. Outcomes are read from toasts, from the next started activity, from the
 * saved uid, and from the backend through call or get. The helpers only shorten lookups; tap and
 * swipe send input the way a user would.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.util.*;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.widget.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Signing in, registering, a new password, and leaving pages. */
@RunWith(AppRunner.class)
public class LoginJobsTest {
	@Before
	public void setUp() {
		freshBackend();
	}

	private static TextView view(Activity page, int id) {
		return (TextView) page.findViewById(id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Consumes the next started intent, so a second call on the same page returns the one after
	 * it.
	 */
	private static String started(Activity page) {
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Finds a view by its visible text and clicks the first match; no match throws.
	 */
	private static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** A blank field and a wrong password are refused; the right one saves the session and opens MainActivity. */
	@Test
	public void login() throws Exception {
		LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		view(page, R.id.login_et_user).setText(MOBILE);
		// The blank-field refusal is shown at once, without waiting; the wrong password needs the
		// server, hence the until.
		page.findViewById(R.id.login_bt).performClick();
		assertEquals("请填写完整", toast());
		view(page, R.id.login_et_pw).setText("wrong1");
		page.findViewById(R.id.login_bt).performClick();
		until(() -> "密码错误".equals(toast()));
		assertFalse(page.isFinishing());
		view(page, R.id.login_et_pw).setText(PASSWORD);
		page.findViewById(R.id.login_bt).performClick();
		until(page::isFinishing);
		assertEquals(MainActivity.class.getName(), started(page));
		// A uid of "1" is the seed's first artisan, saved once sign-in succeeds.
		assertEquals("1", SunXiuUtils.getUid(page));
		assertEquals(MOBILE, call("/app/artisan/contre", "").getString("mobile"));
	}

	/** Code countdown, crafts and address from their dialogs, an ID photo, then the account is created and signed in. */
	@Test
	public void register() throws Exception {
		// The splash runs only to fill the "work_type" cache and is then destroyed, so the
		// register page starts with the skills already cached.
		ActivityController<InitActivity> splash = Robolectric.buildActivity(InitActivity.class).setup();
		until(() -> ACache.get(app()).getAsString("work_type") != null);
		splash.destroy();
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity page = controller.get();
		String mobile = "13912345678";
		view(page, R.id.register_et_phone).setText(mobile);
		Button code = (Button) page.findViewById(R.id.register_bt_yanzhengma);
		code.performClick();
		assertFalse(code.isEnabled());
		// Waits until the button shows a count from 110s to 119s and the backend has stored a code
		// for "areguser" with this number.
		until(() -> code.getText().toString().matches("11\\ds") && sentCode("areguser", mobile) != null);

		page.findViewById(R.id.register_ll_craft).performClick();
		Dialog crafts = ShadowDialog.getLatestDialog();
		ListView list = (ListView) crafts.findViewById(R.id.toast_craft_lv);
		// Two crafts are picked in order, and the field joins them with a comma in that order.
		shadowOf(list).clickFirstItemContainingText("水电维修");
		shadowOf(list).clickFirstItemContainingText("开锁换锁");
		crafts.findViewById(R.id.btn_confirm).performClick();
		assertEquals("水电维修,开锁换锁", view(page, R.id.register_tv_craft).getText().toString());

		page.findViewById(R.id.register_ll_address).performClick();
		Dialog address = ShadowDialog.getLatestDialog();
		((WheelView) address.findViewById(R.id.wheel_province)).setCurrentItem(1);
		address.findViewById(R.id.wheel_btn_confirm).performClick();
		assertEquals("广东省广州市越秀区", view(page, R.id.register_tv_address).getText().toString());

		page.findViewById(R.id.register_ll_shengfenzheng).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用相机选择身份证");
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		// Writes a 16×12 JPEG to the file the camera intent named in EXTRA_OUTPUT. It then returns
		// RESULT_OK with no data, as a camera app that saved to that Uri would.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.register_iv_shengfenzheng).getVisibility());

		view(page, R.id.register_et_username).setText("赵师傅");
		view(page, R.id.register_et_pw).setText("abc123");
		view(page, R.id.register_et_cmfpw).setText("abc123");
		view(page, R.id.register_et_carid).setText("440104199001011234");
		view(page, R.id.register_et_yanzhengma).setText(sentCode("areguser", mobile));
		// Ticks the agreement checkbox before submitting.
		page.findViewById(R.id.register_cb_xieyi).performClick();
		page.findViewById(R.id.register_bt).performClick();
		// The end of registration is seen when a uid is saved.
		until(() -> !SunXiuUtils.getUid(app()).isEmpty());
		assertEquals(MainActivity.class.getName(), started(page));
		assertTrue(page.isFinishing());
		assertEquals("赵师傅", call("/app/artisan/contre", "").getString("name"));
		controller.destroy();
	}

	/** Enters the code on the first page, then sets "newpw88" on the page it opens. */
	private static ForgetPassWorldActivity2 newPassword(ForgetPassWorldActivity page, String code) {
		view(page, R.id.forgetpw_et_yanzhengma).setText(code);
		page.findViewById(R.id.forgetpw_bt_exit).performClick();
		// The second page is built from the intent the first page started, so it carries whatever
		// the first page passed on.
		ForgetPassWorldActivity2 page2 = Robolectric.buildActivity(ForgetPassWorldActivity2.class, shadowOf(page).getNextStartedActivity()).setup().get();
		view(page2, R.id.forgetpw2_et_pw).setText("newpw88");
		view(page2, R.id.forgetpw2_et_cmpw).setText("newpw88");
		page2.findViewById(R.id.forgetpw2_bt_finish).performClick();
		return page2;
	}

	/** The code is sent by the server and checked there: a wrong one refused, the new password set and used to sign in. */
	@Test
	public void forgotPassword() throws Exception {
		ActivityController<ForgetPassWorldActivity> controller = Robolectric.buildActivity(ForgetPassWorldActivity.class).setup();
		ForgetPassWorldActivity page = controller.get();
		view(page, R.id.forgetpw_et_phone).setText(MOBILE);
		page.findViewById(R.id.forgetpw_bt_yanzhengma).performClick();
		// The code button is disabled as soon as it is clicked, before the server answers.
		assertFalse(page.findViewById(R.id.forgetpw_bt_yanzhengma).isEnabled());
		until(() -> toast() != null && toast().startsWith("验证码已发送"));
		page.findViewById(R.id.forgetpw_bt_exit).performClick();
		// Submitting with an empty code is refused at once, and nothing is started.
		assertEquals("验证码为空", toast());
		String sent = sentCode("afindpwd", MOBILE);
		// Appending "0" to the real code makes a wrong one. The server refuses it only when the
		// second page submits.
		newPassword(page, sent + "0");
		until(() -> "验证码错误".equals(toast()));
		// A refused code saves no session.
		assertTrue(SunXiuUtils.getUid(app()).isEmpty());
		ForgetPassWorldActivity2 page2 = newPassword(page, sent);
		controller.destroy();
		until(() -> !SunXiuUtils.getUid(app()).isEmpty());
		assertEquals(MainActivity.class.getName(), started(page2));
		// The seed password no longer works after the reset.
		assertTrue(get(GetDataConfing.method_login + "?mobile=" + MOBILE + "&pwd=" + PASSWORD).contains("密码错误"));
	}

	/** The test login screen's row opens RegisterActivity. */
	@Test
	public void main2RowOpensRegister() {
		Main2Activity page = Robolectric.buildActivity(Main2Activity.class).setup().get();
		page.findViewById(R.id.rl_haha).performClick();
		assertEquals(RegisterActivity.class.getName(), started(page));
	}

	/**
	 * Sends a touch down, two moves and an up, 50 ms apart at the frame's mid height. The finger
	 * moves right by half the frame's width from fromX.
	 */
	private static void swipe(View frame, float fromX) {
		long t = SystemClock.uptimeMillis();
		float y = frame.getHeight() / 2f, to = fromX + frame.getWidth() / 2f;
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + to) / 2, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** A right swipe from the left edge closes an AymActivity page; one from the middle does not. */
	@Test
	public void edgeSwipeClosesPage() {
		UpdatePassWdActivity page = Robolectric.buildActivity(UpdatePassWdActivity.class).setup().get();
		// The swipe is sent to the first child of the content view, which is the frame that
		// receives the touches.
		View frame = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getWidth() > 0);
		// Starting from the middle leaves the page open; starting 2 px from the left edge closes
		// it.
		swipe(frame, frame.getWidth() / 2f);
		assertFalse(page.isFinishing());
		swipe(frame, 2);
		assertTrue(page.isFinishing());
	}

	/** A request with a token replaced by a later sign-in is answered 502 and leads back to LoginActivity. */
	@Test
	public void staleTokenReturnsToLogin() throws Exception {
		// The second signIn replaces the token on the server. Restoring the first one makes every
		// request the page sends carry a token the server no longer accepts.
		signIn();
		String stale = SunXiuUtils.getUserToken(app());
		signIn();
		SunXiuUtils.saveUserToken(app(), stale);
		DetailsevaluationActivity page = Robolectric.buildActivity(DetailsevaluationActivity.class).setup().get();
		// Moves the clock forward one second before waiting, as the evaluations list test does, so
		// the page's delayed work gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(page::isFinishing);
		assertEquals("你的账号在其他地方登陆,请修改密码", toast());
		// Being sent back to sign-in also clears the saved uid.
		assertTrue(SunXiuUtils.getUid(app()).isEmpty());
		assertEquals(LoginActivity.class.getName(), started(page));
	}
}
