/*
 * Handles the result of a parameter prompt by reading the value stored under paramName and
 * launching a scheme formatted from a string resource with that value.
 */
package app.scheme;

import com.braronor.quickly.R;
import com.braronor.quickly.scheme.DoSchemeActivity;

import java.util.Map;
import java.util.Objects;

public final class JdSearchCallback implements DoSchemeActivity.SchemeResultCallback {
    public final DoSchemeActivity activity;
    public final String paramName;

    public JdSearchCallback(final DoSchemeActivity activity, final String paramName) {
        this.activity = activity;
        this.paramName = paramName;
    }

    @Override
    public final void onResult(final Map result) {
        DoSchemeActivity activity = this.activity;
        final String paramName = this.paramName;
        Objects.requireNonNull(activity);
        // If the map has no entry for paramName, keyword is null and is passed to the format as it
        // is.
        Object keyword = result.get(paramName);
        String scheme = activity.getString(R.string.scheme_jd_search, keyword);
        activity.startSchemeIntent(scheme);
    }
}
