package app.widget.edit;

import java.io.File;

import app.lib.common.io.FileHelper;

public final class DeleteFileTask implements Runnable {

    public final String path;

    public DeleteFileTask(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        String filePath = this.path;
        int requestCode = BgEditFragment.REQUEST_CODE_PICK_IMAGE;
        // Deletes the file at path when run; path must not be null, since new File rejects null.
        FileHelper.delete(new File(filePath));
    }
}
