/*
 * Checks the splash screen. splash builds InitActivity and waits until the skills are cached under
 * "work_type". It then moves the clock forward three seconds so the delayed routing runs, asserts
 * that the splash finished, and returns the intent it started. The two tests differ only in
 * whether signIn saved a session first.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.MELNENIX.example.sunxiupersonclient.activity.LoginActivity;
import com.MELNENIX.example.sunxiupersonclient.util.ACache;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The splash routes by the saved session and caches the skills. */
@RunWith(AppRunner.class)
public class InitActivityTest {
	@Before
	public void setUp() {
		freshBackend();
	}

	private Intent splash() throws Exception {
		InitActivity page = Robolectric.buildActivity(InitActivity.class).setup().get();
		until(() -> ACache.get(page).getAsString("work_type") != null);
		// Three seconds of looper time are enough for the splash's delayed start, as the
		// isFinishing assertion that follows shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(page.isFinishing());
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void signedOutGoesToLoginAndSkillsAreCached() throws Exception {
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
		// The application context opens the same cache the splash wrote to.
		assertTrue(ACache.get(app()).getAsString("work_type").contains("水电维修"));
	}

	@Test
	public void savedSessionGoesToMain() throws Exception {
		signIn();
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}
}
