/*
 * Checks what MainActivity does with a stored order when it starts, and with an old membership.
 * queryAnswered points server_url at a local MockWebServer, stores one order under order_data,
 * launches MainActivity, and waits for the query request and then for the HTTP client to go idle,
 * so the two query tests can read CLICK_DATA. member writes a membership whose vip_day lies a
 * given number of days back, and checkVipExpiry decides whether pay_result survives. Robolectric
 * gives each test fresh preferences, so no state carries over between tests.
 */
package com.bralerix.fastclick.activity;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import util.PrefsHelper;

import static org.junit.Assert.*;

/** Stored orders queried at the order server named by server_url, and membership expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityOrderTest {
    Context context = RuntimeEnvironment.getApplication();
    MockWebServer server = new MockWebServer();
    /**
     * One day in milliseconds, 86,400,000. Because daysAgo is a long, 3650 days gives
     * 315,360,000,000 without int overflow.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    // 存一个订单，启动 MainActivity（onStart 查询），等回调结束
    void queryAnswered(String tradeState) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"return_code\":\"SUCCESS\",\"result_code\":\"SUCCESS\",\"trade_state\":\""
                + tradeState + "\",\"total_fee\":\"4990\",\"out_trade_no\":\"FCVIP1765000000000\"}"));
        // Port 0 lets the system pick a free port. The server must be running and server_url
        // stored before setup, because the query is sent while the activity starts.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PrefsHelper.put(context, "CLICK_DATA", "server_url", "http://127.0.0.1:" + server.getPort());
        // The order is stored under its own number, and the canned reply's out_trade_no matches
        // it.
        PrefsHelper.put(context, "order_data", "FCVIP1765000000000", "FCVIP1765000000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns null if no request arrives within five seconds, so the next line then fails with
        // a NullPointerException instead of hanging.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/weixin/query", request.getPath());
        assertEquals("orderId=FCVIP1765000000000", request.getBody().readUtf8());
        // Polls up to 500 times at 10 ms, five seconds in all, until the client has no running
        // call. OkHttp counts an enqueued call as running until its callback returns, so the
        // callback's preference writes are done before the assertions.
        for (int i = 0; i < 500 && main.httpClient.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void paidYearOrderSetsMembership() throws Exception {
        queryAnswered("SUCCESS");
        // With trade_state SUCCESS, save_data becomes 1 and vip_day becomes the order number
        // without its five-letter prefix: FCVIP1765000000000 gives 1765000000000.
        assertEquals(1, PrefsHelper.get(context, "CLICK_DATA", "save_data", -1));
        assertEquals(true, PrefsHelper.get(context, "CLICK_DATA", "pay_result", false));
        assertEquals("1765000000000", PrefsHelper.get(context, "CLICK_DATA", "vip_day", ""));
    }

    @Test
    public void unpaidOrderChangesNothing() throws Exception {
        queryAnswered("NOTPAY");
        // For NOTPAY, neither key is written at all.
        assertFalse(PrefsHelper.getAll(context, "CLICK_DATA").containsKey("save_data"));
        assertFalse(PrefsHelper.getAll(context, "CLICK_DATA").containsKey("pay_result"));
    }

    void member(int saveData, long daysAgo) {
        PrefsHelper.put(context, "CLICK_DATA", "pay_result", true);
        PrefsHelper.put(context, "CLICK_DATA", "save_data", saveData);
        PrefsHelper.put(context, "CLICK_DATA", "vip_day", (System.currentTimeMillis() - daysAgo * DAY) + "");
    }

    @Test
    public void monthAndYearExpireForeverStays() {
        // Launching runs the expiry check. With save_data 0, a membership 31 days old loses
        // pay_result and one 29 days old keeps it. With save_data 1, 361 days clears it. With
        // save_data 2, it is kept even after 3650 days.
        member(0, 31);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(false, PrefsHelper.get(context, "CLICK_DATA", "pay_result", true));
        member(0, 29);
        main.checkVipExpiry();
        assertEquals(true, PrefsHelper.get(context, "CLICK_DATA", "pay_result", false));
        member(1, 361);
        main.checkVipExpiry();
        assertEquals(false, PrefsHelper.get(context, "CLICK_DATA", "pay_result", true));
        member(2, 3650);
        main.checkVipExpiry();
        assertEquals(true, PrefsHelper.get(context, "CLICK_DATA", "pay_result", false));
    }
}
