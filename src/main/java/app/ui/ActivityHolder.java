/*
 * Holds a reference to the main activity for code that needs it.
 */
package app.ui;

import com.braronor.quickly.MainActivity;

public final class ActivityHolder {
	public final MainActivity activity;

	public ActivityHolder(MainActivity activity) {
		this.activity = activity;
	}
}
