package com.bralerix.fastclick.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import util.HttpHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login result's token, as the sign-in server sends it, goes out as the "getAccessToken" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void tokenJsonIsBroadcast() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // 没有微信的回调数据：直接结束
        assertTrue(entry.isFinishing());

        Bundle data = new Bundle();
        data.putString("result", "{\"access_token\":\"AT\",\"expires_in\":7200,\"refresh_token\":\"RT\",\"openid\":\"OID\",\"scope\":\"snsapi_userinfo\"}");
        HttpHelper.send(entry.tokenHandler, 1, data);
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent token = sent.get(sent.size() - 1);
        assertEquals("getAccessToken", token.getAction());
        assertEquals("com.bralerix.fastclick", token.getPackage());
        assertEquals("OID", token.getStringExtra("openId"));
        assertEquals("AT", token.getStringExtra("accessToken"));
        assertEquals("RT", token.getStringExtra("refreshToken"));
        assertEquals("snsapi_userinfo", token.getStringExtra("scope"));
    }
}
