package app.scheme;

import com.braronor.quickly.scheme.DoSchemeActivity;

import app.ui3.UrlUtils;

import java.util.Map;

public final class UrlParamCallbackAlt implements DoSchemeActivity.SchemeResultCallback {
    public final DoSchemeActivity activity;
    public final String paramName;

    public UrlParamCallbackAlt(final DoSchemeActivity activity, final String paramName) {
        this.activity = activity;
        this.paramName = paramName;
    }

    @Override
    public final void onResult(final Map params) {
        // Same steps as UrlParamCallback: the whole map becomes one query string and is appended
        // under paramName.
        String paramStr = activity.buildQueryString(params);
        activity.startSchemeIntent(UrlUtils.appendParam(paramName, paramStr));
    }
}
