// Stand-in for androidx palette's Target (shrunk name c.r.a.c_2): the six standard targets, each with
// saturation (a) and lightness (b) as {min, target, max} and score weights (c) for saturation,
// lightness and population.
package c.r.a;

public final class c_2 {
    public static final c_2 d = new c_2(vibrant(), light());
    public static final c_2 e = new c_2(vibrant(), normal());
    public static final c_2 f = new c_2(vibrant(), dark());
    public static final c_2 g = new c_2(muted(), light());
    public static final c_2 h = new c_2(muted(), normal());
    public static final c_2 i = new c_2(muted(), dark());

    public final float[] a;
    public final float[] b;
    public final float[] c = {0.24f, 0.52f, 0.24f};

    public c_2(float[] saturation, float[] lightness) {
        this.a = saturation;
        this.b = lightness;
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
