/*
 * Shows a full-width popup inflated from popup_login whose login button click goes to the caller's
 * listener. It is focusable and closes on outside touches. Showing it through showAtLocation also
 * dims the activity window to half alpha, and this class never restores that value.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralerix.fastclick.R;

/**
 * 登录弹窗：微信登录按钮（R.id.tv_weixin_login）的点击交给调用方的 listener。
 * 显示时背景变暗，调用方在 dismiss 时恢复 1.0。
 */
public class LoginPopup extends PopupWindow {

    public Activity activity;
    public View contentView;

    public LoginPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_login, null);
        contentView.findViewById(R.id.tv_weixin_login).setOnClickListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // while the transparent color keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show method dims the window; showAsDropDown is not overridden and does not
        // dim.
        setBackgroundAlpha(activity, 0.5f);
    }

    // 设置界面背后窗口的透明度
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
