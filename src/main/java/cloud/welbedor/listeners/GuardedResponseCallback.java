package cloud.welbedor.listeners;

import h.e_2;
import h.f_2;
import h.h0;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.NewestIdSchemeListParser;

/**
 * Drops both outcomes when the callback is no longer valid, so nothing is delivered.
 */
public class GuardedResponseCallback implements f_2 {

    public final SchemeRepository repository;
    public final Callback callback;

    public GuardedResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(e_2 call, h0 response) {
        if (callback.isValid()) {
            // A fresh parser is built per response.
            SchemeRepository.handleResponse(repository, response, callback, new NewestIdSchemeListParser(DefaultSchemeCallback.INSTANCE));
        }
    }

    @Override
    public void b(e_2 call, IOException e) {
        if (callback.isValid()) {
            callback.onError(0, e.getMessage());
        }
    }
}
