/*
 * Help screen offering four actions: open this app's system details page, open the accessibility
 * settings, launch OpinBackActivity for feedback, or close. Every action is an intent fired from
 * onClick, and nothing the launched screens return is read back by this class.
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralerix.fastclick.base.BaseActivity;

import com.bralerix.fastclick.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    public Button accessibilityButton;
    public Button appDetailsButton;
    public Button feedbackButton;
    public ImageView closeButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_help_layout;
    }

    @Override
    public void initViews() {

        setFullWidthView(R.id.activity_width, Color.TRANSPARENT);
        accessibilityButton = findViewById(R.id.accessibility_button);
        accessibilityButton.setOnClickListener(this);
        appDetailsButton = findViewById(R.id.app_details_button);
        appDetailsButton.setOnClickListener(this);
        feedbackButton = findViewById(R.id.feedback_button);
        feedbackButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.close_button){
            finish();
        }else if (v.getId() == R.id.app_details_button){

            Intent i = new Intent();
            //打开本应用的详情设置界面
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            // The package: URI carrying this app's own package name is what selects which app's
            // page the details settings action opens.
            i.setData(Uri.fromParts("package", getPackageName(), null));

            startActivity(i);

        }else if (v.getId() == R.id.accessibility_button){
            Intent i = new Intent();
            //打开辅助功能设置界面
            i.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Because it uses startActivityForResult with request code 1001, returning from
            // settings delivers that code to this activity's onActivityResult.
            startActivityForResult(i,1001);
        }else if (v.getId() == R.id.feedback_button){
            // Feedback is a separate activity, so this help screen stays on the back stack beneath
            // it and reappears when feedback closes.
            startActivity(new Intent(this, OpinBackActivity.class));
        }
    }
}
