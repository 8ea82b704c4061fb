package cloud.welbedor.listeners;

import h.e_2;
import h.f_2;
import h.h0;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.SchemeArrayParser;

/**
 * Parses a successful response with SchemeArrayParser; transport failures report code 0.
 */
public class ParsedResponseCallback implements f_2 {

    public final SchemeRepository repository;
    public final Callback callback;

    public ParsedResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void a(e_2 call, h0 response) {
        SchemeRepository.handleResponse(repository, response, callback, new SchemeArrayParser());
    }

    @Override
    public void b(e_2 call, IOException e) {
        callback.onError(0, e.getMessage());
    }
}
