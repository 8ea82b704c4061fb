/*
 * Pairs a scheme result callback with the dynamic parameter sheet it belongs to. Both are kept in
 * final fields, and the class declares nothing beyond its constructor.
 */
package app.scheme;

import com.braronor.quickly.scheme.DoSchemeActivity;
import com.braronor.quickly.ui.view.floatsheet.InputDynamicParamSheet;

public final class ParamSheetCallback implements InputDynamicParamSheet.ParamsCallback {
    public final DoSchemeActivity.SchemeResultCallback callback;
    public final InputDynamicParamSheet sheet;

    public ParamSheetCallback(final DoSchemeActivity.SchemeResultCallback callback, final InputDynamicParamSheet sheet) {
        this.callback = callback;
        this.sheet = sheet;
    }

}
