/*
 * Collects free-text feedback and, when the submit button is tapped, posts it with the stored uid
 * and token to the complaint method. Blank input only shows a prompt; on success a fixed thank-you
 * message is shown and the screen closes.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserFeedbackActivity extends AymActivity {
	@ViewInject(id = R.id.user_feedback_et_content)
	private EditText et_content;

	@ViewInject(id = R.id.user_feedback_bt_subComplaint, click = "subComplaint")
	private Button bt_subcomplaint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("用户反馈", true);
		setContentView(R.layout.activity_user_feedback);
	}

	public void subComplaint(View view) {
		String content = et_content.getText().toString().trim();
		// The text is trimmed first, so feedback made only of whitespace counts as empty and is
		// never sent.
		if (StringUtil.isBlank(content)) {
			toast.showToast("请输入反馈内容");
		} else {
			// Cleared so the request carries only content, uid and token.
			baseMap.clear();
			baseMap.put("content", content);
			baseMap.put("uid", SunXiuUtils.getUid(UserFeedbackActivity.this));
			baseMap.put("token",
					SunXiuUtils.getUserToken(UserFeedbackActivity.this));

			HttpSender sender = new HttpSender(
					GetDataConfing.method_subComplain, "用户反馈", baseMap,
					new MyOnHttpResListener(UserFeedbackActivity.this) {

						@Override
						public void doSuccess(String data, String name,
								String info, int status) {
							// A fixed thank-you text is shown here instead of the server's info,
							// unlike the password and phone screens.
							toast.showToast("感谢您的反馈,您所提出的问题,我们正在进行核实,请耐心等待!");
							finish();
						}
					});
			sender.send();
			sender.setContext(UserFeedbackActivity.this);
		}
	}

}
