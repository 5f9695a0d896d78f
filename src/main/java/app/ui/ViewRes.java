/*
 * Public static int fields that any code can reassign, of two kinds. resourceUpper and
 * resourceLower fields hold fixed literal numbers. The named fields copy values from the generated
 * R.id class when ViewRes is first initialized. The literal fields keep their numbers whatever R
 * holds, while the copied ones follow R. Several names differ from the ids they copy, and two
 * fields share one id, so check the right-hand side rather than the field name.
 */
package app.ui;

import com.bralerix.fastclick.R;

public abstract class ViewRes {
    /**
     * resourceUpperA to resourceUpperZ are not evenly spaced. resourceUpperA is 2131230962 and
     * resourceUpperB is 2131230968, and later values jump, as from resourceUpperO's 2131230981 to
     * resourceUpperP's 2131230983, so no value can be derived from its neighbour.
     */
    public static  int resourceUpperA = 2131230962;
    public static  int resourceUpperB = 2131230968;
    public static  int resourceUpperC = 2131230969;
    public static  int resourceUpperD = 2131230970;
    public static  int resourceUpperE = 2131230971;
    public static  int resourceUpperF = 2131230972;
    public static  int resourceUpperG = 2131230973;
    public static  int resourceUpperH = 2131230974;
    public static  int resourceUpperI = 2131230975;
    public static  int resourceUpperJ = 2131230976;
    public static  int resourceUpperK = 2131230977;
    public static  int resourceUpperL = 2131230978;
    public static  int resourceUpperM = 2131230979;
    public static  int resourceUpperN = 2131230980;
    public static  int resourceUpperO = 2131230981;
    public static  int resourceUpperP = 2131230983;
    public static  int resourceUpperQ = 2131230984;
    public static  int resourceUpperR = 2131230986;
    public static  int resourceUpperS = 2131230988;
    public static  int resourceUpperT = 2131230989;
    public static  int resourceUpperU = 2131230990;
    public static  int resourceUpperV = 2131230991;
    public static  int resourceUpperW = 2131230992;
    public static  int resourceUpperX = 2131230995;
    public static  int resourceUpperY = 2131231029;
    public static  int resourceUpperZ = 2131231041;

    /**
     * Despite the letter order, every value from resourceLowerA to resourceLowerZ is below
     * resourceUpperA: resourceLowerZ is 2131230961 and resourceUpperA is 2131230962.
     */
    public static  int resourceLowerA = 2131230792;
    public static  int resourceLowerB = 2131230793;

    public static  int resourceLowerC = 2131230794;


    public static  int resourceLowerD = 2131230812;


    public static  int resourceLowerE = 2131230835;

    public static  int resourceLowerF = 2131230865;

    public static  int resourceLowerG = 2131230866;
    public static  int resourceLowerH = 2131230869;
    public static  int resourceLowerI = 2131230874;
    public static  int resourceLowerJ = 2131230875;
    public static  int resourceLowerK = 2131230876;
    public static  int resourceLowerL = 2131230879;
    public static  int resourceLowerM = 2131230883;
    public static  int resourceLowerN = 2131230884;
    public static  int resourceLowerO = 2131230894;
    public static  int resourceLowerP = 2131230895;
    public static  int resourceLowerQ = 2131230952;
    public static  int resourceLowerR = 2131230953;
    public static  int resourceLowerS = 2131230954;
    public static  int resourceLowerT = 2131230955;
    public static  int resourceLowerU = 2131230956;
    public static  int resourceLowerV = 2131230957;
    public static  int resourceLowerW = 2131230958;
    public static  int resourceLowerX = 2131230959;
    public static  int resourceLowerY = 2131230960;
    public static  int resourceLowerZ = 2131230961;
    /**
     * The suffixed names continue past Z, first resourceLowerA0 to resourceLowerZ0, then
     * resourceUpperA0 to resourceUpperG0. Their values span 2131231094 to 2131231138, with gaps
     * such as resourceLowerF0's 2131231099 to resourceLowerG0's 2131231102.
     */
    public static  int resourceLowerA0 = 2131231094;
    public static  int resourceLowerB0 = 2131231095;
    public static  int resourceLowerC0 = 2131231096;
    public static  int resourceLowerD0 = 2131231097;
    public static  int resourceLowerE0 = 2131231098;
    public static  int resourceLowerF0 = 2131231099;
    public static  int resourceLowerG0 = 2131231102;
    public static  int resourceLowerH0 = 2131231104;
    public static  int resourceLowerI0 = 2131231105;
    public static  int resourceLowerJ0 = 2131231106;
    public static  int resourceLowerK0 = 2131231107;
    public static  int resourceLowerL0 = 2131231108;
    public static  int resourceLowerM0 = 2131231109;
    public static  int resourceLowerN0 = 2131231110;
    public static  int resourceLowerO0 = 2131231111;
    public static  int resourceLowerP0 = 2131231112;
    public static  int resourceLowerQ0 = 2131231113;
    public static  int resourceLowerR0 = 2131231114;
    public static  int resourceLowerS0 = 2131231115;
    public static  int resourceLowerT0 = 2131231116;
    public static  int resourceLowerU0 = 2131231117;
    public static  int resourceLowerV0 = 2131231118;
    public static  int resourceLowerW0 = 2131231119;
    public static  int resourceLowerX0 = 2131231120;
    public static  int resourceLowerY0 = 2131231121;
    public static  int resourceLowerZ0 = 2131231122;
    public static  int resourceUpperA0 = 2131231123;
    public static  int resourceUpperB0 = 2131231124;
    public static  int resourceUpperC0 = 2131231125;
    public static  int resourceUpperD0 = 2131231127;
    public static  int resourceUpperE0 = 2131231128;
    public static  int resourceUpperF0 = 2131231129;
    public static  int resourceUpperG0 = 2131231138;


    /**
     * From here each field copies an R.id value, named either after the id itself or with a
     * camel-case rename, as headerView for header_view.
     */
    public static int fl_ad = R.id.fl_ad;
    public static int headerView = R.id.header_view;
    public static int parent_view = R.id.parent_view;
    public static int ll_top = R.id.ll_top;
    public static int iv_back = R.id.iv_back;
    public static int likeLayout = R.id.like_layout;
    public static int commentLayout = R.id.comment_layout;
    public static int followLayout = R.id.follow_layout;
    public static int liveLayout = R.id.live_layout;
    public static int generalLayout = R.id.general_layout;
    public static int surfaceView = R.id.surface_view;
    /**
     * This playIcon is a view id, not the drawable copied by AnimRes.playIcon.
     */
    public static int playIcon = R.id.play_icon;
    public static int coverIcon = R.id.cover_icon;
    public static int descriptionText = R.id.description_text;
    /**
     * The name does not match the id it copies: confirmButton holds R.id.tv_login.
     */
    public static int confirmButton = R.id.tv_login;
    /**
     * wechatLoginButton and wechat_btn both copy R.id.tv_weixin_login, so either one finds the
     * same view.
     */
    public static int wechatLoginButton = R.id.tv_weixin_login;
    public static int wechat_btn = R.id.tv_weixin_login;
    public static int rl_privacy = R.id.rl_privacy;
    public static int rl_set_common = R.id.rl_set_common;
    public static int tv_policy = R.id.tv_policy;
    public static int tv_privacy_agreement = R.id.tv_privacy_agreement;
    public static int rl_set_account = R.id.rl_set_account;
    public static int tv_nick_name = R.id.tv_nick_name;
    public static int iv_headurl_pic = R.id.iv_headurl_pic;
    public static int rl_order = R.id.rl_order;
    public static int iv_vip = R.id.iv_vip;
    public static int tv_mine_type = R.id.tv_mine_type;
    public static int tv_mine = R.id.tv_mine;
    public static int tv_email = R.id.tv_email;
    public static int tv_mine_setting = R.id.tv_mine_setting;
    public static int tv_unbind = R.id.tv_unbind;
    public static int rl_clear_cache = R.id.rl_clear_cache;
    public static int rl_vip = R.id.rl_vip;
    public static int tv_logout_account = R.id.tv_logout_account;
    public static int tv_logout = R.id.tv_logout;
    public static int tv_click_pic1 = R.id.tv_click_pic1;
    public static int tv_click_pic2 = R.id.tv_click_pic2;
    public static int tv_click_pic3 = R.id.tv_click_pic3;
    public static int tv_home_pic1 = R.id.tv_home_pic1;
    public static int tv_home_pic2 = R.id.tv_home_pic2;
    public static int tv_home_pic3 = R.id.tv_home_pic3;
    public static int tv_save = R.id.tv_save;
    public static int tv_title = R.id.tv_title;
    public static int tv_hidden = R.id.tv_hidden;
    public static int webView = R.id.web_view;
    public static int icon = R.id.icon;
    public static int title = R.id.title;
    public static int iv_paystatus = R.id.iv_paystatus;
    public static int tv_paystatus = R.id.tv_paystatus;
}
