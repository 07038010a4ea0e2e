/*
 * Rebinds the user's mobile number in two steps. ongo checks the number, asks the send-code method
 * for an SMS code and starts a 120-second resend countdown; the title-bar confirm then runs
 * bindMobile, which posts the number and the entered code with the stored uid and token. A Timer
 * fires every second on its own thread, and FulshTime forwards each tick as a message to handler,
 * which updates the code button on the thread that created the activity. A successful bind returns
 * the new number to the caller as the "msg1" extra with RESULT_OK.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePhoneActivity extends AymActivity {
	/**
	 * Message code sent on each timer tick; handler does not read msg.what, so the value only
	 * labels the message.
	 */
	private final int what_flushTime = 3;
	@ViewInject(id = R.id.update_phone_et_yanzhengma, click = "ongo")
	private TextView user_tv_code;
	@ViewInject(id = R.id.update_phone_et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.update_phone_et_code)
	private EditText et_code;
	/**
	 * Seconds left before another code may be requested; reset to 120 each time a code is sent and
	 * lowered by one per tick.
	 */
	private int yanzhenmakeyongmiao = 120;
	private String yanzhenma;
	/**
	 * Created in ongo and set back to null when the countdown ends, because a cancelled Timer
	 * cannot schedule new tasks.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("修改手机号码", true, R.string.confirm,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bindMobile();

					}

				}, true);
		setContentView(R.layout.activity_update_phone);
	}

	public void bindMobile() {
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// The number must also pass the mobile format check, so a badly formed number gets the
		// same "incomplete" toast as an empty field.
		if (StringUtil.isBlank(phone) || StringUtil.isBlank(code)
				|| !StringUtil.isMobileNO(phone)) {
			toast.showToast("请输入完整");
		} else {
			baseMap.clear();
			baseMap.put("uid", SunXiuUtils.getUid(this));
			baseMap.put("token", SunXiuUtils.getUserToken(this));
			baseMap.put("mobile", phone);
			baseMap.put("code", code);
			HttpSender sender = new HttpSender(GetDataConfing.method_bindMobile, "绑定手机号", baseMap, new MyOnHttpResListener(this){

				@Override
				public void doSuccess(String data, String name, String info, int status) {
					toast.showToast(info);
					Intent in = new Intent();
					// The field is read again when the response arrives, so an edit made while the
					// request was pending is what gets returned.
					in.putExtra("msg1", et_phone.getText().toString().trim());
					setResult(RESULT_OK,in);
					finish();
					
				}
				
			});
			sender.send();
			sender.setContext(this);
		}
	}

	public void ongo(View v) {
		String mobile = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			toast.showToast("手机号为空");
		} else if (!StringUtil.isMobileNO(mobile)) {
			toast.showToast("手机号码格式不正确");
		} else {
			if (timer == null) {
				timer = new Timer();
			}
			// First tick after 1 s, then one every 1 s; the button is disabled just below, so ongo
			// cannot run again until the countdown re-enables it.
			timer.schedule(new FulshTime(), 1000, 1000);
			yanzhenmakeyongmiao = 120;
			user_tv_code.setText(yanzhenmakeyongmiao + "s");
			user_tv_code.setEnabled(false);
			baseMap.clear();
			baseMap.put("mobile", et_phone.getText().toString().trim());
			baseMap.put("action", "bindmobile");
			baseMap.put("uid", SunXiuUtils.getUid(this));
			baseMap.put("token", SunXiuUtils.getUserToken(this));
			baseMap.put("check","CHECK_CODE_PLACEHOLDER");
			
			HttpSender sender = new HttpSender(GetDataConfing.method_sendMcode,"发送验证码", baseMap, new MyOnHttpResListener(this) {

						@Override
						public void doSuccess(String data, String name,
								String info, int status) {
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
			handler.sendEmptyMessage(what_flushTime);
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: starting from 120, the 120th tick brings the count to 0, about two minutes
			// after sending, which restores the button label, enables it and stops the timer.
			yanzhenmakeyongmiao--;
			if (yanzhenmakeyongmiao <= 0) {
				user_tv_code.setText(R.string.forget_bt_yanzhengma);
				user_tv_code.setEnabled(true);
				timer.cancel();
				timer = null;
			} else {
				user_tv_code.setText(yanzhenmakeyongmiao + "s");
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from posting to handler once the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
