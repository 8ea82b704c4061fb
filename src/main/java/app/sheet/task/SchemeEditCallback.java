/*
 * Result callback for AccEditActivity that only keeps a reference to the scheme sheet it was
 * created for.
 */
package app.sheet.task;

import com.braronor.quickly.pelvatro.AccEditActivity;
import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

public final class SchemeEditCallback implements AccEditActivity.ResultCallback {
    public final AddSchemeSheet sheet;

    public SchemeEditCallback(AddSchemeSheet addSchemeSheet) {
        this.sheet = addSchemeSheet;
    }
}
