package app.ui3;

public class Constants {
    /**
     * This is a compile-time constant, so its uses are copied into the calling classes.
     */
    public static final int ZERO = 0;

}
