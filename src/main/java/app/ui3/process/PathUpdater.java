package app.ui3.process;

import app.ui3.callback.ProcessHost;
import app.widget.edit.BgEditProcessHost;

import java.io.File;

/**
 * Sets the editor style's path to the file's absolute path; host must be a BgEditProcessHost
 * or run throws ClassCastException.
 */
public final class PathUpdater implements Runnable {
    public final ProcessHost host;
    public final File file;

    @Override
    public final void run() {
        String absolutePath = this.file.getAbsolutePath();
        ((BgEditProcessHost) this.host).fragment.getStyleView().getStyle().bgFile = absolutePath;
    }

    public PathUpdater(ProcessHost host, File file) {
        super();
        this.host = host;
        this.file = file;
    }
}
