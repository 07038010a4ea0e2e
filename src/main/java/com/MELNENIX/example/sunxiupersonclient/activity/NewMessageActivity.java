/*
 * Two SwitchButtons control sound and vibration. Both start from the "test" SharedPreferences and
 * are written back by save after every tap. Turning sound on sets the system stream to maximum,
 * switches the ringer to normal and turns the vibration switch off. Turning sound off zeroes the
 * stream, switches the ringer to vibrate and turns the vibration switch on. Turning vibration on
 * vibrates for 780 ms and sets vibrate mode, and turning it off sets normal mode.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.view.SwitchButton;
import com.MELNENIX.example.sunxiupersonclient.view.SwitchButton.STATUS;

public class NewMessageActivity extends AymActivity {
	private SwitchButton sb_md, sb_shock;
	private AudioManager am;
	private Vibrator vibrator;
	private SwitchButton.STATUS sdSTATUS, shockSTATUS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("新消息提醒", true);
		setContentView(R.layout.activity_new_message);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sb_md = (SwitchButton) findViewById(R.id.sb_md);
		sb_shock = (SwitchButton) findViewById(R.id.sb_shock);
		SharedPreferences sharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);
		// With nothing stored, the defaults of 0 and false make both switches start OFF.
		int yinliang = sharedPreferences.getInt("yinliang", 0);
		boolean zhengdong = sharedPreferences.getBoolean("zhendong", false);
		if (yinliang == 0) {
			sb_md.setStatus(STATUS.OFF);
		} else {
			sb_md.setStatus(STATUS.ON);
		}

		if (zhengdong) {
			sb_shock.setStatus(STATUS.ON);
		} else {
			sb_shock.setStatus(STATUS.OFF);
		}

		sb_md.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The sound switch's status is read when the click arrives, and the audio settings
				// follow that status.
				sdSTATUS = sb_md.getmStatus();
				if (sdSTATUS == STATUS.ON) {
					am.setStreamVolume(AudioManager.STREAM_SYSTEM,
							am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
							AudioManager.FLAG_PLAY_SOUND);
					// The vibration switch is set opposite to sound here, and save then stores
					// both switches.
					sb_shock.setStatus(STATUS.OFF);
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				} else if (sdSTATUS == STATUS.OFF) {
					am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0,
							AudioManager.FLAG_PLAY_SOUND);
					sb_shock.setStatus(STATUS.ON);
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				save();
			}
		});

		sb_shock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shockSTATUS = sb_shock.getmStatus();
				if (shockSTATUS == STATUS.ON) {
					// A 780 ms vibration gives immediate feedback that vibration is on.
					vibrator.vibrate(780L);
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				if (shockSTATUS == STATUS.OFF) {
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
				save();
			}
		});

	}

	/** Keeps both switches in the "test" preferences that onCreate reads them from. */
	private void save() {
		// yinliang is stored as 1 or 0 and zhendong as a boolean, matching what onCreate reads;
		// apply writes in the background.
		getSharedPreferences("test", MODE_PRIVATE).edit()
				.putInt("yinliang", sb_md.getmStatus() == STATUS.ON ? 1 : 0)
				.putBoolean("zhendong", sb_shock.getmStatus() == STATUS.ON).apply();
	}

}
