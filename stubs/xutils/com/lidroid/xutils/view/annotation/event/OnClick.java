// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick, written for this app:
// marks a method (View) that ViewUtils.inject calls when a view of the given ids is clicked.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
