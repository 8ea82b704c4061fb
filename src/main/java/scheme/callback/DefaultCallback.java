/*
 * No-op Callback meant for subclassing, so callers override only the outcomes they need; validity
 * is delegated to CallbackHelper.
 */
package scheme.callback;

/**
 * 默认的Callback实现
 */
public class DefaultCallback<T> implements Callback<T> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(int id, String msg) {

    }

    @Override
    public boolean isValid() {
        return CallbackHelper.check(this);
    }
}
