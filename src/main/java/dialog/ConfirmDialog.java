/*
 * Shows a two-button dialog in which each button calls its listener method with the dialog and
 * then dismisses it. Unlike AgreementDialog it stays cancelable by default, and a cancel by back
 * press calls neither listener method.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bralerix.fastclick.R;

/**
 * 确认框：确定、取消各回调 listener 后关闭。
 */
public class ConfirmDialog extends Dialog {

    public Listener listener;

    public ConfirmDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so reassigning it after construction
                // takes effect.
                ConfirmDialog.this.listener.onConfirm(ConfirmDialog.this);
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.listener.onCancel(ConfirmDialog.this);
                dismiss();
            }
        });
    }

    public interface Listener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
