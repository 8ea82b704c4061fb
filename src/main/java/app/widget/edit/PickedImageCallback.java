/*
 * Handles the picker result started by BgPickClickListener. If the returned Intent carries a Uri,
 * LoadBgImageTask loads the image on the shared thread pool.
 */
package app.widget.edit;

import android.content.Intent;
import android.net.Uri;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;

public final class PickedImageCallback implements IntentListener {
    public final BgEditFragment fragment;

    public PickedImageCallback(BgEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIntent(Intent intent) {
        BgEditFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // A cancelled pick, or a result without data, is ignored silently.
        if (intent == null || intent.getData() == null) return;
        Uri uri = intent.getData();
        try {
            // If the pool rejects the task, the pick is dropped without any message.
            ThreadUtils.threadPool.execute(new LoadBgImageTask(fragment, uri));
        } catch (RejectedExecutionException ignored) {
        }
    }
}
