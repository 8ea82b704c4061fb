/*
 * Single shared newest-id listener that the guarded response callback hands to each parser.
 */
package cloud.welbedor.listeners;

import scheme.parser.NewestIdSchemeListParser;

public final class DefaultSchemeCallback implements NewestIdSchemeListParser.NewestIdListener {

    public static final DefaultSchemeCallback INSTANCE = new DefaultSchemeCallback();
}
