/*
 * Passes a scheme request's response to the repository's shared handler with a new
 * SchemeListParser, so status and body problems reach the callback as numbered errors.
 */
package cloud.welbedor.listeners;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.SchemeListParser;

public class SchemeDataResponseCallback implements okhttp3.Callback {

    public final SchemeRepository repository;
    public final Callback callback;

    public SchemeDataResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        SchemeRepository.handleResponse(repository, response, callback, new SchemeListParser());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures use error code 0.
        callback.onError(0, e.getMessage());
    }
}
