/*
 * Second step of password recovery: the user sets and confirms a new password. The phone number
 * and verification code arrive as the "msg1" and "msg2" extras. amendpw checks the two fields and
 * posts the phone, code and both passwords. On success it closes LoginActivity, stores the phone
 * and new password as the saved credentials, and calls the application's login().
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import net.tsz.afinal.annotation.view.ViewInject;

public class ForgetPassWorldActivity2 extends BaseActivity {

	@ViewInject(id = R.id.forgetpw2_et_pw)
	private EditText et_pw;
	@ViewInject(id = R.id.forgetpw2_ll_pw)
	private LinearLayout ll_pw;
	@ViewInject(id = R.id.forgetpw2_et_cmpw)
	private EditText et_cmpw;
	@ViewInject(id = R.id.forgetpw2_ll_cmpw)
	private LinearLayout ll_cmpw;
	@ViewInject(id = R.id.forgetpw2_bt_finish, click = "amendpw")
	private Button bt_amend;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id=R.id.btn_back,click="back")
	private ImageButton ib_back;

	/**
	 * Both are set in onCreate from the extras and sent unchanged by amendpw.
	 */
	private String phone;
	private String code;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Uses the same edge-to-edge window setup as ForgetPassWorldActivity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_forget_pass_world2);
		ib_back.setVisibility(View.VISIBLE);
		tv_title.setText("设置新密码");
		Intent intent = getIntent();
		phone = intent.getStringExtra("msg1");
		code = intent.getStringExtra("msg2");

	}

	public void back(View v) {
		finish();
	}

	public void amendpw(View view) {

		// Both fields are trimmed first, so spaces around a password are neither counted nor sent.
		final String pw = et_pw.getText().toString().trim();
		final String cmpw = et_cmpw.getText().toString().trim();
		// Checks run in order and the first failure wins: blank, then shorter than 6, then a
		// mismatch. For example, "abc12" and "abc123" stop at the length toast.
		if (StringUtil.isBlank(pw) || StringUtil.isBlank(cmpw)) {// 判断字符是否为空

			toast.showToast("请填写完整");
		} else if (pw.length() < 6 || cmpw.length() < 6) {

			toast.showToast("密码过短");
		} else if (!pw.equals(cmpw)) {

			toast.showToast("两次输入密码不一样");

		} else {

			baseMap.clear();
			baseMap.put("mobile", phone);
			baseMap.put("pwd", pw);
			baseMap.put("apwd", cmpw);
			baseMap.put("mobile", phone);
			baseMap.put("code", code);
			baseMap.put("action", "afindpwd");

			HttpSender sender = new HttpSender(GetDataConfing.method_findpwd, "设置新密码", baseMap, new MyOnHttpResListener(this) {

				@Override
				public void doSuccess(String data, String name, String info, int status) {

					// info is the message text the server sent with the reply.
					toast.showToast(info);
					
					// The login screen is closed and the stored credentials are replaced before
					// login() is called.
					ActUtil.getInstance().killActivity(LoginActivity.class);
					SunXiuUtils.saveUserName(ForgetPassWorldActivity2.this, phone);
					// cmpw equals pw at this point, so either one is the new password.
					SunXiuUtils.saveUserPwd(ForgetPassWorldActivity2.this, cmpw);
					getMyApplication().login();
				}

			});
			sender.send();
			sender.setContext(this);

		}
	}
}
