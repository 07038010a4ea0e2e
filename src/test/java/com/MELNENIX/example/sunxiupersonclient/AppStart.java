/*
 * Starts the app as a launcher would: it builds InitActivity, renders its window into a PNG under
 * target/start and prints its name. It then moves the main looper's clock forward a second at a
 * time until the splash starts another activity. The next activity is built from that same intent
 * and saved the same way. Graphics run in native mode at a fixed 360dp×640dp xhdpi size, so the
 * pictures have real pixels and a known size.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.View;

import java.io.*;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;

/**
 * The start: the app run the way Android would, with Robolectric as its host, against the stand-in backend.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity page = Robolectric.buildActivity(InitActivity.class).setup().get();
		show(page);
		Intent next = null;
		// The loop has no limit; it ends only when the splash starts an activity.
		while (next == null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			next = shadowOf(page).getNextStartedActivity();
		}
		// The class is looked up from the intent's component name, so whichever page the splash
		// chose is the one that gets built.
		show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
	}

	private static void show(Activity page) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		String name = page.getClass().getSimpleName();
		System.out.println("started " + name);
		View root = page.getWindow().getDecorView();
		// The size comes from the decor view after layout. A zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/start/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
