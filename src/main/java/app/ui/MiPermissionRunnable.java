package app.ui;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.R;

import app.ui3.prefs.PrefsHelper;
import app.util.text.StringUtils;

import java.util.Objects;

public final class MiPermissionRunnable implements Runnable {
	public final MainActivity activity;

	public MiPermissionRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(activity);
		
		c.b.c.k.a noticeDialog = new c.b.c.k.a(activity);
		noticeDialog.e(R.string.notice);
		noticeDialog.b(R.string.mi_permission_notice);
		noticeDialog.d(android.R.string.ok, null);
		// Tapping outside does not cancel the notice.
		noticeDialog.f().setCanceledOnTouchOutside(false);
		// The flag is saved right after showing, without waiting for OK to be pressed.
		StringUtils.saveBoolean(PrefsHelper.instance.prefs, "mi_permission_notice", true);
	}
}
