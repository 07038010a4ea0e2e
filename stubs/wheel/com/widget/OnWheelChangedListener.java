// Stand-in for the wheel widget's com.widget.OnWheelChangedListener, written for this app: told
// each time a WheelView's current item changes.
package com.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
