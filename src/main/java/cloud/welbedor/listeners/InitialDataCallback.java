package cloud.welbedor.listeners;

import app.ui.ActivityHolder;

import h.e_2;
import h.f_2;
import h.h0;
import h.j0;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the server's new-scheme count and refreshes the host menu at most once.
 */
public class InitialDataCallback implements f_2 {

    public final SchemeRepository repository;

    public InitialDataCallback(SchemeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void b(e_2 call, IOException e) {
        // A failed request leaves the new scheme count unknown.
    }

    @Override
    public void a(e_2 call, h0 response) {
        final j0 body = response.h;
        if (body != null) {
            try {
                // Keeps the IOException catch valid; reading the body may still throw it.
                if (false) {
                    throw (IOException) null;
                }
                final JSONObject json = new JSONObject(body.J()).optJSONObject("data");
                if (json != null) {
                    // A missing "new" field stores -1, which hasNewSchemes reads as no new
                    // schemes.
                    final int newCount = json.optInt("new", -1);
                    repository.newSchemeCount = newCount;
                    final ActivityHolder host = repository.host;
                    // A count of 0 is stored but triggers no menu refresh.
                    if (host != null && newCount >= 1) {
                        host.activity.invalidateOptionsMenu();
                        // Clearing host stops later responses from refreshing the same menu again.
                        repository.host = null;
                    }
                }
            } catch (IOException | JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
