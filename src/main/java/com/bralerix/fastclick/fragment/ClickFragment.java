/*
 * Runs the main auto-clicker screen. On each start it checks the overlay and accessibility
 * permissions, lets the user pick a click or scroll gesture, and starts or stops the clicker by
 * broadcasting actions. A tap on the start button passes a gate before toggling: it checks a
 * payment flag, a fixed cutoff date, an ad flag and a free flag, and may show a free dialog or a
 * login dialog instead. WeChat login gets its tokens through a broadcast, then chains HTTP calls
 * through AuthHandler by message code (2 token check, 3 refresh, 4 user info, 5 avatar bytes) and
 * stores the nickname and avatar URL in the "user_data" preferences.
 */
package com.bralerix.fastclick.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.activity.OrderActivity;
import com.bralerix.fastclick.activity.ParamActivity;
import com.bralerix.fastclick.activity.PremissActivity;
import com.bralerix.fastclick.activity.TeachingActivity;
import com.bralerix.fastclick.activity.UiActivity;
import com.bralerix.fastclick.base.BaseFragment;
import com.bralerix.fastclick.service.StatusAccessibilityService;
import com.bralerix.fastclick.widget.TabRadioButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ads.AdManager;

import util.DateUtil;
import util.HttpHelper;
import util.PrefsHelper;
import util.ServiceUtils;

import popup.LoginPopup;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every control it wires up, and also for the login popup.
 * That makes the view-id switch in onClick the single place where taps are dispatched.
 */
public class ClickFragment extends BaseFragment implements View.OnClickListener {

    public LoginPopup loginPopup;
    public TextView toggleButton, statusText;
    public IWXAPI wxApi;
    public RelativeLayout teachingLayout, premissLayout, paramLayout, uiLayout, orderLayout;
    public TabRadioButton mnclickRadio, mnscrollRadio;
    public AuthHandler authHandler;
    /**
     * authReceiver writes these token fields, and AuthHandler reads them to build its follow-up
     * requests. A refresh (message 3) overwrites all four.
     */
    public String openId, accessToken, refreshToken, authScope;
    public AdManager sdkManager;

    public boolean ready = false; // 当前准备情况
    public boolean overlayGranted = false; // 悬浮窗权限是否授予
    public boolean serviceEnabled = false; // 无障碍服务是否启用
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_click, container, false);
        setFullWidthView(view, R.id.layoutActionBar, Color.TRANSPARENT);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initViews, which runs once per created view. Once
        // the receiver is unregistered, login broadcasts no longer start the AuthHandler chain.
        context.unregisterReceiver(authReceiver);
    }

    private void initViews(View v) {

        sdkManager = AdManager.getInstance();

        // 微信登录
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        // authReceiver listens for the "getAccessToken" broadcast, which carries the WeChat
        // tokens, and starts the AuthHandler chain from it.
        IntentFilter authFilter = new IntentFilter("getAccessToken");
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits the receiver
        // to broadcasts from this app. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(authReceiver, authFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(authReceiver, authFilter);
        }
        // authReceiver uses authHandler, so the handler must exist before the first broadcast.
        // Creating it after registering is enough, because broadcasts are delivered on the main
        // thread and this method is already running there.
        authHandler = new AuthHandler();

        // 重置手势类型和开启状态
        PrefsHelper.put(context, "CLICK_DATA", "label_key", 0);
        PrefsHelper.put(context, "CLICK_DATA", "open_key", false);
        // 按钮点击
        toggleButton = v.findViewById(R.id.tv_start_stop);
        statusText = v.findViewById(R.id.tv_status);
        toggleButton.setOnClickListener(this);
        // 布局
        teachingLayout = v.findViewById(R.id.layout_teaching);
        premissLayout = v.findViewById(R.id.layout_premission);
        paramLayout = v.findViewById(R.id.layout_param);
        uiLayout = v.findViewById(R.id.layout_ui);

        mnclickRadio = v.findViewById(R.id.mnclick);
        mnscrollRadio = v.findViewById(R.id.mnscroll);

        orderLayout = v.findViewById(R.id.layout_order);
        teachingLayout.setOnClickListener(this);
        premissLayout.setOnClickListener(this);
        paramLayout.setOnClickListener(this);
        uiLayout.setOnClickListener(this);
        mnscrollRadio.setOnClickListener(this);
        mnclickRadio.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        // label_key stores the gesture: 1 for the click radio, 2 for the scroll radio, and
        // anything else for no choice. onClick writes the same codes when a radio is tapped.
        int clickType = (int) PrefsHelper.get(context, "CLICK_DATA", "label_key", 0);
        if (clickType == 1) {
            mnclickRadio.setChecked(true);
        } else if (clickType == 2) {
            mnscrollRadio.setChecked(true);
        } else {
            mnclickRadio.setChecked(false);
            mnscrollRadio.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_stop:
                // Example trace with pay_result false. Before the cutoff, the tap toggles at once.
                // After the cutoff, it toggles only if isAdShow is true. Otherwise show_free picks
                // the dialog: with its default of true the login dialog appears, and with false
                // the free dialog appears.
                if (!((boolean) PrefsHelper.get(context, "CLICK_DATA", "pay_result", false))) {
                    long curSSTime2 = System.currentTimeMillis();
                    // DateUtil parses the cutoff to seconds, and multiplying by 1000L gives
                    // milliseconds in long arithmetic for the comparison with currentTimeMillis.
                    long endTime2 = DateUtil.parseSeconds("yyyy-MM-dd","2026-10-11") * 1000L;
                    boolean show_free = (boolean) PrefsHelper.get(context, "CLICK_DATA", "show_free", true);
                    if (curSSTime2 > endTime2) {
                        if ((boolean) PrefsHelper.get(context, "CLICK_DATA", "isAdShow", false)) {
                            toggleService();
                        } else {
                            if (!show_free) {
                                showFreeDialog();
                            } else {
                                showLoginDialog();
                            }
                        }
                    } else {
                        toggleService();
                    }
                } else {
                    toggleService();

                }
                break;
            case R.id.layout_teaching:
                startActivity(new Intent(getActivity(), TeachingActivity.class));
                break;
            case R.id.layout_param:
                startActivity(new Intent(getActivity(), ParamActivity.class));
                break;
            case R.id.layout_premission:
                startActivity(new Intent(getActivity(), PremissActivity.class));
                break;
            case R.id.layout_ui:
                startActivity(new Intent(getActivity(), UiActivity.class));
                break;
            case R.id.mnclick:
                PrefsHelper.put(context, "CLICK_DATA", "label_key", 1);
                break;
            case R.id.mnscroll:
                PrefsHelper.put(context, "CLICK_DATA", "label_key", 2);
                break;
            case R.id.layout_order:
                // An empty nickname means nobody has logged in yet. loginType 1 records that a
                // successful login should continue to OrderActivity, as the runnable posted for
                // message 4 does.
                String nickname = (String) PrefsHelper.get(context, "user_data", "nickname", "");
                if (TextUtils.isEmpty(nickname)) {
                    PrefsHelper.put(context, "user_data", "loginType", 1);
                    // The popup gets this fragment as its listener, so its WeChat button lands in
                    // the tv_weixin_login case below.
                    loginPopup = new LoginPopup(getActivity(), this);
                    loginPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    loginPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // When the popup closes, the activity's background alpha is set back
                            // to 1.0.
                            loginPopup.setBackgroundAlpha(getActivity(), 1.0f);
                        }
                    });

                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
                break;

            case R.id.tv_weixin_login:
                loginPopup.dismiss();
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // The reply comes back asynchronously. authReceiver handles the tokens that
                    // the "getAccessToken" broadcast carries.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These values are read again on every start, so returning from the settings pages that
        // toggleService opens refreshes ready and the button.
        overlayGranted = Settings.canDrawOverlays(getContext());

        // 检测无障碍服务是否开启
        serviceEnabled = ServiceUtils.isAccessibilityServiceEnabled(context, StatusAccessibilityService.class);

        // 两者都满足才能显示开启按钮
        ready = overlayGranted && serviceEnabled;
        // 根据是否准备好更新按钮文字
        updateToggleState();

    }

    /**
     * The button text serves as the on/off state: "开启" means stopped, and any other text means
     * running. When ready is false, this method instead opens the settings page for the first
     * missing permission, overlay before accessibility.
     */
    public final void toggleService() {
        if (ready) {
            if (!toggleButton.getText().toString().equals("开启")) {
                // Stopping clears isAdShow, so after the cutoff the next start has to pass the ad
                // check or a dialog again unless pay_result is set.
                PrefsHelper.put(context, "CLICK_DATA", "isAdShow", false);
                getActivity().sendBroadcast(new Intent("com.bralerix.fastclick.action.clear"));
                PrefsHelper.put(getContext(), "CLICK_DATA", "open_key", false);
                toggleButton.setText("开启");
                Toast.makeText(context, "连点器已关闭", Toast.LENGTH_SHORT).show();
            } else {
                // Starting needs a chosen gesture; with neither radio checked the text stays "开启".
                // Only the start is broadcast here, because this method writes open_key only when
                // stopping.
                if ((mnclickRadio.isChecked() == false) && (mnscrollRadio.isChecked() == false)) {
                    Toast.makeText(context, "请先选择手势类型", Toast.LENGTH_SHORT).show();
                } else {
                    toggleButton.setText("关闭");
                    if (mnclickRadio.isChecked()) {
                        getActivity().sendBroadcast(new Intent("com.bralerix.fastclick.action.mnclick"));
                    } else if (mnscrollRadio.isChecked()) {
                        getActivity().sendBroadcast(new Intent("com.bralerix.fastclick.action.mnscroll"));
                    }
                }
            }
        } else {
            // 根据当前缺失的权限跳转
            if (!overlayGranted) {
                if (getActivity() != null) {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName())
                    );
                    // Request code 1001 is used for the overlay permission page and 1002 for the
                    // accessibility settings page.
                    startActivityForResult(intent, 1001);
                }
            } else {
                // 悬浮窗已授予但无障碍未启用，跳转到无障碍设置页
                startActivityForResult(
                        new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                        1002
                );
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void showLoginDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_login);
        // Outside taps cannot dismiss this dialog. Its login button opens the WeChat login popup
        // when no nickname is stored, and otherwise goes straight to OrderActivity.
        dialog.setCanceledOnTouchOutside(false);
        TextView loginButton = (TextView) dialog.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String nickname = (String) PrefsHelper.get(context, "user_data", "nickname", "");
                if (TextUtils.isEmpty(nickname)) {
                    PrefsHelper.put(context, "user_data", "loginType", 1);
                    // The ClickFragment.this::onClick reference routes the popup's taps into the
                    // same switch that the order entry reaches by passing the fragment itself.
                    loginPopup = new LoginPopup(getActivity(), ClickFragment.this::onClick);
                    loginPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    loginPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            loginPopup.setBackgroundAlpha(getActivity(), 1.0f);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
            }
        });
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public final void showFreeDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_free);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirmButton = (TextView) dialog.findViewById(R.id.free_comm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Setting show_free to true means later gated taps after the cutoff show the login
                // dialog instead of this one. The confirm then toggles the service right away.
                PrefsHelper.put(context, "CLICK_DATA", "show_free", true);
                toggleService();
            }
        });
        dialog.show();
    }

    /**
     * When ready, the button shows the switch state that the service stores in open_key: "开启" while
     * off, "关闭" while running. A red "设置" button sends the next tap to the missing permission's
     * settings.
     */
    public final void updateToggleState() {
        if (ready) {
            ready = true;
            toggleButton.setBackgroundResource(R.drawable.button_green);
            toggleButton.setText((boolean) PrefsHelper.get(context, "CLICK_DATA", "open_key", false) ? "关闭" : "开启");
            statusText.setVisibility(View.GONE);
        } else {
            ready = false;
            statusText.setVisibility(View.VISIBLE);
            toggleButton.setBackgroundResource(R.drawable.button_red);
            toggleButton.setText("设置");
        }
    }


    // 返回第一个能对该字符串无损往返编码的字符集，都不行则返回空串
    private static String detectCharset(String src) {
        // Order matters, because the first charset that round-trips wins. HttpHelper hands over the
        // body's bytes one per char, so ISO-8859-1 round-trips first and gives those bytes back. A
        // character a charset cannot encode comes back changed, so that charset is passed over.
        String[] charset = {"ISO-8859-1", "GB2312", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (String c : charset) {
            try {
                // A charset that cannot name or encode the string throws or changes it, so the
                // empty catch just moves on to the next entry.
                if (src.equals(new String(src.getBytes(c), c))) {
                    return c;
                }
            } catch (Exception e) {

            }
        }
        return "";
    }

    public BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openId = intent.getStringExtra("openId");
            accessToken = intent.getStringExtra("accessToken");
            refreshToken = intent.getStringExtra("refreshToken");
            authScope = intent.getStringExtra("scope");
            // A token or openid that is missing cannot be checked, so message 90 only writes a log
            // line.
            if ((accessToken == null) || (openId == null)) {
                authHandler.sendEmptyMessage(90);
            } else {
                // Code 2 sends the token check result to AuthHandler's first branch, which reads
                // the response body from the "result" key.
                HttpHelper.request(authHandler, String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId), 2);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public class AuthHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            try {
                if (what == 2) {
                    JSONObject json = new JSONObject(bundle.getString("result"));
                    // getInt throws when errcode is absent, and the chain then stops in the
                    // JSONException catch.
                    int errCode = json.getInt("errcode");
                    Log.e("ClickFragment", "errcode = " + errCode);
                    if (errCode == 0) {
                        HttpHelper.request(authHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                    } else {
                        HttpHelper.request(authHandler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_REFRESH_APP_ID", refreshToken), 3);
                    }
                } else if (what == 3) {
                    JSONObject json = new JSONObject(bundle.getString("result"));
                    // The refreshed values replace the fields, so the userinfo call below uses the
                    // new token.
                    openId = json.getString("openid");
                    accessToken = json.getString("access_token");
                    refreshToken = json.getString("refresh_token");
                    authScope = json.getString("scope");
                    HttpHelper.request(authHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                } else if (what == 4) {
                    JSONObject json = new JSONObject(bundle.getString("result"));
                    Log.e("ClickFragment", "json = " + json);
                    String imageUrl = json.getString("headimgurl");
                    // The avatar URL is saved before the nickname step. If that step fails, the
                    // URL stays stored but no nickname is, so the order entry still asks for
                    // login.
                    PrefsHelper.put(context, "user_data", "headimgurl", imageUrl);
                    HttpHelper.downloadBytes(authHandler, imageUrl, 5);
                    String charset = detectCharset(json.getString("nickname"));
                    // Example: a nickname "é" sent as UTF-8 bytes C3 A9 arrives as the two chars
                    // "Ã©". ISO-8859-1 round-trips it and gives back C3 A9, and decoding those
                    // bytes as UTF-8 yields "é".
                    String nickname = new String(json.getString("nickname").getBytes(charset), "utf-8");
                    PrefsHelper.put(context, "user_data", "nickname", nickname);
                    // Posting runs the navigation on a later pass of the main looper, after the
                    // nickname is stored. Only loginType 1, set when login started from the order
                    // entry or the login dialog, continues to OrderActivity.
                    authHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int loginType = (int) PrefsHelper.get(context, "user_data", "loginType", 0);
                            if (loginType == 1) {
                                startActivity(new Intent(getActivity(), OrderActivity.class));
                            }
                        }
                    });
                } else if (what == 5) {
                    // Message 5 carries the avatar bytes under "imgdata". A null array is skipped
                    // before decoding.
                    byte[] datas = bundle.getByteArray("imgdata");
                    if (datas != null) {
                        BitmapFactory.decodeByteArray(datas, 0, datas.length);
                    }
                } else if (what == 90) {
                    Log.e("ClickFragment", "code未获取");
                }
            } catch (JSONException e) {

            } catch (UnsupportedEncodingException e) {

            }
        }
    }
}
