/*
 * Passes a single-scheme response to the repository's shared handler with a new
 * SingleSchemeParser, so status and body problems reach the callback as numbered errors.
 */
package cloud.welbedor.listeners;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.SingleSchemeParser;

public class NullableResponseCallback implements okhttp3.Callback {

    public final SchemeRepository repository;
    public final Callback callback;

    public NullableResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        SchemeRepository.handleResponse(repository, response, callback, new SingleSchemeParser());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Failures use code 999 and are skipped when no callback was given.
        if (callback != null) {
            callback.onError(999, e.getMessage());
        }
    }
}
