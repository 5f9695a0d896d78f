/*
 * Feedback screen whose confirm control only shows a thank-you toast and closes. No input is read
 * or sent anywhere by this code. The close icon finishes the screen without the toast.
 */
package com.bralerix.fastclick.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.base.BaseActivity;

import com.bralerix.fastclick.R;

public class OpinBackActivity extends BaseActivity implements View.OnClickListener {

    public TextView submitText;
    public ImageView closeButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_opin_back_layout;
    }

    @Override
    public void initViews() {

        setFullWidthView(R.id.activity_width, Color.TRANSPARENT);
        // The confirm control is held as a TextView; findViewById searches only this activity's
        // own layout for the confirm_button id.
        submitText = findViewById(R.id.confirm_button);
        submitText.setOnClickListener(this);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.confirm_button){

            // The toast is shown before finish and stays visible after the activity closes.
            Toast.makeText(context,"感谢您的宝贵意见",Toast.LENGTH_SHORT).show();
            finish();

        }else if (v.getId() == R.id.close_button){
            finish();
        }
    }
}
