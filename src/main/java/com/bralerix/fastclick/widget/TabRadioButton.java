package com.bralerix.fastclick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部标签、选项用的单选按钮。
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
