// Stand-in for androidx palette's Target: the six standard targets, each with saturation
// (mSaturationTargets) and lightness (mLightnessTargets) as {min, target, max} and score weights
// (mWeights) for saturation, lightness and population.
package androidx.palette.graphics;

/**
 * There is no exclusive flag here. Androidx targets are exclusive by default, so a palette gives
 * any one swatch to at most one of them.
 */
public final class Target {
    public static final Target LIGHT_VIBRANT = new Target(vibrant(), light());
    public static final Target VIBRANT = new Target(vibrant(), normal());
    public static final Target DARK_VIBRANT = new Target(vibrant(), dark());
    public static final Target LIGHT_MUTED = new Target(muted(), light());
    public static final Target MUTED = new Target(muted(), normal());
    public static final Target DARK_MUTED = new Target(muted(), dark());

    public final float[] mSaturationTargets;
    public final float[] mLightnessTargets;
    public final float[] mWeights = {0.24f, 0.52f, 0.24f};

    public Target(float[] saturation, float[] lightness) {
        this.mSaturationTargets = saturation;
        this.mLightnessTargets = lightness;
    }

    public static float[] vibrant() {
        return new float[] {0.35f, 1f, 1f};
    }

    public static float[] muted() {
        return new float[] {0f, 0.3f, 0.4f};
    }

    public static float[] light() {
        return new float[] {0.55f, 0.74f, 1f};
    }

    public static float[] normal() {
        return new float[] {0.3f, 0.5f, 0.7f};
    }

    public static float[] dark() {
        return new float[] {0f, 0.26f, 0.45f};
    }
}
