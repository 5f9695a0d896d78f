/*
 * Static int fields of two kinds. Three upper and twenty-six lower fields hold fixed literal
 * numbers. The named fields at the end copy values from the generated R.layout class when the
 * class is initialized. All are public and non-final, so a write anywhere changes the value every
 * reader sees.
 */
package app.ui;

import com.bralerix.fastclick.R;

public abstract class LayoutRes {

    public static int resourceUpperA = 2131427401;
    public static int resourceUpperB = 2131427436;
    public static int resourceUpperC = 2131427455;

    /**
     * resourceLowerA to resourceLowerM run consecutively from 2131427356 to 2131427368. After that
     * the values skip, as from resourceLowerM's 2131427368 to resourceLowerN's 2131427385.
     */
    public static int resourceLowerA = 2131427356;
    public static int resourceLowerB = 2131427357;
    public static int resourceLowerC = 2131427358;
    public static int resourceLowerD = 2131427359;
    public static int resourceLowerE = 2131427360;
    public static int resourceLowerF = 2131427361;
    public static int resourceLowerG = 2131427362;
    public static int resourceLowerH = 2131427363;
    public static int resourceLowerI = 2131427364;
    public static int resourceLowerJ = 2131427365;
    public static int resourceLowerK = 2131427366;
    public static int resourceLowerL = 2131427367;
    public static int resourceLowerM = 2131427368;
    public static int resourceLowerN = 2131427385;
    public static int resourceLowerO = 2131427387;
    public static int resourceLowerP = 2131427388;
    public static int resourceLowerQ = 2131427389;
    public static int resourceLowerR = 2131427391;
    public static int resourceLowerS = 2131427392;
    public static int resourceLowerT = 2131427393;
    public static int resourceLowerU = 2131427394;
    public static int resourceLowerV = 2131427395;
    public static int resourceLowerW = 2131427396;
    public static int resourceLowerX = 2131427397;
    public static int resourceLowerY = 2131427398;
    public static int resourceLowerZ = 2131427399;


    /**
     * These take whatever values R.layout holds when the class is built, so they follow resource
     * changes, while the literal fields above keep their numbers.
     */
    public static int activity_splash = R.layout.activity_splash;
    public static int activity_setting = R.layout.activity_setting;
    public static int activity_teaching = R.layout.activity_teaching;
    public static int activity_ui = R.layout.activity_ui;
    public static int activity_web_view = R.layout.activity_web_view;
    public static int activity_alipay_result = R.layout.activity_alipay_result;
    /**
     * Field names do not always match the layout names: fragmentDy copies fragment_dy and
     * loginDialog copies dialog_login.
     */
    public static int fragmentDy = R.layout.fragment_dy;
    public static int fragmentHelp = R.layout.fragment_help;
    public static int fragment_about = R.layout.fragment_about;
    public static int hor_item_floatball_vip = R.layout.hor_item_floatball_vip;
    public static int loginDialog = R.layout.dialog_login;
}
