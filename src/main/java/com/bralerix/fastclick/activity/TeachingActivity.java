/*
 * Static tutorial screen: it shows its layout, makes the top bar full width with a transparent
 * background, and finishes when the back image is tapped. It also keeps a reference to the shared
 * AdManager singleton.
 */
package com.bralerix.fastclick.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.fastclick.base.BaseActivity;

import app.ui.LayoutRes;
import app.ui.ViewRes;

import ads.AdManager;

public class TeachingActivity extends BaseActivity {
    public ImageView backButton;
    public AdManager adManager;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_teaching;
    }

    @Override
    public void initViews() {
        setFullWidthView(ViewRes.ll_top, Color.TRANSPARENT);
        backButton = (ImageView) findViewById(ViewRes.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adManager = AdManager.getInstance();
    }
}
