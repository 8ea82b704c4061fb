/*
 * Validity check used by DefaultCallback.isValid; it returns true for every callback.
 */
package scheme.callback;

public final class CallbackHelper {

    public static boolean check(Callback callback) {
        return true;
    }
}
