/*
 * Shows a modal dialog with four clickable texts. Two of them open a URL in WebViewActivity, and
 * agree or disagree notify the listener and then close the dialog. Back presses and outside
 * touches cannot close it, so the user leaves only through agree or disagree. Call setUrls before
 * the links are clicked, because openWeb passes the fields as they are.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.activity.WebViewActivity;

/**
 * 首次启动的用户协议框：两个协议链接打开网页，同意、不同意各回调 listener 后关闭。不可取消。
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public Listener listener;
    public String agreementUrl;
    public String policyUrl;

    public AgreementDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_service_policy).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    // 用户协议、服务政策的地址
    public void setUrls(String agreementUrl, String policyUrl) {
        this.agreementUrl = agreementUrl;
        this.policyUrl = policyUrl;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_agreement) {
            openWeb(agreementUrl, "用户协议");
        } else if (id == R.id.tv_service_policy) {
            openWeb(policyUrl, "服务政策");
        } else if (id == R.id.tv_agree) {
            // The listener runs before dismiss, so it receives the dialog while it is still
            // showing.
            listener.onAgree(this);
            dismiss();
        } else if (id == R.id.tv_disagree) {
            listener.onDisagree(this);
            dismiss();
        }
    }

    /**
     * Sends type 1, url and title as extras. If setUrls has not been called yet, url is passed on
     * as null.
     */
    public void openWeb(String url, String title) {
        Intent webIntent = new Intent(getContext(), WebViewActivity.class);
        webIntent.putExtra("type", 1);
        webIntent.putExtra("url", url);
        webIntent.putExtra("title", title);
        getContext().startActivity(webIntent);
    }

    public interface Listener {
        void onAgree(Dialog dialog);

        void onDisagree(Dialog dialog);
    }
}
