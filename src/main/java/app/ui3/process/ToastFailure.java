package app.ui3.process;

import android.widget.Toast;

import com.braronor.quickly.R;

import app.ui3.callback.ProcessHost;
import app.widget.edit.BgEditProcessHost;

/**
 * Shows the processing-failed toast; host must be a BgEditProcessHost whose fragment still has
 * a non-null activity.
 */
public final class ToastFailure implements Runnable {
    public final ProcessHost host;

    @Override
    public final void run() {
        Toast.makeText(((BgEditProcessHost) this.host).fragment.getActivity(), R.string.processing_pictures_failed, Toast.LENGTH_SHORT).show();
    }

    public ToastFailure(ProcessHost host) {
        super();
        this.host = host;
    }
}
