/*
 * Singleton registry of activities, kept in registration order so the newest is last. appContext
 * comes from the most recently added activity. login uses it to clear the stored uid and token and
 * to start LoginActivity, so addActivity must have run at least once before login is called.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.MELNENIX.example.sunxiupersonclient.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面（创建时登记，销毁时移除）
 */
public class ActUtil {

	private static ActUtil instance;
	private List<Activity> activities = new ArrayList<Activity>();
	private Context appContext;

	private ActUtil() {
	}

	public static synchronized ActUtil getInstance() {
		if (instance == null) {
			instance = new ActUtil();
		}
		return instance;
	}

	/** 登记界面 */
	public void addActivity(Activity activity) {
		appContext = activity.getApplicationContext();
		activities.add(activity);
	}

	/** 移除界面（不关闭） */
	public void killActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭并移除该类的所有界面 */
	public void killActivity(Class<?> cls) {
		// Iterates over a copy so removing from activities inside the loop does not throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// The class must match exactly; subclasses are left alone.
			if (activity.getClass() == cls) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/** 最新的未关闭界面（都在关闭时取最新的一个，没有时为 null） */
	public Activity getTopActivity() {
		// Walks from newest to oldest and skips activities that are already finishing.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** 关闭所有界面 */
	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// The list is emptied right away instead of waiting for each activity to unregister
		// itself.
		activities.clear();
	}

	/** 账号在别处登录（502）：清除登录信息，关闭所有界面，打开登录页 */
	public void login() {
		SunXiuUtils.clear(appContext);
		finishAll();
		Intent intent = new Intent(appContext, LoginActivity.class);
		// NEW_TASK is needed because appContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
}
