package app.ui.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

/**
 * A colour drawable with rounded corners: the light grey frame behind a colour preview, which
 * shows through colours that are partly transparent. createPreviewBitmap draws the preview itself.
 */
public class RoundedColorDrawable extends GradientDrawable {

    public RoundedColorDrawable(int radius) {
        setColor(0xFFDDDDDD);
        setCornerRadius(radius);
    }

    /**
     * A square of sizeDp dp (30 dp at density 3 is 90 px) filled with color, its corners rounded
     * by 5 dp.
     */
    public static Bitmap createPreviewBitmap(int sizeDp, float density, int color) {
        int size = Math.round(sizeDp * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        float radius = 5 * density;
        new Canvas(bitmap).drawRoundRect(0, 0, size, size, radius, radius, paint);
        return bitmap;
    }
}
