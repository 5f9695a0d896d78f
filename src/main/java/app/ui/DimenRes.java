/*
 * Four reassignable static int fields holding fixed literal numbers that are not consecutive.
 */
package app.ui;

public abstract class DimenRes {
    public static int resourceLowerA = 2131165287;
    public static int resourceLowerB = 2131165288;
    public static int resourceLowerC = 2131165362;
    public static int resourceLowerD = 2131165365;
}
