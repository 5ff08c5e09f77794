/*
 * Holds a title, two prompt counters and a dialog slot; the constructor only stores the given
 * activity in a static field that every instance shares.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;

public final class AppDialogManager {
	public static String appTitle = "YOUR-APPLICATION-TITLE";
	public static Activity activity;
	public int daysUntilPrompt = 3;
	public int launchesUntilPrompt = 7;
	public AlertDialog dialog = null;

	public AppDialogManager(Activity activity) {
		AppDialogManager.activity = activity;
		activity.getPackageName();
	}
}
