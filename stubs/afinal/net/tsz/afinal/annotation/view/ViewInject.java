// Stand-in for afinal's net.tsz.afinal.annotation.view.ViewInject, written for this app: marks a
// field to be bound to the view of id, with optional click and itemClick method names; the app's
// own AFinalActivity does the binding.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.*;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";

	String itemClick() default "";
}
