package com.bralerix.fastclick.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.base.BaseActivity;

import util.PrefsHelper;

/**
 * 连点器参数：重复手势的间隔（毫秒）和批量评论的内容，保存在 CLICK_DATA 里供辅助服务读取。
 */
public class ParamActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public EditText intervalInput, commentInput;
    public TextView saveText;

    @Override
    public void initData() {
        intervalInput.setText(String.valueOf(PrefsHelper.get(context, "CLICK_DATA", "click_interval", 1000)));
        commentInput.setText((String) PrefsHelper.get(context, "CLICK_DATA", "comment_text", ""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_param;
    }

    @Override
    public void initViews() {
        setFullWidthView(R.id.ll_top, Color.TRANSPARENT);
        backButton = (ImageView) findViewById(R.id.iv_back);
        intervalInput = (EditText) findViewById(R.id.et_interval);
        commentInput = (EditText) findViewById(R.id.et_comment);
        saveText = (TextView) findViewById(R.id.tv_save);

        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_save) {
            int interval;
            try {
                interval = Integer.parseInt(intervalInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // 空的或非数字的间隔不保存
                Toast.makeText(context, "请输入正确的点击间隔", Toast.LENGTH_SHORT).show();
                return;
            }
            PrefsHelper.put(context, "CLICK_DATA", "click_interval", interval);
            PrefsHelper.put(context, "CLICK_DATA", "comment_text", commentInput.getText().toString());
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
