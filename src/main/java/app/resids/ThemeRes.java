/*
 * Three reassignable static int fields holding fixed literal numbers.
 */
package app.resids;

public abstract class ThemeRes {
    public  static int primaryResId = 2131689499;
    public static int secondaryResId = 2131689500;
    public static int tertiaryResId = 2131689501;
}
