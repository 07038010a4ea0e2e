/*
 * Shows a web page in an embedded WebView. The URL and title come from the starting Intent's msg1
 * and msg2 extras, and setWebView enables JavaScript and then loads the URL.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class WebViewActivity extends AymActivity {
	@ViewInject(id = R.id.webview_activity)
	private WebView wb_activity;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent intent=getIntent();
		url = intent.getStringExtra("msg1");
		 String title=intent.getStringExtra("msg2");
		initActivityTitle(title, true);

		setWebView(url);
	}

	public void setWebView(String url) {
		// JavaScript is turned on before loadUrl so that scripts in the first loaded page can run.
		wb_activity.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wb_activity.getSettings();
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
		wb_activity.loadUrl(url);
	}
}
