package app.ui;

/**
 * Three consecutive resource IDs. The fields are non-final and can be reassigned.
 */
public abstract class StyleRes {
    public static int resourceA = 2131623936;
    public static int resourceB = 2131623937;
    public static int resourceC = 2131623938;
}
