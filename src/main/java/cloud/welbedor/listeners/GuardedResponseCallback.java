/*
 * Passes a scheme list response to the repository's shared handler, but only while the caller's
 * callback still reports itself valid; otherwise results and failures are dropped.
 */
package cloud.welbedor.listeners;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.NewestIdSchemeListParser;

public class GuardedResponseCallback implements okhttp3.Callback {

    public final SchemeRepository repository;
    public final Callback callback;

    public GuardedResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callback.isValid()) {
            // A fresh parser per response, reusing the shared newest-id listener.
            SchemeRepository.handleResponse(repository, response, callback, new NewestIdSchemeListParser(DefaultSchemeCallback.INSTANCE));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback.isValid()) {
            // Transport failures use error code 0.
            callback.onError(0, e.getMessage());
        }
    }
}
