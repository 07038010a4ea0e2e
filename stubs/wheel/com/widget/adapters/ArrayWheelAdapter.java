// Stand-in for the wheel widget's com.widget.adapters.ArrayWheelAdapter, written for this app:
// the items of a WheelView, taken from an array.
package com.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
