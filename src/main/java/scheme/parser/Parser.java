/*
 * Turns a raw response string into a typed result that is delivered through a Callback rather than
 * returned.
 */
package scheme.parser;

import scheme.callback.Callback;

public interface Parser<T> {
    void parse(String resp, Callback<T> callback);
}
