/*
 * Lets the user write a comment and rate three star rows: on-time, attitude and skill. The views
 * are bound through @ViewInject, and the submit button's click is routed to subCommon. subCommon
 * checks that every row has a star, then posts the ratings with the id from the "msg1" extra plus
 * uid and token. On success it returns RESULT_OK and closes.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LayoutProductCommentStartView;

import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluateActivity extends AymActivity {

	@ViewInject(id = R.id.evaluate_et_content)
	private EditText et_content;
	@ViewInject(id = R.id.evaluate_lsv_degrees_on_time)
	private LayoutProductCommentStartView lsv_degrees_on_time;
	@ViewInject(id = R.id.evaluate_lsv_service_attitude)
	private LayoutProductCommentStartView lsv_service_attitude;
	@ViewInject(id = R.id.evaluate_lsv_skill)
	private LayoutProductCommentStartView lsv_skill;
	@ViewInject(id = R.id.evaluate_tv_contentnum)
	private TextView tv_contentnum;
	@ViewInject(id = R.id.evaluate_bt_subCommon, click = "subCommon")
	private Button bt_subCommon;

	/**
	 * Id of the item being evaluated, read from the "msg1" extra in init and sent with the
	 * ratings.
	 */
	private String id; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("个人评价", R.drawable.close, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(R.layout.activity_evaluate);

		this.init();
	}

	public void init() {

		id = getIntent().getStringExtra("msg1");

		// Lets the user change each row's stars; subCommon reads the chosen count later through
		// getStartNum.
		lsv_degrees_on_time.setOpenChange(true);
		lsv_service_attitude.setOpenChange(true);
		lsv_skill.setOpenChange(true);

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int after,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Shows the typed length out of 100. For example, 37 characters gives "37/100";
				// the count includes spaces that subCommon later trims.
				tv_contentnum.setText(et_content.getText().length() + "/100");

			}
		});
	}

	public void subCommon(View v) {

		// The comment is trimmed and may be empty; only the three ratings are required.
		String content = et_content.getText().toString().trim();
		int punctuality = lsv_degrees_on_time.getStartNum();// 准时
		int attitude = lsv_service_attitude.getStartNum();// 服务
		int skill = lsv_skill.getStartNum();// 技能

		// Any row left at 0 stars blocks submission. For example, ratings of 5, 4 and 0 show the
		// toast and send nothing.
		if (punctuality == 0 || attitude == 0 || skill == 0) {
			// 判断评分
			toast.showToast("请发表完整评价");
			return;
		}

		baseMap.clear();
		baseMap.put("id", id);
		baseMap.put("content", content);
		baseMap.put("punctuality", punctuality + "");
		baseMap.put("attitude", attitude + "");
		baseMap.put("skill", skill + "");
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));

		HttpSender sender = new HttpSender(GetDataConfing.method_replyCommon, "技工评价",
				baseMap, new MyOnHttpResListener(this) {

					@Override
					public void doSuccess(String data, String name, String info,
							int status) {
						// RESULT_OK tells the screen that started this one that the evaluation was
						// saved.
						setResult(RESULT_OK);
						finish();
					}
				});
		sender.send();
		sender.setContext(this);

	}
}
