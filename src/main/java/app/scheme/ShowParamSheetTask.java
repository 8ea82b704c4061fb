/*
 * Wraps showing the parameter sheet with argument true so that it can be posted as a Runnable.
 */
package app.scheme;

import com.braronor.quickly.ui.view.floatsheet.InputDynamicParamSheet;

public final class ShowParamSheetTask implements Runnable {
    public final InputDynamicParamSheet sheet;

    public ShowParamSheetTask(final InputDynamicParamSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        sheet.show(true);
    }
}
