package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.adapter.VipHorAdapter;
import com.bralerix.fastclick.alipay.AliPayResultActivity;
import com.bralerix.fastclick.base.BaseActivity;
import com.bralerix.fastclick.widget.TabRadioButton;

import java.util.ArrayList;
import java.util.List;

import billing.PayService;

import model.VipItem;

import util.PrefsHelper;

/**
 * 开通会员：选择套餐（包月 / 包年 / 永久），下单并支付，结果交给 AliPayResultActivity 显示。
 * total_fee（分）与 MainActivity.queryOrders 的判断一致：990 包月，4990 包年，其余永久。
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TabRadioButton monthTab, yearTab, foreverTab;
    public RecyclerView vipList;
    public TextView payText;
    public String totalFee = null;

    @Override
    public void initData() {
        List<VipItem> items = new ArrayList<>();
        items.add(new VipItem("无限连点", R.drawable.ic_vip_click));
        items.add(new VipItem("抖音助手", R.drawable.ic_vip_dy));
        items.add(new VipItem("免广告", R.drawable.ic_vip_noad));
        vipList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        vipList.setAdapter(new VipHorAdapter(context, items));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initViews() {
        setFullWidthView(R.id.ll_top, Color.TRANSPARENT);
        backButton = (ImageView) findViewById(R.id.iv_back);
        monthTab = (TabRadioButton) findViewById(R.id.tv_month);
        yearTab = (TabRadioButton) findViewById(R.id.tv_year);
        foreverTab = (TabRadioButton) findViewById(R.id.tv_forever);
        vipList = (RecyclerView) findViewById(R.id.rv_vip);
        payText = (TextView) findViewById(R.id.tv_pay);

        backButton.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        yearTab.setOnClickListener(this);
        foreverTab.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_month) {
            // 三个套餐在同一个 RadioGroup 里，互斥
            totalFee = "990";
        } else if (vId == R.id.tv_year) {
            totalFee = "4990";
        } else if (vId == R.id.tv_forever) {
            totalFee = "9990";
        } else if (vId == R.id.tv_pay) {
            if (totalFee == null) {
                Toast.makeText(context, "请先选择套餐", Toast.LENGTH_SHORT).show();
                return;
            }
            // queryOrders 取 substring(5) 作为开通时间
            String orderId = "FCVIP" + System.currentTimeMillis();
            PrefsHelper.put(context, "order_data", orderId, orderId);
            boolean paid = PayService.pay(context, orderId, totalFee);
            Intent intent = new Intent(context, AliPayResultActivity.class);
            intent.putExtra("payBack", paid ? 1 : 0);
            startActivity(intent);
        }
    }
}
