/*
 * First step of password recovery: the user enters a phone number, asks for a verification code,
 * then types the code. ongo checks the number, starts a 120-second countdown on the code button
 * and posts the code request. A Timer ticks every second, and the Handler updates the button on
 * the main thread. exit checks the number and the code, passes both as "msg1" and "msg2" to
 * ForgetPassWorldActivity2, then closes this screen.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class ForgetPassWorldActivity extends BaseActivity {

	@ViewInject(id = R.id.forgetpw_et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.forgetpw_bt_yanzhengma, click = "ongo")
	private Button user_bt_code;
	@ViewInject(id = R.id.forgetpw_et_yanzhengma)
	private EditText et_yanzhengma;
	@ViewInject(id = R.id.forgetpw_ll_phone)
	private LinearLayout ll_phone;
	@ViewInject(id = R.id.forgetpw_iv_phone)
	private ImageView iv_phone;
	@ViewInject(id = R.id.forgetpw_ll_yanzhengma)
	private LinearLayout ll_yanzhengma;
	@ViewInject(id = R.id.forgetpw_iv_yanzhengma)
	private ImageView iv_yanzhengma;
	@ViewInject(id = R.id.forgetpw_bt_exit, click = "exit")
	private Button bt_exit;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.btn_back, click = "back")
	private ImageButton ib_back;

	private Timer timer;
	/**
	 * Seconds left before another code can be requested; ongo resets it to 120 and handler counts
	 * it down.
	 */
	private int yanzhenmakeyongmiao = 120;
	private final int what_flushTime = 3;

	/**
	 * Runs on the main thread, so the Timer's background ticks can safely update the button here.
	 * Each message takes one second off. For example, the first tick after 120 shows "119s", and
	 * the 120th restores the label, enables the button and stops the timer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			yanzhenmakeyongmiao--;
			if (yanzhenmakeyongmiao <= 0) {
				user_bt_code.setText(R.string.forget_bt_yanzhengma);
				user_bt_code.setEnabled(true);
				// Clearing timer lets ongo create a fresh Timer next time, because a cancelled
				// Timer cannot schedule new tasks.
				timer.cancel();
				timer = null;
			} else {
				user_bt_code.setText(yanzhenmakeyongmiao + "s");
			}
		};
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From Lollipop on, the layout extends under transparent status and navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_forget_pass_world);
		ib_back.setVisibility(View.VISIBLE);
		tv_title.setText("忘记密码");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request 1 is the launch of ForgetPassWorldActivity2; a result code of 100 closes
			// this screen too.
			if (resultCode == 100) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	public void exit(View view) {

		String mobile = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {

			toast.showToast("手机号为空");

		} else if (!StringUtil.isMobileNO(mobile)) {

			toast.showToast("手机号码格式不正确");

		} else if (TextUtils.isEmpty(et_yanzhengma.getText().toString().trim())) {

			toast.showToast("验证码为空");

		} else {
			Intent intent = new Intent(this, ForgetPassWorldActivity2.class);
			intent.putExtra("msg1", et_phone.getText().toString().trim());
			intent.putExtra("msg2", et_yanzhengma.getText().toString().trim());
			startActivityForResult(intent, 1);
			finish();
		}

	}

	public void ongo(View v) {

		String mobile = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {

			toast.showToast("手机号为空");

		} else if (!StringUtil.isMobileNO(mobile)) {

			toast.showToast("手机号码格式不正确");

		} else {

			// The button is disabled while the countdown runs, so a new Timer is made only after
			// the last one has been cancelled and cleared.
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new FulshTime(), 1000, 1000);
			yanzhenmakeyongmiao = 120;
			user_bt_code.setText(yanzhenmakeyongmiao + "s");
			user_bt_code.setEnabled(false);

			baseMap.clear();
			baseMap.put("mobile", et_phone.getText().toString().trim());
			baseMap.put("action", "afindpwd");
			baseMap.put("check", "CHECK_KEY_PLACEHOLDER");

			HttpSender sender = new HttpSender(GetDataConfing.method_sendMcode, "发送验证码", baseMap, new MyOnHttpResListener(this) {

				@Override
				public void doSuccess(String data, String name, String info, int status) {

					toast.showToast(info);
				}

			});
			sender.sendPost();
			sender.setContext(this);
		}
	}

	private class FulshTime extends TimerTask {
		@Override
		public void run() {
			// what_flushTime is sent, but handleMessage treats every message as one tick.
			handler.sendEmptyMessage(what_flushTime);
		}
	}

	protected void onDestroy() {
		// Cancels a running countdown so the Timer stops posting to the handler once the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
