/*
 * Pads the bottom menu of the main activity by the system window's bottom inset so it is not drawn
 * under the system bar.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

import com.braronor.quickly.MainActivity;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
	public final MainActivity activity;

	public WindowInsetsPaddingListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
		// Only bottom padding is set, and existing left, top and right padding are reset to 0. A
		// 48 px bottom inset gives 48 px of bottom padding.
		activity.bottomMenu.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
		// The insets are returned unchanged, so they are not consumed and can still be dispatched
		// to other views.
		return insets;
	}
}
