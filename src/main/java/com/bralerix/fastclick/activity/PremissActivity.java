package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.base.BaseActivity;
import com.bralerix.fastclick.service.StatusAccessibilityService;

import util.ServiceUtils;

/**
 * 权限管理：显示悬浮窗权限和辅助功能是否开启，各有一个按钮打开对应的系统设置。
 */
public class PremissActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView overlayStatusText, serviceStatusText;
    public View overlayLayout, serviceLayout;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_premiss;
    }

    @Override
    public void initViews() {
        setFullWidthView(R.id.ll_top, Color.TRANSPARENT);
        backButton = (ImageView) findViewById(R.id.iv_back);
        overlayStatusText = (TextView) findViewById(R.id.tv_overlay_status);
        serviceStatusText = (TextView) findViewById(R.id.tv_service_status);
        overlayLayout = findViewById(R.id.rl_overlay);
        serviceLayout = findViewById(R.id.rl_service);

        backButton.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 从设置页返回时刷新
        boolean overlayGranted = Settings.canDrawOverlays(context);
        boolean serviceEnabled = ServiceUtils.isAccessibilityServiceEnabled(context, StatusAccessibilityService.class);
        overlayStatusText.setText(overlayGranted ? "已开启" : "未开启");
        serviceStatusText.setText(serviceEnabled ? "已开启" : "未开启");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.rl_overlay) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else if (vId == R.id.rl_service) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }
}
