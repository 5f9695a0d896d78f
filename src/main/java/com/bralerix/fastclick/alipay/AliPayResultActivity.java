/*
 * Shows the result of a payment passed in as the "payBack" intent extra and records it in the
 * CLICK_DATA preferences. BaseActivity.onCreate runs initViews before initData, so the status
 * views exist by the time initData posts the code to resultHandler. The handler then stores
 * pay_result (and, on success, a vip_day timestamp) and updates the icon, label and toast.
 * AboutFragment later reads pay_result to decide whether to show membership.
 */
package com.bralerix.fastclick.alipay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.base.BaseActivity;

import app.ui.AnimRes;
import app.ui.LayoutRes;
import app.ui.ViewRes;

import util.PrefsHelper;

public class AliPayResultActivity extends BaseActivity implements View.OnClickListener {

    public ImageView statusIcon;
    public TextView statusText;
    public ImageView backButton;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views directly.
     */
    public Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only codes 0 and 1 are handled; any other payBack value leaves the screen and
            // preferences untouched.
            switch (msg.what) {

                case 0:
                    PrefsHelper.put(context, "CLICK_DATA", "pay_result", false);
                    statusIcon.setImageResource(AnimRes.ic_pay_fail);
                    statusText.setText("支付失败");
                    Toast.makeText(AliPayResultActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    PrefsHelper.put(context, "CLICK_DATA", "pay_result", true);
                    // Current epoch milliseconds, stored as a decimal string rather than a long.
                    String mseconds = System.currentTimeMillis() + "";
                    PrefsHelper.put(context, "CLICK_DATA", "vip_day", mseconds);
                    statusIcon.setImageResource(AnimRes.ic_pay_success);
                    statusText.setText("支付成功");
                    Toast.makeText(AliPayResultActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void initData() {

        Intent intent = getIntent();
        // A missing extra defaults to 0, so an absent result is shown and stored as a failed
        // payment.
        int payBack = intent.getIntExtra("payBack", 0);

        // Queues the code instead of handling it inline, so the UI update runs once onCreate has
        // returned.
        resultHandler.sendEmptyMessage(payBack);

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_alipay_result;
    }

    @Override
    public void initViews() {
        setFullWidthView(ViewRes.parent_view, Color.TRANSPARENT);

        statusIcon = (ImageView) findViewById(ViewRes.iv_paystatus);
        statusText = (TextView) findViewById(ViewRes.tv_paystatus);
        backButton = (ImageView) findViewById(ViewRes.iv_back);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ViewRes.iv_back) {
            finish();
        }
    }
}
