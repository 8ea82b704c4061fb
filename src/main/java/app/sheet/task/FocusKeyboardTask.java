/*
 * Runnable that gives the test scheme sheet's action editor focus and then shows the soft keyboard
 * for it.
 */
package app.sheet.task;

import com.braronor.quickly.ui.view.floatsheet.TestSchemeSheet;

import app.ui3.AppUtils;

public final class FocusKeyboardTask implements Runnable {
   public final TestSchemeSheet sheet;

    public FocusKeyboardTask(TestSchemeSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
       TestSchemeSheet sheet = this.sheet;
       // Focus is requested first so the keyboard opens for this field.
       sheet.actionEdit.requestFocus();
       AppUtils.showKeyboard(sheet.actionEdit);
    }
}
