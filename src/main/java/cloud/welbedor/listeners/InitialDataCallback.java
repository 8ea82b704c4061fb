/*
 * Handles the reply to the repository's startup request: it stores the server's count of new
 * schemes and, once that count is at least one, refreshes the waiting activity's options menu.
 */
package cloud.welbedor.listeners;

import app.ui.ActivityHolder;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitialDataCallback implements okhttp3.Callback {

    public final SchemeRepository repository;

    public InitialDataCallback(SchemeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request leaves the new scheme count unknown.
    }

    @Override
    public void onResponse(Call call, Response response) {
        final ResponseBody body = response.body();
        if (body != null) {
            try {
                // Without a "data" object nothing is stored, so newSchemeCount keeps its earlier
                // value, null at first.
                final JSONObject json = new JSONObject(body.string()).optJSONObject("data");
                if (json != null) {
                    // A missing or non-numeric "new" becomes -1, which hasNewSchemes treats as no
                    // new schemes.
                    final int newCount = json.optInt("new", -1);
                    repository.newSchemeCount = newCount;
                    final ActivityHolder host = repository.host;
                    if (host != null && newCount >= 1) {
                        host.activity.invalidateOptionsMenu();
                        // Clearing host makes the menu refresh happen at most once for each host
                        // set on the repository.
                        repository.host = null;
                    }
                }
            } catch (IOException | JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
