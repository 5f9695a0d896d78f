/*
 * Appearance picker in which two groups of three TabRadioButtons store a choice under
 * "CLICK_DATA". The click-pic buttons write 1, 2 or 3 to clickPic, and the home-pic buttons write
 * the same numbers to homePic. Every tap is stored at once, so the save button only confirms with
 * a toast. All eight views share this activity as their listener, and onClick dispatches on the
 * view id.
 */
package com.bralerix.fastclick.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.base.BaseActivity;
import com.bralerix.fastclick.widget.TabRadioButton;

import app.ui.LayoutRes;
import app.ui.ViewRes;

import ads.AdManager;

import util.PrefsHelper;

public class UiActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TabRadioButton clickPicTab1,clickPicTab2,clickPicTab3;
    public TabRadioButton homePicTab1,homePicTab2,homePicTab3;
    public TextView saveText;
    public AdManager adManager;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_ui;
    }

    @Override
    public void initViews() {
        setFullWidthView(ViewRes.ll_top, Color.TRANSPARENT);
        backButton = (ImageView) findViewById(ViewRes.iv_back);
        clickPicTab1 = (TabRadioButton) findViewById(ViewRes.tv_click_pic1);
        clickPicTab2 = (TabRadioButton) findViewById(ViewRes.tv_click_pic2);
        clickPicTab3 = (TabRadioButton) findViewById(ViewRes.tv_click_pic3);

        homePicTab1 = (TabRadioButton) findViewById(ViewRes.tv_home_pic1);
        homePicTab2 = (TabRadioButton) findViewById(ViewRes.tv_home_pic2);
        homePicTab3 = (TabRadioButton) findViewById(ViewRes.tv_home_pic3);

        saveText = (TextView) findViewById(ViewRes.tv_save);

        backButton.setOnClickListener(this);
        clickPicTab1.setOnClickListener(this);
        clickPicTab2.setOnClickListener(this);
        clickPicTab3.setOnClickListener(this);
        homePicTab1.setOnClickListener(this);
        homePicTab2.setOnClickListener(this);
        homePicTab3.setOnClickListener(this);
        saveText.setOnClickListener(this);
        adManager = AdManager.getInstance();
    }

    @Override
    public void onClick(View v) {
        // The last tap in each group wins, and the two groups are independent. For example, pic2
        // then pic3 in the click group leaves clickPic at 3 and homePic unchanged. Tapping the
        // same tab again just rewrites the same value.
        int vId = v.getId();
        if (vId == ViewRes.iv_back){
            finish();
        }else if (vId == ViewRes.tv_click_pic1){
            PrefsHelper.put(context,"CLICK_DATA","clickPic",1);
        }else if (vId == ViewRes.tv_click_pic2){
            PrefsHelper.put(context,"CLICK_DATA","clickPic",2);
        }else if (vId == ViewRes.tv_click_pic3){
            PrefsHelper.put(context,"CLICK_DATA","clickPic",3);
        }else if (vId == ViewRes.tv_home_pic1){
            PrefsHelper.put(context,"CLICK_DATA","homePic",1);
        }else if (vId == ViewRes.tv_home_pic2){
            PrefsHelper.put(context,"CLICK_DATA","homePic",2);
        }else if (vId == ViewRes.tv_home_pic3){
            PrefsHelper.put(context,"CLICK_DATA","homePic",3);
        }else if (vId == ViewRes.tv_save){
            // Nothing is written here because the choices were already stored when tapped, so
            // leaving with Back keeps them too.
            Toast.makeText(context,"保存成功",Toast.LENGTH_LONG).show();
        }
    }
}
