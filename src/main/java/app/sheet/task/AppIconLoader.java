/*
 * Loads the icon of the package named in the activity result and turns it into a bitmap, then
 * hands it to the main thread as a SetSchemeBitmapTask for the scheme sheet. A BitmapDrawable's
 * bitmap is reused, an adaptive icon's layers are flattened into one bitmap, and any other
 * drawable is drawn onto a 256×256 canvas. Every result is then scaled to 256×256.
 */
package app.sheet.task;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import com.braronor.quickly.ui.view.floatsheet.AddSchemeSheet;

import app.ui3.AppUtils;
import app.ui3.ThreadUtils;
import app.ui3.result.ActivityResultData;

public final class AppIconLoader implements Runnable {
    public final AddSchemeSheet sheet;
    public final ActivityResultData target;

    public AppIconLoader(AddSchemeSheet addSchemeSheet, ActivityResultData activityResultData) {
        this.sheet = addSchemeSheet;
        this.target = activityResultData;
    }

    @Override
    public final void run() {
        AddSchemeSheet sheet = this.sheet;
        ActivityResultData target = this.target;
        Drawable iconDrawable = null;
        PackageManager pm = sheet.getContext().getPackageManager();
        String packageName = target.pkgName;
        try {
            // If the package is not installed, the exception is caught and iconBitmap stays null,
            // which is still passed on to scaling and the main-thread task.
            iconDrawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // a missing package leaves the icon empty
        }
        Bitmap iconBitmap = null;
        if (iconDrawable != null) {
            if (iconDrawable instanceof BitmapDrawable) {
                iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
            } else if (Build.VERSION.SDK_INT >= 26 && iconDrawable instanceof AdaptiveIconDrawable) {
                AdaptiveIconDrawable dr = (AdaptiveIconDrawable) iconDrawable;
                Drawable background = dr.getBackground();
                Drawable foreground = dr.getForeground();
                Drawable[] drawables;
                // Either layer may be null; only non-null layers go into the stack, with the
                // background below the foreground.
                if (background == null) {
                    drawables = new Drawable[] {foreground};
                } else if (foreground == null) {
                    drawables = new Drawable[] {background};
                } else {
                    drawables = new Drawable[] {background, foreground};
                }
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                // The flattened bitmap takes the layer stack's intrinsic size and is brought to
                // 256×256 later.
                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                iconBitmap = bitmap;
            } else {
                // Any other drawable, such as a vector icon, is drawn at the target size.
                iconBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                iconDrawable.setBounds(0, 0, 256, 256);
                iconDrawable.draw(canvas);
            }
        }
        // All three paths end here, so the sheet always receives a 256×256 bitmap.
        Bitmap scaledBitmap = AppUtils.scaleBitmap(iconBitmap, 256, 256);
        // The bitmap is set on the main thread because the sheet's views are updated there.
        ThreadUtils.runOnMainThread(new SetSchemeBitmapTask(sheet, scaledBitmap));
    }
}
