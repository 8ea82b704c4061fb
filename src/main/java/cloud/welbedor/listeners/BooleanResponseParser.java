/*
 * Turns a response body into a Boolean flag for its callback, never reporting an error itself.
 */
package cloud.welbedor.listeners;

import scheme.callback.Callback;
import scheme.parser.Parser;

public final class BooleanResponseParser implements Parser {

    public static final BooleanResponseParser INSTANCE = new BooleanResponseParser();

    @Override
    public void parse(String bodyStr, Callback callback) {
        // Case-insensitive substring test, so "TRUE" anywhere counts.
        boolean success = bodyStr.toLowerCase().contains("true");
        callback.onSuccess(success);
    }
}
