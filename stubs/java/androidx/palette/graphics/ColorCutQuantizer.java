// Stand-in for androidx palette's ColorCutQuantizer: reduces pixels to at most maxColors swatches
// (field mQuantizedColors) by median cut over a 5-bit-per-channel histogram, leaving out colours the
// filters refuse.
package androidx.palette.graphics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

public final class ColorCutQuantizer {
    public final List<Palette.Swatch> mQuantizedColors = new ArrayList<>();
    public final Palette.Filter[] filters;
    public final int[] histogram = new int[1 << 15];

    public ColorCutQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;
        for (int pixel : pixels) {
            histogram[((pixel >> 19) & 31) << 10 | ((pixel >> 11) & 31) << 5 | ((pixel >> 3) & 31)]++;
        }
        int[] colors = new int[histogram.length];
        int count = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && allowed(expand(color))) {
                colors[count++] = color;
            }
        }
        if (count <= maxColors) {
            for (int index = 0; index < count; index++) {
                mQuantizedColors.add(new Palette.Swatch(expand(colors[index]), histogram[colors[index]]));
            }
            return;
        }
        // The box of the largest colour volume is split next; a box of one colour has volume 1, so
        // when the largest cannot split, none can.
        PriorityQueue<Box> boxes = new PriorityQueue<>((x, y) -> y.volume - x.volume);
        boxes.add(new Box(colors, 0, count - 1));
        while (boxes.size() < maxColors && boxes.peek().upper > boxes.peek().lower) {
            Box box = boxes.poll();
            int middle = box.splitPoint();
            boxes.add(new Box(colors, box.lower, middle));
            boxes.add(new Box(colors, middle + 1, box.upper));
        }
        for (Box box : boxes) {
            Palette.Swatch swatch = box.average();
            if (allowed(swatch.getRgb())) {
                mQuantizedColors.add(swatch);
            }
        }
    }

    // A 15-bit colour (5 bits each of red, green, blue) as opaque ARGB.
    public static int expand(int color) {
        int red = (color >> 10) & 31;
        int green = (color >> 5) & 31;
        int blue = color & 31;
        // Each channel's five bits are repeated into the low bits, so 31 becomes 255; the library
        // only shifts left, so its 31 becomes 248.
        return 0xff000000 | ((red << 3) | (red >> 2)) << 16 | ((green << 3) | (green >> 2)) << 8 | ((blue << 3) | (blue >> 2));
    }

    public boolean allowed(int rgb) {
        if (filters != null) {
            float[] hsl = Palette.Swatch.hsl(rgb);
            for (Palette.Filter filter : filters) {
                if (!filter.isAllowed(rgb, hsl)) {
                    return false;
                }
            }
        }
        return true;
    }

    // The colours colors[lower..upper] with their bounds per channel.
    public final class Box {
        public final int[] colors;
        public final int lower;
        public final int upper;
        public final int[] min = {31, 31, 31};
        public final int[] max = {0, 0, 0};
        public final int volume;

        public Box(int[] colors, int lower, int upper) {
            this.colors = colors;
            this.lower = lower;
            this.upper = upper;
            for (int index = lower; index <= upper; index++) {
                for (int channel = 0; channel < 3; channel++) {
                    int value = (colors[index] >> (10 - 5 * channel)) & 31;
                    min[channel] = Math.min(min[channel], value);
                    max[channel] = Math.max(max[channel], value);
                }
            }
            volume = (max[0] - min[0] + 1) * (max[1] - min[1] + 1) * (max[2] - min[2] + 1);
        }

        // Sorts the box by its widest channel and returns the last index of the lower half, where
        // the population first reaches half the box's.
        public int splitPoint() {
            int channel = 0;
            for (int other = 1; other < 3; other++) {
                if (max[other] - min[other] > max[channel] - min[channel]) {
                    channel = other;
                }
            }
            int shift = 10 - 5 * channel;
            for (int index = lower; index <= upper; index++) {
                colors[index] |= ((colors[index] >> shift) & 31) << 15;
            }
            Arrays.sort(colors, lower, upper + 1);
            int population = 0;
            for (int index = lower; index <= upper; index++) {
                colors[index] &= 0x7fff;
                population += histogram[colors[index]];
            }
            int sum = 0;
            for (int index = lower; index < upper; index++) {
                sum += histogram[colors[index]];
                // With population 5 a running sum of 3 is needed here; the library compares
                // against population / 2, so 2 already ends the lower half.
                if (sum * 2 >= population) {
                    return index;
                }
            }
            return upper - 1;
        }

        public Palette.Swatch average() {
            long red = 0;
            long green = 0;
            long blue = 0;
            int population = 0;
            for (int index = lower; index <= upper; index++) {
                int rgb = expand(colors[index]);
                int weight = histogram[colors[index]];
                // The mean is of the expanded 8-bit values; the library averages the 5-bit values,
                // rounds, then expands, so its channels are always multiples of 8.
                red += (long) ((rgb >> 16) & 0xff) * weight;
                green += (long) ((rgb >> 8) & 0xff) * weight;
                blue += (long) (rgb & 0xff) * weight;
                population += weight;
            }
            return new Palette.Swatch(0xff000000 | (int) Math.round((double) red / population) << 16
                    | (int) Math.round((double) green / population) << 8 | (int) Math.round((double) blue / population), population);
        }
    }
}
