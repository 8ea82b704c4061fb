/*
 * Holds a result's package name and string extras for ResultListener.
 */
package app.ui3.result;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultData {
    public String pkgName;
    public Map<String, String> extras = new HashMap<>();
}
