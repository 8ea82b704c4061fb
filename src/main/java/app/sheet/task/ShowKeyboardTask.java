/*
 * Runnable that shows the soft keyboard for one given EditText, so the call can be posted to run
 * later.
 */
package app.sheet.task;

import android.widget.EditText;

import app.ui3.AppUtils;

public final class ShowKeyboardTask implements Runnable {
   public final EditText editText;

    public ShowKeyboardTask(EditText editText) {this.editText = editText; }

    @Override
    public final void run() {
       EditText editText = this.editText;
       AppUtils.showKeyboard(editText);
    }
}
