/*
 * Wraps deletion of the file at a stored path as a Runnable, so it can be posted to run later.
 */
package app.widget.edit;

import java.io.File;

import app.util.ActivityUtils;

public final class DeleteFileTask implements Runnable {

    public final String path;

    public DeleteFileTask(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        String filePath = this.path;
        ActivityUtils.deleteFile(new File(filePath));
    }
}
