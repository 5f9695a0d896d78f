/*
 * Exercises OrderActivity's plan list and its payment, then the AliPayResultActivity it starts.
 * pay picks the year plan, clicks pay, checks that the result screen was requested, and builds
 * that screen from the recorded intent, because Robolectric records started activities without
 * launching them. An order number is stored in order_data at payment, and the result screen turns
 * the payment answer into its status text and pay_result.
 */
package com.bralerix.fastclick.activity;

import android.content.Context;
import android.content.Intent;

import com.bralerix.fastclick.alipay.AliPayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import billing.PayService;
import util.PrefsHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Plans, perks, pay through the billing stand-in, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    // 选套餐、支付，再像系统那样启动结果页
    AliPayResultActivity pay(OrderActivity order) {
        // Without a chosen plan, the pay click only shows a toast, as unpaidOrderIsStoredAndFails
        // checks first.
        order.yearTab.performClick();
        order.payText.performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(AliPayResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AliPayResultActivity.class, next).setup().get();
    }

    @Test
    public void unpaidOrderIsStoredAndFails() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The plan list holds three entries.
        assertEquals(3, order.vipList.getAdapter().getItemCount());
        order.payText.performClick();
        assertEquals("请先选择套餐", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        // The refused click stores no order.
        assertTrue(PrefsHelper.getAll(context, "order_data").isEmpty());

        AliPayResultActivity result = pay(order);
        Map<String, ?> orders = PrefsHelper.getAll(context, "order_data");
        assertEquals(1, orders.size());
        // Five capital letters then thirteen digits, like FCVIP1765000000000, which is the form
        // MainActivity later queries.
        assertTrue(((String) orders.values().iterator().next()).matches("[A-Z]{5}\\d{13}"));
        assertEquals("支付失败", result.statusText.getText().toString());
        assertEquals(false, PrefsHelper.get(context, "CLICK_DATA", "pay_result", true));
    }

    @Test
    public void paidWhenTheTestSaysSo() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Calling this before paying makes the result screen report success. Without it, the
        // payment ends in failure with pay_result false.
        PayService.answerPaidOnce();
        AliPayResultActivity result = pay(order);
        assertEquals("支付成功", result.statusText.getText().toString());
        assertEquals(true, PrefsHelper.get(context, "CLICK_DATA", "pay_result", false));
    }
}
