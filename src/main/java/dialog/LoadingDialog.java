/*
 * Sets the text from the string resource id given to the constructor. requestWindowFeature has to
 * come before setContentView.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.bralerix.fastclick.R;

/**
 * 加载中：转圈加上 textRes 的文字。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int textRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(textRes);
    }
}
