/*
 * Holds a single static bind method whose body is empty, so calling it has no effect on the
 * listener.
 */
package app.scheme;

public final class ListenerBinder {
    public static void bind(final SchemeResultListener listener) {
    }
}
