/*
 * Gives activities a shared frame: onCreate inflates all_activity_view, whose root must be an
 * HFFinishRelativeLayout, and the setContentView overrides put each subclass layout inside that
 * frame's center LinearLayout before making the frame the window content. The initActivityTitle
 * overloads fill the frame's top bar with a title, a back button that finishes the page and an
 * optional right-hand image or text button. A left-scroll gesture on the frame calls back into
 * finishPage, which closes the page with the in_from_left and out_to_right animations. Subclasses
 * must call super.onCreate before setContentView or any title method, since all of them read
 * frameView.
 */
package com.MELNENIX.example.sunxiupersonclient;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.view.HFFinishRelativeLayout;

/**
 * 活动页面的基类
 */
public class AymActivity extends BaseActivity implements
		HFFinishRelativeLayout.ScrollLeftFinishListener {

	/***
	 * 左侧返回按钮
	 */
	protected ImageView btn_back;
	/**
	 * Right-hand image button of the top bar; both the four-argument and the five-argument String
	 * overloads of initActivityTitle look it up again.
	 */
	protected ImageView btn_fun;
	/**
	 * Text version of the right-hand button; only the five-argument overloads look it up, so it
	 * stays null while only the other overloads are used.
	 */
	protected Button bt_fun;
	protected ImageButton ibt_fun;
	/***
	 * 标题
	 */
	protected TextView tv_title;
	private boolean isFinishScrollLeft;

	/**
	 * Inflated once in onCreate and kept for the life of the page; every title and content method
	 * searches inside it, so it is null until onCreate has run.
	 */
	private View frameView = null;
	private View topview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features can only be requested before content is added, so this comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		// Inflated with no parent; it becomes the window content only when setActivityView runs.
		frameView = getLayoutInflater().inflate(R.layout.all_activity_view, null);
		// The top bar that showView and goneView switch on and off.
		topview=frameView.findViewById(R.id.top);
		((HFFinishRelativeLayout) frameView).setOnScrollLeftFinishListener(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	public void showView(){
		topview.setVisibility(View.VISIBLE);
	}
	/**
	 * GONE, unlike INVISIBLE, also frees the bar's space in the layout.
	 */
	public void goneView(){
		topview.setVisibility(View.GONE);
	}


	/***
	 * 初始化标题 
	 * 
	 * @param titleText 中间文字
	 */
	protected void initActivityTitle(String titleText) {
		// A resid of 0 and a null listener leave the right-hand button invisible.
		initActivityTitle(titleText, false, 0, null);
	}

	/***
	 * 初始化标题 
	 * 
	 * @param titleText 中间文字
	 * @param isShowBack 是否显示返回
	 */
	protected void initActivityTitle(String titleText, boolean isShowBack) {
		initActivityTitle(titleText, isShowBack, 0, null);
	}
	/***
	 * 初始化标题 
	 * 
	 * @param titleTextResId 中间文字
	 * @param isShowBack 是否显示返回
	 */
	protected void initActivityTitle(int titleTextResId, boolean isShowBack) {
		initActivityTitle(getString(titleTextResId), isShowBack);
	}

	/***
	 * 初始化标题 
	 * 
	 * @param titleText 中间文字
	 * @param resid 右侧按钮的样式
	 * @param funOnClickListener 右侧按钮的事件监听
	 */
	protected void initActivityTitle(String titleText, int resid, View.OnClickListener funOnClickListener) {
		initActivityTitle(titleText, false, resid, funOnClickListener);
	}

	/***
	 * 初始化标题 
	 * 
	 * @param titleTextResId 中间文字
	 * @param resid 右侧按钮的样式
	 * @param funOnClickListener 右侧按钮的事件监听
	 */
	protected void initActivityTitle(int titleTextResId, int resid, View.OnClickListener funOnClickListener) {
		initActivityTitle(getString(titleTextResId), resid, funOnClickListener);
	}

	/***
	 * 初始化标题
	 * 
	 * @param titleTextResId
	 *            中间文字
	 * @param isShowBack
	 *            是否显示返回
	 * @param resid
	 *            右侧按钮的样式
	 * @param funOnClickListener
	 *            右侧按钮的事件监听
	 * @param istext
	 *            是否使用文字类型右侧按钮
	 */
	protected void initActivityTitle(int titleTextResId, boolean isShowBack, int resid,View.OnClickListener funOnClickListener, boolean istext) {

		initActivityTitle(getString(titleTextResId), isShowBack, resid, funOnClickListener, istext);
	}
	
	/***
	 * 初始化标题
	 * 
	 * @param titleText
	 *            中间文字
	 * @param isShowBack
	 *            是否显示返回
	 * @param resid
	 *            右侧按钮的样式
	 */
	protected void initActivityTitle(String titleText, boolean isShowBack, int resid, View.OnClickListener funOnClickListener) {

		// Views are looked up again on every call, so a later call overrides what an earlier one
		// set.
		btn_back = (ImageView) frameView.findViewById(R.id.btn_back);
		btn_fun = (ImageView) frameView.findViewById(R.id.btn_fun);
		tv_title = (TextView) frameView.findViewById(R.id.tv_title);

		if (btn_back != null) {
			btn_back.setBackgroundColor(Color.TRANSPARENT);
			btn_back.setOnClickListener(clickListener);
			// INVISIBLE rather than GONE keeps the back button's space in the bar when it is
			// hidden.
			btn_back.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
		}

		if (tv_title != null && titleText != null)
			tv_title.setText(titleText);

		if (btn_fun != null) {
			btn_fun.setBackgroundColor(Color.TRANSPARENT);

			// The image button is shown only when both an image resource (resid > 0) and a
			// listener are given; resid 0 with a listener still hides it and clears its listener.
			if (resid <= 0 || funOnClickListener == null) {
				btn_fun.setVisibility(View.INVISIBLE);
				btn_fun.setOnClickListener(null);
			} else {
				btn_fun.setVisibility(View.VISIBLE);
				btn_fun.setImageResource(resid);
				btn_fun.setOnClickListener(funOnClickListener);
			}
		}
	}

	/***
	 * 初始化标题
	 * 
	 * @param titleText
	 *            中间文字
	 * @param isShowBack
	 *            是否显示返回
	 * @param resid
	 *            右侧按钮的样式
	 * @param funOnClickListener
	 *            右侧按钮的事件监听
	 * @param istext
	 *            是否使用文字类型右侧按钮
	 */
	protected void initActivityTitle(String titleText, boolean isShowBack,
			int resid, View.OnClickListener funOnClickListener, boolean istext) {

		btn_back = (ImageView) frameView.findViewById(R.id.btn_back);
		btn_fun = (ImageView) frameView.findViewById(R.id.btn_fun);
		tv_title = (TextView) frameView.findViewById(R.id.tv_title);
		bt_fun = (Button) frameView.findViewById(R.id.bt_fun);

		if (btn_back != null) {
			btn_back.setBackgroundColor(Color.TRANSPARENT);
			btn_back.setOnClickListener(clickListener);
			btn_back.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
		}

		if (tv_title != null && titleText != null)
			tv_title.setText(titleText);

		if (btn_fun != null) {
			btn_fun.setBackgroundColor(Color.TRANSPARENT);

			// With istext false, resid is an image resource for the right image button. A text
			// button shown by an earlier call is hidden unless this call shows it again.
			if (bt_fun != null) {
				bt_fun.setVisibility(View.GONE);
			}
			// Three cases: an image button when istext is false, a text button whose label is the
			// string resource resid when istext is true, or neither when resid <= 0 or the
			// listener is null.
			if (resid > 0 && funOnClickListener != null && !istext) {
				btn_fun.setVisibility(View.VISIBLE);
				btn_fun.setImageResource(resid);
				btn_fun.setOnClickListener(funOnClickListener);
			} else if (resid > 0 && funOnClickListener != null && istext) {
				// GONE here, not INVISIBLE, so the hidden image button takes no space beside the
				// text button.
				btn_fun.setVisibility(View.GONE);

				bt_fun.setVisibility(View.VISIBLE);
				bt_fun.setText(getString(resid));
				bt_fun.setOnClickListener(funOnClickListener);
			} else {
				btn_fun.setVisibility(View.INVISIBLE);
				btn_fun.setOnClickListener(null);
			}
		}
	}

	/***
	 * 初始化标题
	 * 
	 * @param titleTextResId
	 *            中间文字
	 * @param isShowBack
	 *            是否显示返回
	 * @param resid
	 *            右侧按钮的样式
	 * @param funOnClickListener
	 *            右侧按钮的事件监听
	 */
	protected void initActivityTitle(int titleTextResId, boolean isShowBack, int resid, View.OnClickListener funOnClickListener) {

		initActivityTitle(getString(titleTextResId), isShowBack, resid, funOnClickListener);
	}

	/***
	 * 设置返回按钮图片资源
	 * 
	 * @param backId
	 *            图片资源ID
	 */
	protected void setBackResource(int backId) {
		// btn_back is only assigned by an initActivityTitle call, so one must run first; this
		// shows the back button whatever that call chose.
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setImageResource(backId);
	}

	/***
	 * 布局文件ID
	 * 
	 * @param layoutResID 布局文件
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout_ attributes of the layout's root element;
		// setActivityView then gives the view fill-parent size in both directions.
		View view = getLayoutInflater().inflate(layoutResID, null);
		setActivityView(view, null);
	}

	/***
	 * 布局相对应的view
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		setActivityView(view, null);
	}

	
	/***
	 * 布局相对应的view
	 * @param view 父布局
	 * @param params 自身layoutParams
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setActivityView(view, params);
	}


	private void setActivityView(View v, ViewGroup.LayoutParams params) {

		// Each call appends v to the center LinearLayout beside anything added earlier, so calling
		// setContentView twice shows both views.
		LinearLayout layout = (LinearLayout) frameView.findViewById(R.id.center);
		if (params == null) {
			layout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}else {
			layout.addView(v, params);
		}
		
		// The frame is set as content after the child is added; params only decide how the child
		// sits inside center.
		super.setContentView(frameView);
	}

	/***
	 * 返回按钮点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The back button just finishes the page, without the exit animation that finishPage
			// applies.
			finish();
		}
	};


	@Override
	public void finishPage() {
		// overridePendingTransition right after finish sets the animation used for this exit.
		finish();
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

}
