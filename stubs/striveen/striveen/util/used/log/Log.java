// Stand-in for the "striveen" utilities' striveen.util.used.log.Log, written for this app:
// passes the app's info lines to Android's log.
package striveen.util.used.log;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
