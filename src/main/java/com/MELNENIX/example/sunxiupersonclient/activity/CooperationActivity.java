/*
 * Requests the cooperation text from the server once, in onCreate, and puts the "content" field of
 * the response into a single TextView. The request reuses the inherited baseMap, which is emptied
 * first.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonParseHelper;

/**
 * 合作
 */
public class CooperationActivity extends AymActivity {
	@ViewInject(id = R.id.cooperation_tv_content)
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("合作", true);
		setContentView(R.layout.activity_cooperation);
		cooperation();
	}

	public void cooperation() {
		// baseMap is shared with the other requests of AymActivity. Clearing it means this call
		// goes out with no parameters rather than with ones left over from an earlier call.
		baseMap.clear();
		HttpSender sender = new HttpSender(GetDataConfing.method_cooperation, "合作", baseMap, new MyOnHttpResListener(this) {

			@Override
			public void doSuccess(String data, String name, String info, int status) {
				// The response body is parsed as a JSON object and only its "content" key is used.
				tv_content.setText(JsonParseHelper.getJsonMap(data).getStringNoNull("content"));
			}
		});
		sender.send();
		sender.setContext(this);
	}
}
