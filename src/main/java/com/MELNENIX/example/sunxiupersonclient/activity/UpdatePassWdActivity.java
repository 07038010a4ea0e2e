/*
 * Lets the user change their password from the confirm action in the title bar. That action trims
 * three fields, stops at the first failing check with a toast, and only then posts the old, new
 * and repeated password with the stored uid and token to the edit-password method. On success the
 * server's info message is shown and the screen closes.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePassWdActivity extends AymActivity {
	@ViewInject(id = R.id.update_pw_et_oldpw)
	private EditText et_oldpw;

	@ViewInject(id = R.id.update_pw_et_newpw)
	private EditText et_newpw;

	@ViewInject(id = R.id.update_pw_et_cmnewpw)
	private EditText et_cmnewpw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("修改密码", true, R.string.confirm,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Values are trimmed, so input made only of spaces counts as blank and
						// edge spaces never become part of the password.
						String oldpw = et_oldpw.getText().toString().trim();
						String newpw = et_newpw.getText().toString().trim();
						String cmnewpw = et_cmnewpw.getText().toString().trim();

						if (StringUtil.isBlank(oldpw) || StringUtil.isBlank(newpw)
								|| StringUtil.isBlank(cmnewpw)) {
							toast.showToast("请填写完整");
							return;
						}

						// Minimum length is 6 characters after trimming; for example a new
						// password "abc12" (5 characters) is rejected here even when both entries
						// match.
						if (newpw.length() < 6 || cmnewpw.length() < 6) {
							toast.showToast("密码过短");
							return;
						}

						// Runs after the length rule, so a short pair that also differs reports
						// "too short" rather than the mismatch.
						if (!newpw.equals(cmnewpw)) {
							toast.showToast("两次输入密码不一致");
							return;
						}
						
						// The inherited map is cleared first so the request carries only the five
						// keys below.
						baseMap.clear();
						baseMap.put("pwd", oldpw);
						baseMap.put("npwd", newpw);
						baseMap.put("apwd", cmnewpw);
						baseMap.put("uid", SunXiuUtils.getUid(UpdatePassWdActivity.this));
						baseMap.put("token", SunXiuUtils.getUserToken(UpdatePassWdActivity.this));
						
						HttpSender sender = new HttpSender(GetDataConfing.method_editPwd, "修改密码", baseMap, new MyOnHttpResListener(UpdatePassWdActivity.this){

							@Override
							public void doSuccess(String data, String name, String info, int status) {
								// Only a successful response closes the screen; info is the
								// message the server sent back.
								toast.showToast(info);
								finish();
							}
						});
						sender.send();
						sender.setContext(UpdatePassWdActivity.this);

					}
				}, true);
		setContentView(R.layout.activity_update_pass_wd);
	}

}
