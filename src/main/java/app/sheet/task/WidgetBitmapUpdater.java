/*
 * Posted by WidgetImageLoader once a picked image is scaled; it stores that bitmap as the widget
 * sheet's icon and shows it in the icon view, so both hold the same bitmap.
 */
package app.sheet.task;

import android.graphics.Bitmap;

import com.braronor.quickly.ui.view.floatsheet.AddWidgetItemSheet;

public final class WidgetBitmapUpdater implements Runnable {
    public final AddWidgetItemSheet sheet;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        AddWidgetItemSheet addWidgetItemSheet = this.sheet;
        Bitmap icon = this.bitmap;
        addWidgetItemSheet.icon = icon;
        addWidgetItemSheet.iconView.setImageBitmap(icon);
    }

    public WidgetBitmapUpdater(AddWidgetItemSheet sheet, Bitmap bitmap) {
        this.sheet = sheet;
        this.bitmap = bitmap;
    }
}
