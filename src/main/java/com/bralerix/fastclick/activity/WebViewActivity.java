/*
 * Shows a web page with a title bar, taking the title and URL from the launching Intent's "title"
 * and "url" extras. It also reads "type", default 0, into a field. initData writes to titleText
 * and webView, so it relies on initViews having bound them first. initWebView configures the
 * settings and installs a client. That client closes the loading dialog when a page finishes,
 * fails or hits an SSL error. It keeps http and https links inside the same view and sends other
 * schemes to an ACTION_VIEW intent. An empty JsInterface is exposed to scripts as "control".
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.fastclick.base.BaseActivity;

import app.ui.LayoutRes;
import app.ui.StringRes;
import app.ui.ViewRes;

import dialog.LoadingDialog;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleText,hiddenText;
    public ImageView backButton;
    public WebView webView;
    /**
     * If the Intent lacks the "url" extra, getStringExtra returns null and overwrites this
     * default.
     */
    public String url = "";
    public int type;
    public LoadingDialog loadingDialog;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            String title = intent.getStringExtra("title");
            titleText.setText(title);
            url = intent.getStringExtra("url");
            type = intent.getIntExtra("type",0);
        }
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_web_view;
    }

    @Override
    public void initViews() {
        setFullWidthView(ViewRes.ll_top, Color.TRANSPARENT);
        titleText = (TextView) findViewById(ViewRes.tv_title);
        hiddenText = (TextView) findViewById(ViewRes.tv_hidden);
        backButton = (ImageView) findViewById(ViewRes.iv_back);
        loadingDialog = new LoadingDialog(this, StringRes.loading);

        backButton.setOnClickListener(this);

        webView = (WebView) findViewById(ViewRes.webView);
    }

    public final void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);  // 缩放自适应屏幕

        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true); // 开启地理定位
        webSetting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSetting.setDomStorageEnabled(true);// 开启DOM Storage
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null checks guard the callbacks, which run on page events after setup.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http:") || url.startsWith("https:") ) {
                        view.loadUrl(url);
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading the page with the certificate error instead of
                // proceeding, and the dialog is closed here too.
                handler.cancel();
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        // Scripts see an object named "control"; JsInterface has no methods, so nothing on it is
        // callable.
        webView.addJavascriptInterface(new JsInterface(), "control");
        webView.loadUrl(url);
        // loadUrl returns before the page loads, so hiddenText is hidden right away, not after
        // loading.
        hiddenText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewRes.iv_back){
            finish();
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to this activity.
     */
    public class JsInterface {
    }

}
