/*
 * Shows the installed launcher icon, the app name and the version name read from the package
 * manager.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutShunXiuActivity extends AymActivity {
	@ViewInject(id = R.id.about_iv_icon)
	private ImageView iv_icon;
	@ViewInject(id = R.id.about_tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.about_tv_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("关于我们", true);
		setContentView(R.layout.activity_about);
		// Read from the application info, so the icon always matches the one installed.
		iv_icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
		tv_name.setText(R.string.app_name);
		try {
			// Looks up this app's own package; on NameNotFoundException the error is only logged
			// and the version text stays as laid out.
			tv_version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
