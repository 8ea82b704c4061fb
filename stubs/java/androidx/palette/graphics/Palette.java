// Stand-in for androidx palette's Palette: its DEFAULT_FILTER, the Filter type and the Swatch
// type.
package androidx.palette.graphics;

/**
 * DEFAULT_FILTER's skin-tone cut here covers hue 10 to 40 with saturation under 0.8, while
 * androidx's ends at hue 37 and drops saturations up to 0.82.
 */
public final class Palette {
    // Keeps colours out of a palette: near black, near white, and dull skin/brown tones.
    public static final Filter DEFAULT_FILTER = (rgb, hsl) -> hsl[2] > 0.05f && hsl[2] < 0.95f
            && !(hsl[0] >= 10f && hsl[0] <= 40f && hsl[1] < 0.8f);

    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    // One colour of a palette (opaque ARGB) with the number of pixels it stands for.
    public static final class Swatch {
        private final int mRgb;
        private final int mPopulation;
        public float[] hsl;

        public Swatch(int rgb, int population) {
            this.mRgb = rgb;
            this.mPopulation = population;
        }

        public int getRgb() {
            return mRgb;
        }

        public int getPopulation() {
            return mPopulation;
        }

        // Hue in degrees [0, 360), saturation and lightness in [0, 1].
        public float[] getHsl() {
            if (hsl == null) {
                hsl = hsl(mRgb);
            }
            return hsl;
        }

        public static float[] hsl(int rgb) {
            float red = ((rgb >> 16) & 0xff) / 255f;
            float green = ((rgb >> 8) & 0xff) / 255f;
            float blue = (rgb & 0xff) / 255f;
            float max = Math.max(red, Math.max(green, blue));
            float min = Math.min(red, Math.min(green, blue));
            float chroma = max - min;
            float lightness = (max + min) / 2f;
            if (chroma == 0f) {
                return new float[] {0f, 0f, lightness};
            }
            float hue;
            if (max == red) {
                hue = ((green - blue) / chroma) % 6f;
            } else if (max == green) {
                hue = (blue - red) / chroma + 2f;
            } else {
                hue = (red - green) / chroma + 4f;
            }
            hue = (hue * 60f + 360f) % 360f;
            float saturation = chroma / (1f - Math.abs(2f * lightness - 1f));
            return new float[] {hue, Math.min(saturation, 1f), lightness};
        }
    }
}
