/*
 * Base for the app's activities. onCreate registers the instance with ActivityStack, sets the
 * layout from getLayoutId, locks the orientation according to portrait, then calls initViews and
 * initData in that order. Subclasses can therefore rely on their views existing when initData
 * runs. onDestroy removes the instance from the stack again. switchFragment keeps one visible
 * fragment per container by hiding and showing fragments, tracked in currentFragment. onRestart
 * sends the user to SplashActivity when the application reports it is not launched.
 */
package com.bralerix.fastclick.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.fastclick.FastClickApplication;
import com.bralerix.fastclick.activity.SplashActivity;

import app.ui.ActivityStack;

import common.ScreenHelper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple class name of the concrete subclass, usable as a log tag.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Read in onCreate, so a subclass must set it to false before then, for example in a field
     * initializer, to get landscape.
     */
    public boolean portrait = true;

    public Context context;
    public Activity activity;

    public abstract void initData();

    public abstract int getLayoutId();

    public abstract void initViews();

    public Fragment currentFragment;

    public void finishAllActivities() {
        ActivityStack.finishAll();
    }

    /**
     * Colours the status bar and turns the view with this id into a spacer that is full width and
     * exactly as tall as the status bar. The view must be a TextView or the cast throws.
     */
    public void setFullWidthView(int id, int statusBarColor) {
        ScreenHelper.setStatusBar(this, statusBarColor);
        TextView child = (TextView) findViewById(id);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenHelper.getStatusBarHeight(this);
        child.setLayoutParams(params);
    }

    /**
     * Hides the current fragment, then adds the target if it is new or shows it if it was added
     * before. Selecting the fragment that is already current commits nothing.
     */
    public void switchFragment(Fragment targetFragment, int containerID) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.currentFragment != null && this.currentFragment != targetFragment) {

            if (!targetFragment.isAdded()) {
                // commitAllowingStateLoss lets the switch run even after the activity state has
                // been saved, but the change can then be lost if the state is restored.
                transaction.hide(this.currentFragment).add(containerID, targetFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(this.currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
        } else if (this.currentFragment == null) {
            transaction.add(containerID, targetFragment).commitAllowingStateLoss();
        }
        // Set on every call, so currentFragment always names the last requested fragment.
        this.currentFragment = targetFragment;
    }

    // 使用默认配置，避免系统字体大小影响布局
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        // setToDefaults resets font scale and the other configuration values, and the update is
        // applied on every getResources call, so all resource lookups see the defaults.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before setContentView and the init hooks so that subclasses can use context and
        // activity inside them.
        context = this;
        activity = this;

        ActivityStack.addActivity(this);

        // The layout must be set before initViews, otherwise findViewById returns null.
        setContentView(getLayoutId());
        if (!portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // onRestart runs when a stopped activity comes back, so a restart after the application
        // has lost its launched state opens the splash screen on top.
        if (!FastClickApplication.isLaunched()) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }
}
