/*
 * Tests the 我的 tab inside MainActivity. open builds MainActivity, clicks the about tab and idles
 * the main looper so the fragment transaction runs; next returns the class of the last started
 * activity. When logged out, taps on settings and orders open a login popup and dim the window;
 * when logged in, they open their screens. The membership line is read again from CLICK_DATA on
 * each resume, and the last two tests follow the getAccessToken broadcast through its receivers
 * and the requests that store nickname and avatar.
 */
package com.bralerix.fastclick.fragment;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.activity.MainActivity;
import com.bralerix.fastclick.activity.OrderActivity;
import com.bralerix.fastclick.activity.SettingActivity;
import com.bralerix.fastclick.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import util.HttpHelper;
import util.PrefsHelper;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private AboutFragment open() {
        // Kept in a field so tests can later drive pause, stop, restart and destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.about_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().aboutFragment;
    }

    private String next() {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Throws a NullPointerException when nothing was started, which fails the test.
        return intent.getComponent().getClassName();
    }

    @Test
    public void notLoggedInSettingsAndOrderOpenLoginPopupWhoseWechatButtonAnswers() {
        AboutFragment f = open();
        f.settingLayout.performClick();
        assertTrue(f.loginPopup.isShowing());
        // While the popup is shown the host window is dimmed to alpha 0.5; dismissing it restores
        // 1.
        assertEquals(0.5f, controller.get().getWindow().getAttributes().alpha, 0f);
        f.loginPopup.getContentView().findViewById(R.id.tv_weixin_login).performClick();
        assertFalse(f.loginPopup.isShowing());
        assertEquals(1f, controller.get().getWindow().getAttributes().alpha, 0f);
        // No such client is installed under Robolectric, so the login button only shows a toast.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PopupWindow first = f.loginPopup;
        f.orderLayout.performClick();
        // Each tap builds a new popup instead of reusing the dismissed one.
        assertTrue(f.loginPopup != first && f.loginPopup.isShowing());
        // After the popups, user_data holds loginType 1.
        assertEquals(1, (int) PrefsHelper.get(context, "user_data", "loginType", 0));
    }

    @Test
    public void loggedInSettingsAndOrderOpenTheirScreens() {
        PrefsHelper.put(context, "user_data", "nickname", "wxuser");
        AboutFragment f = open();
        assertEquals("wxuser", f.nicknameText.getText().toString());
        f.settingLayout.performClick();
        assertEquals(SettingActivity.class.getName(), next());
        f.orderLayout.performClick();
        assertEquals(OrderActivity.class.getName(), next());
    }

    @Test
    public void pagesHelpAndEmail() {
        AboutFragment f = open();
        f.privacyText.performClick();
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.policy.example/privacy.html", web.getStringExtra("url"));
        assertEquals("隐私协议", web.getStringExtra("title"));
        f.policyText.performClick();
        web = shadowOf(controller.get()).getNextStartedActivity();
        // The service policy is a bundled asset page, loaded by the same web screen.
        assertEquals("file:///android_asset/yh.html", web.getStringExtra("url"));
        assertEquals("服务政策", web.getStringExtra("title"));
        f.helpLayout.performClick();
        // Compared by name, since the help screen's class is not imported here.
        assertEquals("com.bralerix.fastclick.activity.HelpActivity", next());
        f.emailText.performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tap copies the address to the clipboard and confirms with a toast.
        assertEquals("contact@support.example", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void membershipLineForEachSaveData() {
        AboutFragment f = open();
        // Without pay_result, the line offers membership.
        assertEquals("开通会员", f.memberText.getText().toString());
        String[] names = {"月会员", "年会员", "永久会员"};
        for (int type = 0; type < 3; type++) {
            PrefsHelper.put(context, "CLICK_DATA", "pay_result", true);
            PrefsHelper.put(context, "CLICK_DATA", "save_data", type);
            // vip_day is set to now, so no type has expired when MainActivity checks it again on
            // restart.
            PrefsHelper.put(context, "CLICK_DATA", "vip_day", System.currentTimeMillis() + "");
            // The restart and resume make the fragment read the new values. Types 0, 1 and 2 map
            // to month, year and forever, in that order.
            controller.pause().stop().restart().resume();
            assertEquals("我的会员", f.memberText.getText().toString());
            assertEquals(names[type], f.memberTypeText.getText().toString());
        }
    }

    @Test
    public void tokenReceiversTakeOnlyTheAppsBroadcastsAndGoWithTheirViews() {
        open();
        // Two receivers listen for getAccessToken, one from this fragment and one from
        // ClickFragment. Each is registered as not exported, so only this app's broadcasts reach
        // them.
        assertEquals(2, tokenReceivers().size());
        for (ShadowApplication.Wrapper w : tokenReceivers()) {
            assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
        }
        // Destroying the activity must unregister both receivers.
        controller.pause().stop().destroy();
        assertTrue(tokenReceivers().isEmpty());
    }

    private List<ShadowApplication.Wrapper> tokenReceivers() {
        // Keeps only those receivers registered with the application whose filter has the
        // getAccessToken action.
        return shadowOf((Application) context).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("getAccessToken")).collect(Collectors.toList());
    }

    @Test
    public void authChainStoresNicknameAndAvatar() throws Exception {
        MockWebServer server = new MockWebServer();
        // 登录服务器的应答（昵称以 UTF-8 字节发出）；ClickFragment 也收这个广播，两条链都会来请求
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Answers by path: /sns/auth returns errcode 0, /sns/userinfo returns the nickname
                // and avatar URL, and anything else, the avatar download, gets a short body.
                return new MockResponse().setBody(path.startsWith("/sns/auth") ? "{\"errcode\":0}"
                        : path.startsWith("/sns/userinfo") ? "{\"nickname\":\"谨Tom\",\"headimgurl\":\"https://wx.example/head\"}" : "png");
            }
        });
        server.start();
        // 主机的一份：把微信服务器的地址都指到本机的 MockWebServer
        HttpHelper.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build()).build())).build();
        try {
            AboutFragment f = open();
            // Sent as the login result would be; both fragments' receivers start their request
            // chains.
            context.sendBroadcast(new Intent("getAccessToken").putExtra("openId", "o1").putExtra("accessToken", "t1"));
            // Polls up to 100 times at 50 ms, five seconds in all, idling the main looper each
            // time so callbacks posted to it run and the next request can go out.
            for (int i = 0; i < 100 && server.getRequestCount() < 6; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The sixth request may still have its callback pending; this wait and idle let it
            // finish writing before the assertions.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(6, server.getRequestCount()); // auth、userinfo、头像，各两次
            assertEquals("谨Tom", PrefsHelper.get(context, "user_data", "nickname", ""));
            assertEquals("https://wx.example/head", PrefsHelper.get(context, "user_data", "headimgurl", ""));
            // The text view is updated as well as the preference.
            assertEquals("谨Tom", f.nicknameText.getText().toString());
        } finally {
            HttpHelper.httpClient = new OkHttpClient();
            server.shutdown();
        }
    }
}
