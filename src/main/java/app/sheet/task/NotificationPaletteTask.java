/*
 * Extracts the colours of a bitmap for the notification sheet by running the Palette library's
 * generation steps inline: downscale, quantize to at most 16 swatches, find the dominant swatch,
 * score each of the six standard targets, then collect the RGB of every quantized swatch. That
 * colour list goes to ColorPickerDialogTask on the main thread. Targets are scored in list order
 * and share a used-colour set, so a colour picked by an earlier target is closed to later ones.
 */
package app.sheet.task;

import android.graphics.Bitmap;
import android.util.SparseBooleanArray;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.palette.graphics.ColorCutQuantizer;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import app.ui3.ThreadUtils;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NotificationPaletteTask implements Runnable {
    public final AddNotificationItemSheet sheet;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        AddNotificationItemSheet addNotificationItemSheet = this.sheet;
        Bitmap bitmap = this.bitmap;
        Objects.requireNonNull(addNotificationItemSheet);

        List<Target> targets = new ArrayList<>();
        List<Palette.Filter> filters = new ArrayList<>();

        // A null or recycled bitmap is rejected with IllegalArgumentException before any work, and
        // nothing is posted to the sheet.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }

        filters.add(Palette.DEFAULT_FILTER);
        targets.add(Target.LIGHT_VIBRANT);
        targets.add(Target.VIBRANT);
        targets.add(Target.DARK_VIBRANT);
        targets.add(Target.LIGHT_MUTED);
        targets.add(Target.MUTED);
        targets.add(Target.DARK_MUTED);

        double scaleRatio = -1;
        int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
        // Images above 12544 pixels (112 × 112) are shrunk to about that area; 400×300 = 120000
        // gives a ratio of √(12544/120000) ≈ 0.323 and, after ceil, a 130×97 copy.
        if (bitmapArea > 12544) {
            scaleRatio = Math.sqrt((double) 12544 / bitmapArea);
        }

        Bitmap scaledBitmap;
        if (scaleRatio <= 0) {
            scaledBitmap = bitmap;
        } else {
            int width = (int) Math.ceil(bitmap.getWidth() * scaleRatio);
            int height = (int) Math.ceil(bitmap.getHeight() * scaleRatio);
            // No bilinear filtering is needed, as the copy is only sampled for colours.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }

        final int scaledWidth = scaledBitmap.getWidth();
        final int scaledHeight = scaledBitmap.getHeight();

        final int[] pixels = new int[scaledWidth * scaledHeight];
        scaledBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);

        Palette.Filter[] filterArray = null;
        if (!filters.isEmpty()) {
            filterArray = filters.toArray(new Palette.Filter[filters.size()]);
        }

        // Quantizes to at most 16 colours; the filter array lets Palette's default filter drop the
        // colours it rejects.
        ColorCutQuantizer palette = new ColorCutQuantizer(pixels, 16, filterArray);

        // Only the temporary downscaled copy is recycled; the caller's bitmap stays usable.
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle();
        }

        List<Palette.Swatch> swatches = palette.mQuantizedColors;
        SparseBooleanArray mUsedColors = new SparseBooleanArray();
        SimpleArrayMap mSelectedSwatches = new ArrayMap<>();
        int size = swatches.size();
        int mDominantSwatchPopulation = Integer.MIN_VALUE;
        Palette.Swatch mDominantSwatch = null;
        // The dominant swatch is the one with the largest population; on a tie the earlier swatch
        // stays.
        for (int i = 0; i < size; ++i) {
            Palette.Swatch swatch = swatches.get(i);
            int population = swatch.getPopulation();
            if (population > mDominantSwatchPopulation) {
                mDominantSwatch = swatch;
                mDominantSwatchPopulation = population;
            }
        }

        int targetCount = targets.size();
        for (int t = 0; t < targetCount; ++t) {
            Target target = targets.get(t);

            // normalize the positive weights so they sum to one
            int weightCount = target.mWeights.length;
            float weightSum = 0.0F;
            for (int w = 0; w < weightCount; ++w) {
                float weight = target.mWeights[w];
                if (weight > 0.0F) {
                    weightSum += weight;
                }
            }
            // The weights change in place on the shared Target constants; 1, 2, 1 become 0.25,
            // 0.5, 0.25, and once they sum to one a later run divides by one and leaves them
            // unchanged. A zero sum skips the division.
            if (weightSum != 0.0F) {
                int weightCount2 = target.mWeights.length;
                for (int w = 0; w < weightCount2; ++w) {
                    float[] weights = target.mWeights;
                    if (weights[w] > 0.0F) {
                        weights[w] /= weightSum;
                    }
                }
            }

            int swatchCount = swatches.size();
            Palette.Swatch maxScoreSwatch = null;
            float maxScore = 0.0F;
            for (int s = 0; s < swatchCount; ++s) {
                Palette.Swatch swatch = swatches.get(s);
                float[] swatchHsl = swatch.getHsl();
                boolean matches;
                // Index 0 and 2 of each target array are the allowed minimum and maximum and index
                // 1 the ideal; a swatch outside either range, or one already picked by an earlier
                // target, is skipped.
                if (swatchHsl[1] >= target.mSaturationTargets[0] && swatchHsl[1] <= target.mSaturationTargets[2]
                        && swatchHsl[2] >= target.mLightnessTargets[0] && swatchHsl[2] <= target.mLightnessTargets[2]
                        && !mUsedColors.get(swatch.getRgb())) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    float[] hsl = swatch.getHsl();
                    // Population is measured against the dominant swatch, so the dominant one
                    // earns the full population weight.
                    int dominantPopulation = mDominantSwatch != null ? mDominantSwatch.getPopulation() : 1;
                    float saturationScore;
                    if (target.mWeights[0] > 0.0F) {
                        // Each term is weight × closeness; saturation 0.8 against an ideal of 1.0
                        // with weight 0.25 gives 0.25 × 0.8 = 0.2.
                        saturationScore = target.mWeights[0] * (1.0F - Math.abs(hsl[1] - target.mSaturationTargets[1]));
                    } else {
                        saturationScore = 0.0F;
                    }

                    float lightnessScore;
                    if (target.mWeights[1] > 0.0F) {
                        lightnessScore = (1.0F - Math.abs(hsl[2] - target.mLightnessTargets[1])) * target.mWeights[1];
                    } else {
                        lightnessScore = 0.0F;
                    }

                    float populationScore = target.mWeights[2] > 0.0F ? target.mWeights[2] * ((float) swatch.getPopulation() / dominantPopulation) : 0.0F;
                    float score = saturationScore + lightnessScore + populationScore;
                    // The first matching swatch is taken even with a score of zero; later ones
                    // replace it only with a strictly higher score.
                    if (maxScoreSwatch == null || score > maxScore) {
                        maxScore = score;
                        maxScoreSwatch = swatch;
                    }
                }
            }

            if (maxScoreSwatch != null) {
                // Marks the pick so later targets in the list cannot choose the same RGB.
                mUsedColors.append(maxScoreSwatch.getRgb(), true);
            }

            // A target with no matching swatch is stored with null.
            mSelectedSwatches.put(target, maxScoreSwatch);
        }

        mUsedColors.clear();

        List<Integer> colors = new ArrayList<>();
        // The result holds every quantized swatch in quantizer order, including those not chosen
        // for any target.
        for (Palette.Swatch swatch : Collections.unmodifiableList(swatches)) {
            if (swatch != null) {
                colors.add(Integer.valueOf(swatch.getRgb()));
            }
        }

        ThreadUtils.runOnMainThread(new ColorPickerDialogTask(addNotificationItemSheet, colors));
    }

    public NotificationPaletteTask(AddNotificationItemSheet sheet, Bitmap bitmap) {
        this.sheet = sheet;
        this.bitmap = bitmap;
    }
}
