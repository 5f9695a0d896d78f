/*
 * Five reassignable static int fields holding consecutive literal numbers, 2131689518 through
 * 2131689522.
 */
package app.ui;

public abstract class ColorRes {
    public static int resourceA = 2131689518;
    public static int resourceB = 2131689519;
    public static int resourceC = 2131689520;
    public static int resourceD = 2131689521;
    public static int resourceE = 2131689522;


}
