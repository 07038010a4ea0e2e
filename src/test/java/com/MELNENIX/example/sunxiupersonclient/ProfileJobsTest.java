/*
 * Robolectric tests of the profile, profile editing, settings and new-message screens against the
 * server held by AppRunner. me(key) reads the signed-in user's record from /app/artisan/contre, so
 * asserts compare what a screen shows with the server's current values. find() locates a TextView
 * by its text where a dialog gives no id to look up. Going offline is simulated by clearing the
 * active network and sending the connectivity broadcast, and going online by setting a connected
 * Wi-Fi network and sending it again.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.AudioManager;
import android.net.*;
import android.os.Vibrator;
import android.view.*;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.MELNENIX.example.sunxiupersonclient.view.SwitchButton;
import com.MELNENIX.example.sunxiupersonclient.view.SwitchButton.STATUS;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import striveen.util.used.json.JsonParseHelper;

/** The profile, its editing, the settings and the new-message switches. */
@RunWith(AppRunner.class)
public class ProfileJobsTest {
	/**
	 * Runs before every test, resetting server data and then signing in, so switch and avatar
	 * changes do not reach later tests.
	 */
	@Before
	public void setUp() throws Exception {
		freshBackend();
		signIn();
	}

	/**
	 * Wraps any exception in a RuntimeException, so callers can use this as a plain expression
	 * without handling checked exceptions.
	 */
	private static String me(String key) {
		try {
			return call("/app/artisan/contre", "").getStringNoNull(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Searches depth first and returns the first TextView whose text matches exactly, checking a
	 * view before its children. Returns null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** The server's figures show, the switches change the server, offline the saved figures show. */
	@Test
	public void profileFiguresSwitchesAndOffline() throws Exception {
		UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		until(() -> text(page, R.id.userinfo_tv_username).equals("张师傅"));
		String onTime = me("punctuality") + "%";
		// The on-time figure must not already be "0%", or the offline check below could not tell
		// saved values from the offline default.
		assertNotEquals("0%", onTime);
		assertEquals(onTime, text(page, R.id.userinfo_tv_on_time));
		assertEquals(me("complete"), text(page, R.id.userinfo_tv_complete));
		assertEquals(me("refuse") + "%", text(page, R.id.userinfo_tv_refuse));
		assertEquals(MOBILE, text(page, R.id.userinfo_tv_phone));

		// Location starts ON. Each click flips the matching server field, so the third click, the
		// second on location, puts location back to "1".
		SwitchButton location = page.findViewById(R.id.userinfo_sb_location), push = page.findViewById(R.id.userinfo_sb_hintorder);
		assertEquals(STATUS.ON, location.getmStatus());
		location.performClick();
		until(() -> me("location").equals("0"));
		push.performClick();
		until(() -> me("push").equals("0"));
		location.performClick();
		until(() -> me("location").equals("1"));

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page falls back on saved values: on-time shows "0%", while
		// name, phone, complain and complete keep the figures shown before.
		shadowOf(cm).setActiveNetworkInfo(null);
		page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> text(page, R.id.userinfo_tv_on_time).equals("0%"));
		assertEquals("张师傅", text(page, R.id.userinfo_tv_username));
		assertEquals(MOBILE, text(page, R.id.userinfo_tv_phone));
		assertEquals(me("complain") + "%", text(page, R.id.userinfo_tv_complain));
		assertEquals(me("complete"), text(page, R.id.userinfo_tv_complete));

		// Once connected again, the on-time figure must come back from the server.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> text(page, R.id.userinfo_tv_on_time).equals(onTime));
	}

	/** A picked picture becomes the server's avatar and the page returns msg1 true; a non-picture is refused. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editProfileUploadsAvatar() throws Exception {
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.toEditer).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
		// The edit page is started for a result with request code 1.
		assertEquals(1, edit.requestCode);
		EditUserInfoActivity page = Robolectric.buildActivity(EditUserInfoActivity.class, edit.intent).setup().get();
		until(() -> text(page, R.id.edituserinfo_tv_name).equals("张师傅"));

		// A text file and a real 40×30 red PNG. The bad file goes first, so the refusal happens
		// before a good upload could set the result.
		File bad = new File(app().getFilesDir(), "note.txt");
		Files.write(bad.toPath(), "not a picture".getBytes());
		File good = new File(app().getFilesDir(), "avatar.png");
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		// The PNG is written for real, which this test's NATIVE graphics mode allows. The decode
		// of the uploaded file below also depends on it.
		try (FileOutputStream out = new FileOutputStream(good)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String old = me("photo");
		for (File f : new File[] { bad, good }) {
			page.findViewById(R.id.edituserinfo_ll_photo).performClick();
			Dialog sheet = ShadowDialog.getLatestDialog();
			// The picture sheet has no id to look up, so its entry is found by its text.
			find(sheet.getWindow().getDecorView(), "去图库选择头像").performClick();
			ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// Hands the picked file's URI back, as the gallery would.
			shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
			if (f == bad)
				assertEquals(app().getString(R.string.user_updata_pic_error), ShadowToast.getTextOfLatestToast());
		}
		// The result is set only after the good picture's upload: RESULT_OK, with msg1 true.
		until(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("msg1", false));
		String photo = me("photo");
		assertNotEquals(old, photo);
		// Downloads the new photo. Its 40×30 size and red centre pixel at (20, 15) show that the
		// stored file is the picked picture.
		try (InputStream in = new URL(photo).openStream()) {
			Bitmap up = BitmapFactory.decodeStream(in);
			assertEquals(40, up.getWidth());
			assertEquals(30, up.getHeight());
			assertTrue(Color.red(up.getPixel(20, 15)) > 200 && Color.green(up.getPixel(20, 15)) < 50);
		}
	}

	/** BaseActivity.getBitmap: two loads started together each hand their picture to their own callback. */
	@Test
	public void bitmapLoadsReportToTheirOwnCallbacks() throws Exception {
		// UpdatePassWdActivity serves here only as a BaseActivity to call getBitmap on.
		BaseActivity page = Robolectric.buildActivity(UpdatePassWdActivity.class).setup().get();
		List<Bitmap> first = new ArrayList<>(), second = new ArrayList<>();
		String url = AppRunner.server.url() + "/upload/a1.png";
		page.getBitmap(url, first::add, false);
		page.getBitmap(url, second::add, false);
		// Two loads of one URL are started before either ends. Each callback must get exactly one
		// bitmap, so neither load hands its result to the other's callback.
		until(() -> first.size() + second.size() == 2);
		assertEquals(1, first.size());
		assertEquals(1, second.size());
	}

	/** Clearing the cache, sharing the download address, and logging out to LoginActivity. */
	@Test
	public void settingsCacheShareLogout() throws Exception {
		// MainActivity is built first so that the APK address is stored, which sharing needs, and
		// so that logout can be checked to finish it too.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> !SunXiuUtils.getApkUrl(app()).isEmpty());
		File junk = new File(app().getCacheDir(), "junk.bin");
		// 3000 bytes in the cache make sure the size shown is not "0K" before clearing.
		Files.write(junk.toPath(), new byte[3000]);
		Intent in = new Intent(app(), SettingActivity.class).putExtra("msg1", MOBILE);
		SettingActivity page = Robolectric.buildActivity(SettingActivity.class, in).setup().get();
		assertEquals(MOBILE, text(page, R.id.setting_tv_phone));
		assertNotEquals("0K", text(page, R.id.setting_tv_cache));
		page.findViewById(R.id.setting_ll_clear_cache).performClick();
		assertEquals("0K", text(page, R.id.setting_tv_cache));
		assertFalse(junk.exists());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.setting_tv_shade).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The server's answer nests JSON inside a string under "data". Its "url" must be exactly
		// the text shared.
		String versions = get(GetDataConfing.method_getVersions + "?type=2&cate=1");
		assertEquals(JsonParseHelper.getJsonMap(JsonParseHelper.getJsonMap(versions).getString("data")).getString("url"),
				send.getStringExtra(Intent.EXTRA_TEXT));

		// Logging out must empty the uid and token, start LoginActivity, and finish both the
		// settings page and MainActivity.
		page.findViewById(R.id.setting_bt_exit).performClick();
		assertEquals("", SunXiuUtils.getUid(app()));
		assertEquals("", SunXiuUtils.getUserToken(app()));
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertTrue(main.isFinishing());
	}

	/** The sound switch sets the system volume and flips the vibrate switch, which sets the ringer mode; a reopened page shows both as set. */
	@Test
	public void newMessageSwitchesSetAudio() {
		NewMessageActivity page = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
		AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		SwitchButton sound = page.findViewById(R.id.sb_md), shock = page.findViewById(R.id.sb_shock);
		// Sound starts OFF. Turning it on sets the system stream to its maximum, and turning it
		// off sets it to 0 and turns vibrate ON.
		assertEquals(STATUS.OFF, sound.getmStatus());
		sound.performClick();
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), am.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(STATUS.OFF, shock.getmStatus());
		sound.performClick();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(STATUS.ON, shock.getmStatus());
		// Vibrate OFF gives ringer mode NORMAL. Turning it back ON gives VIBRATE and a 780 ms
		// vibration.
		shock.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		shock.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		assertEquals(780L, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		sound.performClick();
		shock.performClick();
		// A fresh page must read the saved states, with both switches ON.
		NewMessageActivity reopened = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
		assertEquals(STATUS.ON, ((SwitchButton) reopened.findViewById(R.id.sb_md)).getmStatus());
		assertEquals(STATUS.ON, ((SwitchButton) reopened.findViewById(R.id.sb_shock)).getmStatus());
	}
}
