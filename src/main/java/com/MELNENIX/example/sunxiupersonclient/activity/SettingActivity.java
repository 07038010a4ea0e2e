/*
 * Shows the settings screen with the cache size and the phone number from the launching intent's
 * "msg1" extra, plus rows that open the password, phone, new-message and about screens, share,
 * clear the cache, or log out. Each tappable view is tied through its ViewInject click attribute
 * to the public method of that name taking a View. The phone row is started for a result with
 * request code 1, and onActivityResult copies the "msg1" extra that UpdatePhoneActivity returns
 * into tv_phone, so the shown number follows a successful rebind.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.DataCleanManager;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends AymActivity {

	/**
	 * Shows the total cache size, set once in onCreate and overwritten with a fixed "0K" after
	 * clearing.
	 */
	@ViewInject(id = R.id.setting_tv_cache)
	private TextView tv_cache;
	@ViewInject(id = R.id.setting_tv_phone)
	private TextView tv_phone;

	@ViewInject(click = "newMessage", id = R.id.setting_tv_newmessage)
	private TextView tv_newmessage;

	@ViewInject(click = "shade", id = R.id.setting_tv_shade)
	private TextView tv_shade;

	@ViewInject(click = "updatePw", id = R.id.setting_tv_updatepw)
	private TextView tv_updatepw;

	@ViewInject(click = "updatePhone", id = R.id.setting_ll_updatephone)
	private LinearLayout ll_updatephone;

	@ViewInject(click = "clearcache", id = R.id.setting_ll_clear_cache)
	private LinearLayout ll_clearcache;

	@ViewInject(click = "aboutShunXiu", id = R.id.setting_tv_aboutshunxiu)
	private TextView tv_aboutshunxiu;

	@ViewInject(click = "exit", id = R.id.setting_bt_exit)
	private Button bt_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("设置", true);
		setContentView(R.layout.activity_setting);

		// A failure while measuring the cache is only logged, so the screen still opens and the
		// label keeps its layout text.
		try {
			tv_cache.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent in = getIntent();
		// With no "msg1" extra, getStringExtra returns null and the TextView shows empty text.
		tv_phone.setText(in.getStringExtra("msg1"));
	}

	public void updatePw(View view) {
		Intent in = new Intent(SettingActivity.this,
				UpdatePassWdActivity.class);
		startActivity(in);
	}

	public void updatePhone(View view) {
		Intent in = new Intent(this, UpdatePhoneActivity.class);
		// Request code 1 is the value onActivityResult tests, so the two must change together.
		startActivityForResult(in, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled rebind, leaves the shown number
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tv_phone.setText(data.getStringExtra("msg1"));
		}
	}

	public void clearcache(View view) {
		DataCleanManager.clearAllCache(this);
		// The label is set to a fixed zero value rather than measuring the cache again after
		// clearing.
		tv_cache.setText("0K");
		toast.showToast("清除成功");

	}

	public void shade(View view) {
		getMyApplication().addShare(SettingActivity.this);
	}

	public void newMessage(View view) {
		Intent in = new Intent(this, NewMessageActivity.class);
		startActivity(in);
	}

	public void aboutShunXiu(View view) {
		Intent in = new Intent(this, AboutShunXiuActivity.class);
		startActivity(in);
	}

	public void exit(View view) {
		// Stored user data is cleared before the login screen starts; then this screen finishes
		// and the application's main activity is asked to finish too.
		SunXiuUtils.clear(this);

		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
		getMyApplication().getMain().finish(true);

	}
}
