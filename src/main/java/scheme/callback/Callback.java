/*
 * Receives a parser's outcome: either one success value, or an error code with a message.
 */
package scheme.callback;

public interface Callback<T> {

    void onSuccess(T result);

    void onError(int id, String msg);

    boolean isValid();
}
