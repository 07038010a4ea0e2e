/*
 * A base activity that creates a toast helper and a LoadingDialog in onCreate; HttpSender uses the
 * dialog while a request runs. After every form of setContentView, it scans the @ViewInject fields
 * of the subclass chain by reflection. It assigns each found view to its field and wires the click
 * and item-click method names from the annotation to public methods of the page. Injection repeats
 * on each setContentView, so fields follow the latest content view.
 */
package net.tsz.afinal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.MELNENIX.example.sunxiupersonclient.view.LoadingDialog;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import striveen.util.used.toast.ToastUtil;

/**
 * 应用自己的页面基类：请求参数、吐司、加载框，以及 afinal 的 @ViewInject 注入
 * （每次 setContentView 之后绑定控件、点击和列表项点击）。
 */
public class AFinalActivity extends FragmentActivity {
	/** 请求参数 */
	protected HashMap<String, String> baseMap = new HashMap<String, String>();
	/** 吐司工具 */
	protected ToastUtil toast;
	protected String TAG = getClass().getSimpleName();
	/** 加载框 */
	public LoadingDialog loadingToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast = ToastUtil.initToast(this);
		// loadingToast stays null until onCreate, and HttpSender checks for that.
		loadingToast = new LoadingDialog(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	/**
	 * 绑定页面及其父类（到本类为止）中带 @ViewInject 的字段。
	 * 找不到的方法名不设置监听，同一控件后面的绑定保留。
	 */
	private void initInjectedView() {
		// Walks from the runtime class up to, but not including, this class, so fields declared
		// here are never injected.
		for (Class<?> c = getClass(); c != AFinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				// An id not in the current layout leaves the field's old value in place.
				if (view == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// The click method must take exactly one View parameter.
				final Method click = findMethod(inject.click(), View.class);
				if (click != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(click, v);
						}
					});
				}
				// An item-click name is only valid on an AdapterView, because the view is cast to
				// one.
				final Method itemClick = findMethod(inject.itemClick(), AdapterView.class, View.class, int.class, long.class);
				if (itemClick != null) {
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(itemClick, parent, v, position, id);
						}
					});
				}
			}
		}
	}

	private Method findMethod(String name, Class<?>... types) {
		if (name.length() == 0) {
			return null;
		}
		try {
			// getMethod finds only public methods, inherited ones included, with exactly these
			// parameter types. Anything else yields no listener.
			return getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Unwraps the method's own exception: runtime exceptions and errors are rethrown as they are,
	 * and checked ones are wrapped in RuntimeException.
	 */
	private void invoke(Method method, Object... args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
