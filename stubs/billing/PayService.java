// Stand-in for the billing service (the order server's WeChat Pay order and the payment sheet), which is
// not reachable here. It always answers unpaid; only a test's own call to answerPaidOnce() makes the next
// pay() answer paid.
package billing;

import android.content.Context;

public class PayService {

    private static boolean paidOnce = false;

    public static void answerPaidOnce() {
        paidOnce = true;
    }

    public static boolean pay(Context context, String orderId, String totalFee) {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }
}
