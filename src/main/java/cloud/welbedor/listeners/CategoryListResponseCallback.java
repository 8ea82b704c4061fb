package cloud.welbedor.listeners;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.CategoryListParser;

/**
 * Parses a successful response with CategoryListParser; transport failures report code 0 with the
 * message.
 */
public class CategoryListResponseCallback implements okhttp3.Callback {

    public final SchemeRepository repository;
    public final Callback callback;

    public CategoryListResponseCallback(SchemeRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        SchemeRepository.handleResponse(repository, response, callback, new CategoryListParser());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError(0, e.getMessage());
    }
}
