/*
 * Building the repository reads the update-check preference and starts the initial-data request,
 * whose callback later fills newSchemeCount and may clear host. handleResponse is the gate for
 * every scheme response callback: codes 1 to 3 mark a bad status, a null body or an empty body,
 * and anything else goes to the parser.
 */
package cloud.welbedor.listeners;

import android.text.TextUtils;

import app.ui.ActivityHolder;
import app.ui3.HttpClientHolder;
import app.ui3.prefs.PrefsHelper;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import scheme.callback.Callback;
import scheme.parser.Parser;

// Sends cloud scheme requests and tracks whether the server reports new schemes.
public class SchemeRepository {

    /**
     * Created when the class initializes, so the first use of SchemeRepository sends the
     * initial-data request.
     */
    public static SchemeRepository instance = new SchemeRepository();

    public boolean checkUpdateEnabled;
    /**
     * Null until a reply with a "data" object arrives; -1 when that reply lacks a usable "new".
     */
    public Integer newSchemeCount;
    public ActivityHolder host;

    public SchemeRepository() {
        // Checking defaults to on when the preference was never saved.
        checkUpdateEnabled = PrefsHelper.instance.getBoolean(QuicklyApp.instance.getString(R.string.pref_check_scheme_update), true);

        // -1 means no stored id; a stored 42 gives a URL ending in "?last_scheme_id=42".
        int lastId = PrefsHelper.instance.prefs.getInt("last_newest_scheme_id", -1);
        String url = lastId == -1 ? "https://cloud.example/schemes/api/getInitialData" :
                "https://cloud.example/schemes/api/getInitialData?last_scheme_id=" + lastId;
        final OkHttpClient client = HttpClientHolder.client;
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        final Call newCall = client.newCall(builder.build());
        // Runs asynchronously, so the constructor returns before newSchemeCount is set.
        newCall.enqueue(new InitialDataCallback(this));
    }

    public static void handleResponse(SchemeRepository repository, Response response,
                                      Callback callback, Parser parser) throws IOException {
        final int code = response.code();
        // Any 2xx code counts, e.g. 204, though an empty body then still fails with code 3.
        if (code >= 200 && code <= 299) {
            final ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body, so it is read once and that text is passed on.
                final String bodyStr = body.string();
                if (!TextUtils.isEmpty(bodyStr)) {
                    parser.parse(bodyStr, callback);
                } else {
                    callback.onError(3, "body.string() is empty");
                }
            } else {
                callback.onError(2, "response.body() is null");
            }
        } else {
            final ResponseBody body = response.body();
            callback.onError(1, "response.isSuccessful() not true, responseCode=" + response.code() + ", body=" + (body != null ? body.string() : ""));
        }
    }

    public boolean hasNewSchemes() {
        // Stays false until a reply reports one or more new schemes, and whenever checking is
        // switched off.
        return checkUpdateEnabled && newSchemeCount != null && newSchemeCount >= 1;
    }

    /**
     * Posts value as the "schemeId" form field and reports whether the reply text contains "true";
     * transport failures use code 999.
     */
    public final void postSchemeValue(String url, String value, final Callback<Boolean> callback) {
        final OkHttpClient client = HttpClientHolder.client;
        final Request.Builder builder = new Request.Builder();
        final FormBody.Builder form = new FormBody.Builder();
        // Form-encoded body with the single "schemeId" field
        form.add("schemeId", value);
        builder.method("POST", form.build());
        builder.url(url);
        final Call call = client.newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                callback.onError(999, e.getMessage());
            }

            @Override
            public void onResponse(Call finishedCall, Response response) throws IOException {
                handleResponse(SchemeRepository.this, response, callback, BooleanResponseParser.INSTANCE);
            }
        });
    }
}
