/*
 * Shows the short processing-pictures-failed toast in the widget sheet's context;
 * WidgetImageLoader posts it when reading, decoding or scaling the picked image throws an
 * exception.
 */
package app.sheet.task;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

public final class WidgetProcessingFailedToast implements Runnable {
    public final AddWidgetItemSheet sheet;

    @Override
    public final void run() {
        Toast.makeText(this.sheet.getContext(), R.string.processing_pictures_failed, Toast.LENGTH_SHORT).show();
    }

    public WidgetProcessingFailedToast(AddWidgetItemSheet sheet) {
        this.sheet = sheet;
    }
}
