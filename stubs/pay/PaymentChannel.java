// Stand-in for the payment channel's SDK (not rebuilt): it takes an order and hands back at once
// as a user who did not pay. It never marks an order paid: whether one is paid is the backend's.
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymentChannel {

    public interface Listener {
        /** failed: the channel could not take the payment. */
        void onReturned(boolean failed);
    }

    public static void pay(Activity activity, String channel, String orderNo, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onReturned(false));
    }
}
