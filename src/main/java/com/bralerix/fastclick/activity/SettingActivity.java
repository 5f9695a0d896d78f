/*
 * Settings screen whose five tappable views share one click handler. Clearing the cache shows the
 * loading dialog and leaves its dismissal and a completion toast to a delayed clearHandler
 * message. The VIP row opens GetVipActivity. Logout and account cancellation both unregister the
 * wxApi handle, blank the stored nickname and avatar URL under "user_data", and finish;
 * cancellation first asks for confirmation through ConfirmDialog. onDestroy drops queued messages
 * so a pending toast does not fire after the screen is gone.
 */
package com.bralerix.fastclick.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.base.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.LayoutRes;
import app.ui.StringRes;
import app.ui.ViewRes;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import util.PrefsHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout clearCacheLayout,vipLayout;
    public TextView cancelAccountText,logoutText;
    public ImageView backButton;
    /**
     * Created in initViews and used by the clear-cache branch, clearHandler and onDestroy, so all
     * of those rely on initViews having run.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set in initData; both logout paths call unregisterApp on it.
     */
    public IWXAPI wxApi;

    @Override
    public void initData() {
        // 初始化微信
        wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID", false);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_setting;
    }

    @Override
    public void initViews() {
        setFullWidthView(ViewRes.ll_top, Color.TRANSPARENT);
        loadingDialog = new LoadingDialog(context, StringRes.loading);
        clearCacheLayout = (RelativeLayout) findViewById(ViewRes.rl_clear_cache);
        vipLayout = (RelativeLayout) findViewById(ViewRes.rl_vip);
        cancelAccountText = (TextView) findViewById(ViewRes.tv_logout_account);
        logoutText = (TextView) findViewById(ViewRes.tv_logout);
        backButton = (ImageView) findViewById(ViewRes.iv_back);

        clearCacheLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        cancelAccountText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    public Handler clearHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            Toast.makeText(context,"清理完成",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearHandler.removeCallbacksAndMessages(null);
        // The clear-cache message that would have closed the dialog was just removed, so it is
        // closed here instead.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewRes.iv_back){
            finish(); // 返回按钮
        }else if (vId == ViewRes.rl_clear_cache){
            // 清理缓存
            loadingDialog.show();
            // The loading dialog stays up for 2000 ms until clearHandler dismisses it and shows
            // the toast. Each tap queues its own message; onDestroy drops them.
            clearHandler.sendEmptyMessageDelayed(0,2000);
        }else if (vId == ViewRes.rl_vip){
            // 获取vip
            startActivity(new Intent(SettingActivity.this, GetVipActivity.class));
        }else if (vId == ViewRes.tv_logout){
            // 退出登录
            wxApi.unregisterApp();
            // The keys are written as empty strings rather than removed, so they stay present with
            // blank values.
            PrefsHelper.put(context,"user_data","nickname","");
            PrefsHelper.put(context,"user_data","headimgurl","");
            finish();
        }else if (vId == ViewRes.tv_logout_account){
            // This runs the same local steps as logout plus a toast, but only after the user
            // confirms; onCancel does nothing.
            new ConfirmDialog(context, new ConfirmDialog.Listener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    wxApi.unregisterApp();
                    PrefsHelper.put(context,"user_data","nickname","");
                    PrefsHelper.put(context,"user_data","headimgurl","");
                    Toast.makeText(context,"账号已注销",Toast.LENGTH_SHORT).show();
                    finish();
                }
                @Override
                public void onCancel(Dialog dialog) {
                }
            }).show();
        }
    }
}
