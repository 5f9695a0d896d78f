/*
 * Runs the account screen: onStart fills nickname, avatar and membership state from preferences,
 * and onClick routes taps to web pages, help, settings, orders, clipboard copy, WeChat login and
 * account unbinding. Login is a chain. A tap with no stored nickname opens LoginPopup, its WeChat
 * button sends an SDK auth request, and authReceiver takes the tokens from the "getAccessToken"
 * broadcast. AuthHandler then moves by message code: 2 checks the token, 3 refreshes it, 4 fetches
 * and stores the profile, 5 shows the avatar bytes. The loginType preference, set by the tap that
 * started login, decides whether a successful login continues to OrderActivity. The receiver is
 * registered in initViews and unregistered in onDestroyView, so the two stay paired.
 */
package com.bralerix.fastclick.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.bralerix.fastclick.activity.HelpActivity;
import com.bralerix.fastclick.activity.OrderActivity;
import com.bralerix.fastclick.activity.SettingActivity;
import com.bralerix.fastclick.activity.WebViewActivity;
import com.bralerix.fastclick.base.BaseFragment;
import com.bralerix.fastclick.widget.RoundAngleImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.AnimRes;
import app.ui.LayoutRes;
import app.ui.ViewRes;

import java.io.UnsupportedEncodingException;

import util.HttpHelper;
import util.PrefsHelper;

import dialog.ConfirmDialog;
import popup.LoginPopup;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public RoundAngleImageView avatarImage;
    public TextView nicknameText;
    public ImageView memberBadge;
    public TextView memberTypeText;
    public TextView memberText;
    public TextView emailText;
    public TextView policyText;
    public TextView privacyText;

    public RelativeLayout loginLayout;
    public RelativeLayout settingLayout;
    public RelativeLayout orderLayout;
    public RelativeLayout helpLayout;
    public RelativeLayout privacyLayout;

    public LoginPopup loginPopup;

    public IWXAPI wxApi;
    public AuthHandler authHandler;
    /**
     * These four values are shared between authReceiver and AuthHandler. A refresh (code 3)
     * overwrites them so that the following profile request uses the new token.
     */
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String scope;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_about, container, false);
        // The parent_view element of fragment_about must be a TextView, because the helper casts
        // it to one.
        setFullWidthView(view, ViewRes.parent_view, Color.TRANSPARENT);

        initViews(view);

        return view;
    }

    public final void initViews(View view) {

        // The app id given here must match the appid sent in the token refresh request in
        // AuthHandler.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        // Built on the main thread, so every message HttpHelper sends to it, and every Runnable
        // posted to it, runs on the main thread.
        authHandler = new AuthHandler();

        privacyLayout = (RelativeLayout) view.findViewById(ViewRes.rl_privacy);
        helpLayout = (RelativeLayout) view.findViewById(ViewRes.rl_set_common);
        policyText = (TextView) view.findViewById(ViewRes.tv_policy);
        privacyText = (TextView) view.findViewById(ViewRes.tv_privacy_agreement);
        loginLayout = (RelativeLayout) view.findViewById(ViewRes.rl_set_account);
        nicknameText = (TextView) view.findViewById(ViewRes.tv_nick_name);
        avatarImage = (RoundAngleImageView) view.findViewById(ViewRes.iv_headurl_pic);
        orderLayout = (RelativeLayout) view.findViewById(ViewRes.rl_order);
        memberBadge = (ImageView) view.findViewById(ViewRes.iv_vip);
        memberTypeText = (TextView) view.findViewById(ViewRes.tv_mine_type);
        memberText = (TextView) view.findViewById(ViewRes.tv_mine);
        emailText = (TextView) view.findViewById(ViewRes.tv_email);
        settingLayout = (RelativeLayout) view.findViewById(ViewRes.tv_mine_setting);
        settingLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        policyText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);

        // As in ClickFragment, RECEIVER_NOT_EXPORTED keeps this token broadcast to senders inside
        // the app.
        IntentFilter authFilter = new IntentFilter("getAccessToken");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(authReceiver, authFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(authReceiver, authFilter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews. Each onCreateView registers again, so without
        // this a receiver would pile up for every view that is created.
        context.unregisterReceiver(authReceiver);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Read once per tap; an empty nickname is how every branch recognises a logged-out user.
        String nickname = (String) PrefsHelper.get(context, "user_data", "nickname", "");

        if (id == ViewRes.tv_privacy_agreement) {

            // WebViewActivity receives the type, url and title as extras.
            Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
            webIntent.putExtra("type", 1);
            webIntent.putExtra("url", "https://www.policy.example/privacy.html");
            webIntent.putExtra("title", "隐私协议");
            startActivity(webIntent);

        } else if (id == ViewRes.tv_policy) {

            Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
            webIntent.putExtra("type", 1);
            webIntent.putExtra("url", "file:///android_asset/yh.html");
            webIntent.putExtra("title", "服务政策");
            startActivity(webIntent);

        } else if (id == ViewRes.rl_set_common) {
            startActivity(new Intent(activity, HelpActivity.class));

        } else if (id == ViewRes.tv_email) {

            // Uses the older android.text.ClipboardManager; setText replaces the clipboard
            // contents with the support address.
            ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            cm.setText("contact@support.example");
            Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();

        } else if (id == ViewRes.tv_mine_setting) {

            // Settings need a logged-in user; otherwise the login popup opens over the whole
            // window, and its dismiss listener restores the dimmed background alpha.
            if (TextUtils.isEmpty(nickname)) {
                loginPopup = new LoginPopup(getActivity(), this);
                loginPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                loginPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        loginPopup.setBackgroundAlpha(getActivity(), 1f);
                    }
                });
            } else {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }

        } else if (id == ViewRes.rl_set_account) {

            // loginType 0 means a login started here stays on this screen; the order branch stores
            // 1 so that a successful login opens OrderActivity.
            PrefsHelper.put(context, "user_data", "loginType", 0);
            Log.e("devlog", "nickname = " + nickname);

            if (TextUtils.isEmpty(nickname)) {
                loginPopup = new LoginPopup(getActivity(), this);
                loginPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                loginPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        loginPopup.setBackgroundAlpha(getActivity(), 1f);
                    }
                });
            } else {
                Toast.makeText(context, "已登录账号：" + nickname, Toast.LENGTH_SHORT).show();
            }

        } else if (id == ViewRes.wechat_btn) {

            // wechat_btn belongs to LoginPopup, which gets this fragment as its click listener, so
            // loginPopup has been created by one of the branches that show it.
            loginPopup.dismiss();

            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                // The snsapi_userinfo scope asks for profile access, which the later userinfo
                // request depends on. The result reaches this fragment only through the
                // getAccessToken broadcast handled by authReceiver.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            }

        } else if (id == ViewRes.rl_order) {

            // The label set in onStart stands in for membership state: "开通会员" is shown only while
            // pay_result is false, so a tap here does nothing for members.
            String payType = memberText.getText().toString();

            if ("开通会员".equals(payType)) {

                PrefsHelper.put(context, "user_data", "loginType", 1);

                String nickName = (String) PrefsHelper.get(context, "user_data", "nickname", "");

                if (TextUtils.isEmpty(nickName)) {

                    loginPopup = new LoginPopup(getActivity(), this);
                    loginPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    loginPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            loginPopup.setBackgroundAlpha(getActivity(), 1f);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }

            }

        } else if (id == ViewRes.tv_unbind) {

            // Confirming clears the stored nickname and avatar URL, which onStart and onClick then
            // treat as logged out.
            new ConfirmDialog(context, new ConfirmDialog.Listener() {
                @Override
                public void onConfirm(Dialog dialog) {

                    wxApi.unregisterApp();
                    PrefsHelper.put(context, "user_data", "nickname", "");
                    PrefsHelper.put(context, "user_data", "headimgurl", "");
                    nicknameText.setText("未登录");
                    avatarImage.setImageResource(AnimRes.ic_avatar_default);
                    Toast.makeText(context, "账号已注销", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            }).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("devlog", "onStart");

        // onStart reloads everything from preferences whenever the fragment becomes visible, so
        // changes made on other screens, such as a payment result, appear on return.
        String nickname = (String) PrefsHelper.get(context, "user_data", "nickname", "");

        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
        } else {
            nicknameText.setText("未登录");
        }

        String imgUrl = (String) PrefsHelper.get(context, "user_data", "headimgurl", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // Any exception while setting the bitmap, for example once the view is gone,
                    // is swallowed.
                    try {
                        avatarImage.setImageBitmap(loadedImage);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            avatarImage.setImageResource(AnimRes.ic_avatar_default);
        }

        // pay_result is written by AliPayResultActivity: true after code 1, false after code 0.
        boolean res = (boolean) PrefsHelper.get(context, "CLICK_DATA", "pay_result", false);

        if (res) {

            memberBadge.setVisibility(View.VISIBLE);
            memberText.setText("我的会员");
            memberTypeText.setVisibility(View.VISIBLE);

            // save_data 0, 1 and 2 map to monthly, yearly and permanent membership; any other
            // value leaves the previous label text.
            int saveData = (int) PrefsHelper.get(context, "CLICK_DATA", "save_data", 0);

            if (saveData == 0) {
                memberTypeText.setText("月会员");
            } else if (saveData == 1) {
                memberTypeText.setText("年会员");
            } else if (saveData == 2) {
                memberTypeText.setText("永久会员");
            }

        } else {

            memberBadge.setVisibility(View.GONE);
            memberTypeText.setVisibility(View.GONE);

            memberText.setText("开通会员");
        }
    }

    // 广播接收
    public BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context parameter here shadows the fragment's context field. All four token
            // fields are overwritten, even with null when an extra is missing.
            openId = intent.getStringExtra("openId");
            accessToken = intent.getStringExtra("accessToken");
            refreshToken = intent.getStringExtra("refreshToken");
            scope = intent.getStringExtra("scope");

            // The verification chain starts only when both the token and openId arrived; otherwise
            // code 90 only logs.
            if (accessToken != null && openId != null) {
                String requestUrl = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);

                // The codes passed to HttpHelper match the cases that AuthHandler switches on, so
                // this reply comes back as code 2.
                HttpHelper.request(authHandler, requestUrl, 2);

            } else {
                authHandler.sendEmptyMessage(90);
            }
        }
    };

    public class AuthHandler extends Handler {

        public AuthHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            int msgType = msg.what;
            Bundle bundle = msg.getData();

            try {

                // errcode 0 means the token is still valid, so the flow goes straight to the
                // profile request (4); any other code refreshes the token first (3). A reply
                // without errcode makes getInt throw, and the outer catch then ends the chain
                // silently.
                if (msgType == 2) {

                    JSONObject checkObj = new JSONObject(bundle.getString("result"));
                    int errcode = checkObj.getInt("errcode");
                    Log.e("devlog", "errcode = " + errcode);

                    if (errcode == 0) {
                        String requestUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        HttpHelper.request(authHandler, requestUrl, 4);
                    } else {
                        String requestUrl = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_APP_ID", refreshToken);
                        HttpHelper.request(authHandler, requestUrl, 3);
                    }

                } else if (msgType == 3) {

                    JSONObject refreshObj = new JSONObject(bundle.getString("result"));
                    openId = refreshObj.getString("openid");
                    accessToken = refreshObj.getString("access_token");
                    refreshToken = refreshObj.getString("refresh_token");
                    scope = refreshObj.getString("scope");

                    String requestUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                    HttpHelper.request(authHandler, requestUrl, 4);

                } else if (msgType == 4) {

                    try {

                        JSONObject authObj = new JSONObject(bundle.getString("result"));
                        Log.e("devlog", "json = " + authObj);

                        String headimgurl = authObj.getString("headimgurl");
                        PrefsHelper.put(context, "user_data", "headimgurl", headimgurl);

                        // The avatar download starts before the nickname is processed; its bytes
                        // come back as code 5 under the "imgdata" key.
                        HttpHelper.downloadBytes(authHandler, headimgurl, 5);

                        // The nickname is encoded in the first charset that round-trips it and
                        // then decoded as UTF-8. For a plain ASCII name such as "abc", ISO-8859-1
                        // matches first, and its bytes read the same in UTF-8, so the name is
                        // unchanged.
                        String encode = findEncoding(authObj.getString("nickname"));

                        final String nickname = new String(authObj.getString("nickname").getBytes(encode), "utf-8");
                        PrefsHelper.put(context, "user_data", "nickname", nickname);

                        // Posted as a separate message on the same handler, so the label update
                        // and navigation run after this message has finished.
                        authHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                nicknameText.setText(nickname);

                                // loginType comes from the tap that opened the login; 1 means the
                                // user was heading to the order screen, so the flow continues
                                // there.
                                int loginType = (int) PrefsHelper.get(context, "user_data", "loginType", 0);

                                if (loginType == 1) {
                                    startActivity(new Intent(getActivity(), OrderActivity.class));
                                }
                            }
                        });

                    } catch (JSONException jexc) {
                    } catch (UnsupportedEncodingException exce) {
                    }

                } else if (msgType == 5) {
                    byte[] headImage = bundle.getByteArray("imgdata");

                    // Missing bytes give a null bitmap, which clears the avatar view instead of
                    // throwing.
                    final Bitmap imgBitmap = (headImage != null) ? BitmapFactory.decodeByteArray(headImage, 0, headImage.length) : null;

                    authHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            avatarImage.setImageBitmap(imgBitmap);

                        }
                    });
                } else if (msgType == 90) {
                    // Reached when the broadcast carried no access token or no openId.
                    Log.e("devlog", "code未获取");
                }
            } catch (JSONException exc) {
            }
        }
    }

    /**
     * 检测字符串编码格式
     */
    public static String findEncoding(String str) {

        // Order matters: the first charset whose encode-then-decode returns the input wins, so any
        // string made only of ISO-8859-1 characters returns "ISO-8859-1" before the others are
        // tried.
        String[] csetName = {"ISO-8859-1", "GB2312", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS",
                "EUC-JP"};
        for (int i = 0; i < csetName.length; i++) {
            try {
                // Characters a charset cannot encode are replaced, which breaks the equality; an
                // unsupported name throws and is skipped.
                if (str.equals(new String(str.getBytes(csetName[i]), csetName[i]))) {
                    return csetName[i];
                }
            } catch (Exception e) {
            }
        }
        // An empty string is returned when no listed charset round-trips the input.
        return "";
    }
}
