/*
 * Shows the short picture-is-too-big toast in the widget sheet's context; WidgetImageLoader posts
 * it when decoding or scaling runs out of memory.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

public final class WidgetPictureTooBigToast implements Runnable {
    public final AddWidgetItemSheet sheet;

    @Override
    public final void run() {
        Toast.makeText(this.sheet.getContext(), R.string.picture_is_too_big, Toast.LENGTH_SHORT).show();
    }

    public WidgetPictureTooBigToast(AddWidgetItemSheet sheet) {
        this.sheet = sheet;
    }
}
