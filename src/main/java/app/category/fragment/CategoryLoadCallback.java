/*
 * Receives the result of the first-level category request for a CloudCategoryFragment and moves
 * the work to the main thread. A successful list goes to UpdateListRunnable, and any error,
 * whatever its code or message, goes to ShowRetryRunnable. Validity is decided by
 * CallbackHelper.check.
 */
package app.category.fragment;

import scheme.callback.Callback;
import scheme.callback.CallbackHelper;
import app.ui3.ThreadUtils;

import java.util.List;

public class CategoryLoadCallback implements Callback {

    public final CloudCategoryFragment fragment;

    public CategoryLoadCallback(CloudCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        final List items = (List) o;
        ThreadUtils.runOnMainThread(new UpdateListRunnable(this, items));
    }

    @Override
    public void onError(int code, String msg) {
        ThreadUtils.runOnMainThread(new ShowRetryRunnable(this));
    }

    @Override
    public boolean isValid() {
        return CallbackHelper.check(this);
    }
}
