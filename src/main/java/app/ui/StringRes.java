package app.ui;

/**
 * Two IDs that are not consecutive. Each must be read by its name.
 */
public abstract class StringRes {
    public static int resourceA = 2131755231;
    public static int resourceB = 2131755708;
}
