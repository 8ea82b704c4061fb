/*
 * Turns a parameter map into a query string through the activity, then launches the result of
 * appending it under paramName.
 */
package app.scheme;

import com.braronor.quickly.scheme.DoSchemeActivity;

import app.ui3.UrlUtils;

import java.util.Map;

public final class UrlParamCallback implements DoSchemeActivity.SchemeResultCallback {
    public final DoSchemeActivity activity;
    public final String paramName;

    public UrlParamCallback(final DoSchemeActivity activity, final String paramName) {
        this.activity = activity;
        this.paramName = paramName;
    }

    @Override
    public final void onResult(final Map params) {
        DoSchemeActivity activity = this.activity;
        String paramStr = activity.buildQueryString(params);
        // Unlike JdSearchCallback, no single value is looked up by paramName; the whole map goes
        // into the string.
        activity.startSchemeIntent(UrlUtils.appendParam(paramName, paramStr));
    }
}
