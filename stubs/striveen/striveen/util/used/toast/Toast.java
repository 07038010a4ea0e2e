// Stand-in for the "striveen" utilities' striveen.util.used.toast.Toast, written for this app:
// makeText gives Android's own toast (duration 0 short, 1 long).
package striveen.util.used.toast;

import android.content.Context;

public class Toast {

	public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
		return android.widget.Toast.makeText(context, text,
				duration == 1 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
	}
}
