/*
 * Launch screen that decides how to move on to MainActivity. On first run the agreement dialog
 * must be accepted: agreeing stores firstRule and schedules the jump, and disagreeing closes every
 * activity. On later runs a false pay_result hands the ad container to the shared AdManager
 * splash; otherwise jumpHandler opens MainActivity after 2000 ms. Unless the application disables
 * the splash check, onStop raises adManager.loadFlag and onResume then lets AdManager continue
 * through goMain.
 */
package com.bralerix.fastclick.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralerix.fastclick.FastClickApplication;
import com.bralerix.fastclick.base.BaseActivity;

import app.ui.LayoutRes;
import app.ui.ViewRes;

import ads.AdManager;

import dialog.AgreementDialog;

import util.PrefsHelper;

public class SplashActivity extends BaseActivity {
    public FrameLayout adContainer;
    public AdManager adManager;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_splash;
    }

    @Override
    public void initViews() {
        adContainer = (FrameLayout) findViewById(ViewRes.fl_ad);
        adManager = AdManager.getInstance();

        // The defaults decide a fresh install: firstRule reads false, so the agreement dialog
        // appears. pay_result reads true, so with no stored value the ad is skipped and the timed
        // 2000 ms jump is used.
        boolean firstRule = (boolean) PrefsHelper.get(context,"CLICK_DATA","firstRule",false);
        boolean payResult = (boolean) PrefsHelper.get(context,"CLICK_DATA","pay_result",true);

        if (firstRule) {
            if (!payResult){
                adManager.showSplash(context, "2026-10-11", adContainer, this);
            }else {
                jumpHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            showFirstRuleDialog(); // 首次进入App时弹出的用户协议窗
        }
    }

    public final void showFirstRuleDialog() {
        AgreementDialog agreementDialog = new AgreementDialog(context, new AgreementDialog.Listener() {
            @Override
            public void onAgree(Dialog dialog) {
                PrefsHelper.put(context,"CLICK_DATA","firstRule",true);
                // The flag is stored before the jump is scheduled, so the next launch goes
                // straight to the pay_result check.
                jumpHandler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onDisagree(Dialog dialog) {
                // 用户不同意
                finishAllActivities();
            }
        });
        agreementDialog.show();
        agreementDialog.setUrls("https://www.vendor.example/wp-content/uploads/fastclick.html", "file:///android_asset/yh.html");
    }

    @SuppressLint("HandlerLeak")
    public Handler jumpHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work on jumpHandler and the shared adManager handler is dropped, so none of it
        // runs after this activity is destroyed.
        jumpHandler.removeCallbacksAndMessages(null);
        adManager.mainHandler.removeCallbacksAndMessages(null);
        adManager.releaseVivoSplash();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Tracing the branches, only KEYCODE_HOME returns true (consumed); Back and every other key
       // go to the default handling.
       if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
           if (keyCode == KeyEvent.KEYCODE_BACK){
               return super.onKeyDown(keyCode, event);
           }else {
               return true;
           }
       }else {
           return super.onKeyDown(keyCode, event);
       }
    }

    @Override
    public void onResume() {
        // goMain runs only when the check is enabled and onStop has already set loadFlag, meaning
        // the screen was stopped and then resumed.
        if (!FastClickApplication.isSplashCheckDisabled()){
            if (adManager.loadFlag){
                adManager.goMain(adContainer, this);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (FastClickApplication.isSplashCheckDisabled()){
            return;
        }
        // Set on every stop while the check is enabled; this class never clears it.
        adManager.loadFlag = true;
    }
}
