/*
 * Hosts four tab fragments and keeps the membership record in PrefsHelper up to date. initViews
 * builds the fragments and shows the click tab first, and initData stores the screen width and
 * real height in pixels. Each onStart resets orderIds, queues one server query per saved order id,
 * then checks expiry. The queries run asynchronously through OkHttp, so their callbacks can
 * rewrite vip_day, save_data and pay_result after checkVipExpiry has already read them.
 * checkPermissions sends the user to overlay settings first, then to accessibility settings, and
 * runs again whenever a launched activity returns a result.
 */
package com.bralerix.fastclick.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.fastclick.base.BaseActivity;
import com.bralerix.fastclick.fragment.AboutFragment;
import com.bralerix.fastclick.fragment.ClickFragment;
import com.bralerix.fastclick.fragment.DyFragment;
import com.bralerix.fastclick.fragment.HelpFragment;
import com.bralerix.fastclick.service.StatusAccessibilityService;
import com.bralerix.fastclick.widget.TabRadioButton;

import com.bralerix.fastclick.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.PrefsHelper;
import util.ScreenUtils;
import util.ServiceUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public TabRadioButton helpTab;
    public TabRadioButton clickTab;
    public TabRadioButton dyTab;
    public TabRadioButton aboutTab;

    public List<Fragment> fragments;

    public ClickFragment clickFragment;
    public HelpFragment helpFragment;
    public DyFragment dyFragment;
    public AboutFragment aboutFragment;

    /**
     * True only when both the overlay permission and the StatusAccessibilityService check passed
     * on the latest checkPermissions run.
     */
    public boolean permissionsGranted = false;

    /**
     * Replaced with an empty list in every onStart before queryOrders fills it, so ids do not pile
     * up across restarts.
     */
    public List<String> orderIds;

    /**
     * One shared client for all order queries, so every enqueue goes through the same dispatcher
     * and connection pool.
     */
    public OkHttpClient httpClient = new OkHttpClient.Builder().build();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    public void initViews() {

        helpTab = findViewById(R.id.help_tab);
        clickTab = findViewById(R.id.click_tab);
        dyTab = findViewById(R.id.dy_tab);
        aboutTab = findViewById(R.id.about_tab);
        helpTab.setOnClickListener(this);
        clickTab.setOnClickListener(this);
        dyTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);

        setupFragments();
    }

    @Override
    public void initData() {

        float pxW = ScreenUtils.getPxWidth(context);

        PrefsHelper.put(context,"CLICK_DATA","screen_weight",pxW);

        // The stored height is the real height, not the usable screen height; both values are
        // logged so they can be compared.
        float screenHeightPx = ScreenUtils.getPxHeight(activity);
        float realHeightPx  = ScreenUtils.getRealHeightPx(activity);
        Log.e("jdoe","screenHeightPx = " + screenHeightPx + "    realHeightPx = " + realHeightPx);
        PrefsHelper.put(context,"CLICK_DATA","screen_height",realHeightPx);
    }

    /**
     * 检查 悬浮窗权限 和 辅助功能权限
     */
    public final void checkPermissions() {

        // The overlay permission is checked first, and accessibility is only examined once it is
        // granted. A user lacking both is sent to overlay settings now and reaches accessibility
        // settings on a later check.
        permissionsGranted = Settings.canDrawOverlays(getApplicationContext());

        Log.e("jdoe","isOpen = " + permissionsGranted);

        if (permissionsGranted) {
            //有悬浮窗权限。

            //检查辅助功能权限。
            permissionsGranted = ServiceUtils.isAccessibilityServiceEnabled(context, StatusAccessibilityService.class);
            if (permissionsGranted){
                //有辅助功能权限
                Log.e("jdoe","权限已开启");

            }else {

                //跳转到 辅助功能 权限 设置界面
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(intent);
            }
        } else {

            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI with this app's package name points the overlay settings at this
            // app.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }


    /**
     * 查询本地以前的订单, 以索引 orderId 关联 总费用，得到会员的 类型
     */
    public final void queryOrders() {

        // Every value in order_data is treated as an order id, whatever its key; a non-string
        // value would fail the String cast when the loop reads it.
        Map orders = PrefsHelper.getAll(this, "order_data");
        if (orders != null && orders.size() > 0){
            Set<Map.Entry<String, String>> entrys = orders.entrySet();
            for (Map.Entry<String, String> order:entrys) {
                String orderId = order.getValue();
                Log.e("jdoe","getAll orderId = " + orderId);
                orderIds.add(orderId);
            }
        }
        // When order_data is empty the list stays empty and no request is sent.
        for (String str:orderIds){
            FormBody formBody = new FormBody.Builder()
                    .add("orderId", str)
                    .build();

            // The server base comes from the stored server_url setting, falling back to the
            // built-in default when unset, with the query path appended.
            Request post = new Request.Builder()
                    .url(PrefsHelper.get(context, "CLICK_DATA", "server_url", "http://203.0.113.1:8080") + "/v1/weixin/query")
                    .post(formBody)
                    .build();

            // enqueue returns at once, and the callbacks run on OkHttp worker threads, so
            // preference writes happen off the main thread and in no fixed order across orders.
            httpClient.newCall(post).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("jdoe","IOException = " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-2xx responses are dropped silently; only transport failures reach
                    // onFailure.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            Log.e("jdoe",json.toString());

                            // All three codes must equal SUCCESS. getString throws JSONException
                            // if a key is absent, and that escapes as a RuntimeException on the
                            // worker thread.
                            if ("SUCCESS".equals(json.getString("return_code")) && "SUCCESS".equals(json.getString("result_code")) && "SUCCESS".equals(json.getString("trade_state"))){
                                //请求成功
                                String total_fee = json.getString("total_fee");
                                String out_trade_no = json.getString("out_trade_no");
                                // Drops the first five characters and stores the rest as the start
                                // time that checkVipExpiry parses as milliseconds. For example,
                                // "ABCDE1700000000000" yields "1700000000000", and an order number
                                // shorter than five characters throws here.
                                String vipDay = out_trade_no.substring(5);
                                Log.e("jdoe","vipDay === " + vipDay + "   total_fee = " + total_fee);
                                PrefsHelper.put(context,"CLICK_DATA","vip_day",vipDay);

                                // The fee string selects the tier: "990" gives save_data 0, "4990"
                                // gives 1, and anything else gives 2. With several paid orders,
                                // the last callback to finish decides the stored tier and start
                                // time.
                                if ("990".equals(total_fee)){
                                    //包月
                                    PrefsHelper.put(context,"CLICK_DATA","save_data",0);
                                }else if ("4990".equals(total_fee)){
                                    //包年
                                    PrefsHelper.put(context,"CLICK_DATA","save_data",1);
                                }else {
                                    //永久
                                    PrefsHelper.put(context,"CLICK_DATA","save_data",2);
                                }
                                //保存支付结果
                                PrefsHelper.put(context,"CLICK_DATA","pay_result",true);

                            }

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        }
    }

    public final void setupFragments(){
        fragments = new ArrayList<>();
        clickFragment = new ClickFragment();
        helpFragment = new HelpFragment();
        dyFragment = new DyFragment();
        aboutFragment = new AboutFragment();
        fragments.add(clickFragment);
        fragments.add(helpFragment);
        fragments.add(dyFragment);
        fragments.add(aboutFragment);

        currentFragment = fragments.get(0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_container, currentFragment);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    public final void checkVipExpiry(){

        // Only a stored true flag is examined, and this method can only turn it off; it never
        // grants membership.
        if((boolean)PrefsHelper.get(context,"CLICK_DATA","pay_result",false)){
            String vipDay = (String) PrefsHelper.get(context, "CLICK_DATA", "vip_day", "");
            //兑换码开通的会员没有开通时间
            long vipDayLong = vipDay.isEmpty() ? 0L : Long.parseLong(vipDay);
            int saveType = (int) PrefsHelper.get(context, "CLICK_DATA", "save_data",0);
            long today = System.currentTimeMillis();

            long diff = today - vipDayLong;


            if (saveType == 2){
                //永久会员
                PrefsHelper.put(context,"CLICK_DATA","pay_result",true);
            }else if (saveType == 1){
                //年会员
                if (diff > 12*30*24*3600*1000L){
                    PrefsHelper.put(context,"CLICK_DATA","pay_result",false);
                }

            }else if (saveType == 0){
                //月会员
                Log.e("jdoe"," today = " + today + "   , vipDay = " + vipDayLong);
                // 30*24*3600 is 2,592,000 in int, and the trailing 1000L makes the result
                // 2,592,000,000 ms (30 days) in long, beyond the int range.
                if (diff > 30*24*3600*1000L){
                    PrefsHelper.put(context,"CLICK_DATA","pay_result",false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request code, triggers a fresh permission check.
        checkPermissions();

    }

    @Override
    public void onClick(View v) {

        // The index in each branch matches the order set in setupFragments: 0 click, 1 help, 2 dy,
        // 3 about. Each branch shows its fragment and unchecks the other three tabs.
        int vid = v.getId();
        if (vid == R.id.click_tab){
            switchFragment(fragments.get(0),R.id.layout_container);
            helpTab.setChecked(false);
            dyTab.setChecked(false);
            aboutTab.setChecked(false);
        }else if (vid == R.id.help_tab){
            switchFragment(fragments.get(1),R.id.layout_container);
            clickTab.setChecked(false);
            dyTab.setChecked(false);
            aboutTab.setChecked(false);
        }else if (vid == R.id.dy_tab){
            switchFragment(fragments.get(2),R.id.layout_container);
            clickTab.setChecked(false);
            helpTab.setChecked(false);
            aboutTab.setChecked(false);
        }else if (vid == R.id.about_tab){
            switchFragment(fragments.get(3),R.id.layout_container);
            helpTab.setChecked(false);
            dyTab.setChecked(false);
            clickTab.setChecked(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The order matters: a fresh list, then the queued queries, then an expiry check that
        // reads the stored values as they stand before any response arrives.
        orderIds = new ArrayList<>();
        queryOrders();
        //检查过期会员
        checkVipExpiry();
    }
}
