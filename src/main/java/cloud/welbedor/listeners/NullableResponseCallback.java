package cloud.welbedor.listeners;

import h.e_2;
import h.f_2;
import h.h0;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.SingleSchemeParser;

/**
 * Parses a single scheme on success; failures report 999 only when a callback is set.
 */
public class NullableResponseCallback implements f_2 {

    public final SchemeRepository repository;
    public final Callback callback;

    public NullableResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(e_2 call, h0 response) {
        SchemeRepository.handleResponse(repository, response, callback, new SingleSchemeParser());
    }

    @Override
    public void b(e_2 call, IOException e) {
        final Callback callback = this.callback;
        if (callback != null) {
            callback.onError(999, e.getMessage());
        }
    }
}
