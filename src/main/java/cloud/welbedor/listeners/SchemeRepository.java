package cloud.welbedor.listeners;

import android.text.TextUtils;

import app.ui.ActivityHolder;
import app.ui3.HttpClientHolder;
import app.ui3.prefs.PrefsHelper;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import h.b0;
import h.d0;
import h.e_2;
import h.f_2;
import h.h0;
import h.j0;
import h.t;
import h.x;

import java.io.IOException;
import java.util.ArrayList;

import scheme.callback.Callback;
import scheme.parser.Parser;

// Sends cloud scheme requests and tracks whether the server reports new schemes.
public class SchemeRepository {

    /**
     * Created eagerly, so the initial-data request is sent when the class is first used.
     */
    public static SchemeRepository instance = new SchemeRepository();

    public boolean checkUpdateEnabled;
    /**
     * Stays null until InitialDataCallback stores a value.
     */
    public Integer newSchemeCount;
    /**
     * Set when a screen wants its menu refreshed once new schemes are reported.
     */
    public ActivityHolder host;

    public SchemeRepository() {
        // Update checks default to enabled when the preference is unset.
        checkUpdateEnabled = PrefsHelper.instance.getBoolean(QuicklyApp.instance.getString(R.string.pref_check_scheme_update), true);

        int lastId = PrefsHelper.instance.prefs.getInt("last_newest_scheme_id", -1);
        // With no saved id (-1) the last_scheme_id query parameter is omitted.
        String url = lastId == -1 ? "https://cloud.example/schemes/api/getInitialData" :
                "https://cloud.example/schemes/api/getInitialData?last_scheme_id=" + lastId;
        final b0 client = HttpClientHolder.client;
        final d0.a builder = new d0.a();
        builder.f(url);
        final e_2 newCall = client.b(builder.b());
        ((h.m0.g.e_2) newCall).f(new InitialDataCallback(this));
    }

    /**
     * Error codes: 1 for a non-2xx status, 2 for a null body, 3 for an empty body.
     */
    public static void handleResponse(SchemeRepository repository, h0 response,
                                      Callback callback, Parser parser) {
        final int code = response.e;
        // Status 200 through 299 inclusive counts as success, e.g. 204 passes and 300 fails.
        if (code >= 200 && code <= 299) {
            final j0 body = response.h;
            if (body != null) {
                final String bodyStr = body.J();
                if (!TextUtils.isEmpty(bodyStr)) {
                    parser.parse(bodyStr, callback);
                } else {
                    callback.onError(3, "body.string() is empty");
                }
            } else {
                callback.onError(2, "response.body() is null");
            }
        } else {
            final j0 body = response.h;
            // The error message includes the body text, or "" when there is no body.
            callback.onError(1, "response.isSuccessful() not true, responseCode=" + response.e + ", body=" + (body != null ? body.J() : ""));
        }
    }

    /**
     * False until the count arrives, and also for -1 or 0.
     */
    public boolean hasNewSchemes() {
        return checkUpdateEnabled && newSchemeCount != null && newSchemeCount >= 1;
    }

    /**
     * Posts value as the single "schemeId" form field to url; the callback receives the parsed
     * boolean.
     */
    public final void postSchemeValue(String url, String value, final Callback<Boolean> callback) {
        final b0 client = HttpClientHolder.client;
        final d0.a builder = new d0.a();
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        final x.b urlCompanion = x.l;
        // Form-encoded body with the single "schemeId" field
        names.add(x.b.a(urlCompanion, "schemeId", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        values.add(x.b.a(urlCompanion, value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        builder.d("POST", new t(names, values));
        builder.f(url);
        final e_2 call = client.b(builder.b());
        ((h.m0.g.e_2) call).f(new f_2() {
            @Override
            public void b(e_2 failedCall, IOException e) {
                // Transport failures report code 999 with the exception message.
                callback.onError(999, e.getMessage());
            }

            @Override
            public void a(e_2 finishedCall, h0 response) {
                handleResponse(SchemeRepository.this, response, callback, BooleanResponseParser.INSTANCE);
            }
        });
    }
}
