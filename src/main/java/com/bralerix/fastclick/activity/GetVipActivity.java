/*
 * Lets the user type a redemption code and records a permanent membership when it matches. On
 * confirm, the typed text is compared with one fixed literal, and a match writes the membership
 * flags through PrefsHelper. Any other text only shows an "invalid code" toast. The close icon
 * finishes the screen without writing anything.
 */
package com.bralerix.fastclick.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralerix.fastclick.base.BaseActivity;

import com.bralerix.fastclick.R;

import util.PrefsHelper;

public class GetVipActivity extends BaseActivity implements View.OnClickListener {

    public Button confirmButton;
    public ImageView closeButton;
    public EditText codeInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_vip_layout;
    }

    @Override
    public void initViews() {

        setFullWidthView(R.id.activity_width, Color.TRANSPARENT);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        codeInput = findViewById(R.id.code_input);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.confirm_button){

            String result = codeInput.getText().toString();

            // The comparison is exact and case-sensitive with no trimming, so a trailing space or
            // an empty field falls into the invalid branch.
            if ("REDEEM_CODE_PLACEHOLDER".equals(result)){
                // The pair pay_result=true and save_data=2 is the same record MainActivity writes
                // for the permanent tier, and checkVipExpiry never clears pay_result when
                // save_data is 2.
                PrefsHelper.put(context,"CLICK_DATA","pay_result",true);
                PrefsHelper.put(context,"CLICK_DATA","save_data",2);

                Toast.makeText(context,"您已成为永久会员，可到返回查看",Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(context,"兑换码无效，请重新输入",Toast.LENGTH_SHORT).show();
            }


        }else if (v.getId() == R.id.close_button){
            finish();
        }
    }
}
