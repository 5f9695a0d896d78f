/*
 * Static int fields: the first group holds fixed literal numbers, and the last four copy values
 * from the generated R.drawable class. All are public and non-final, so any code can reassign
 * them.
 */
package app.ui;

import com.bralerix.fastclick.R;

public abstract class AnimRes {
    /**
     * The literals are not consecutive: resourceA is 2131492869 and resourceB is 2131492874, so no
     * value can be derived from its neighbour.
     */
    public static int resourceA = 2131492869;
    public static int resourceB = 2131492874;
    public static int resourceC = 2131492877;
    public static int resourceD = 2131492878;
    public static int resourceE = 2131492884;
    public static int resourceF = 2131492890;

    public static int resourceG = 2131492893;
    public static int resourceH = 2131492894;
    public static int resourceI = 2131492895;

    public static int resourceJ = 2131492902;
    public static int resourceK = 2131492903;
    public static int resourceL = 2131492904;
    public static int resourceM = 2131492905;
    public static int resourceN = 2131492907;


    public static int resourceO = 2131492917;
    public static int resourceP = 2131492918;
    public static int resourceQ = 2131492923;
    public static int resourceR = 2131492924;
    public static int resourceS = 2131492925;
    public static int resourceT = 2131492926;
    public static int resourceU = 2131492927;
    public static int resourceV = 2131492928;
    public static int resourceW = 2131492936;


    public static int ic_avatar_default = R.drawable.ic_avatar_default;
    public static int ic_pay_fail = R.drawable.ic_pay_fail;
    public static int ic_pay_success = R.drawable.ic_pay_success;
    /**
     * This playIcon copies a drawable, unlike ViewRes.playIcon, which copies a view id.
     */
    public static int playIcon = R.drawable.ic_play;
}
