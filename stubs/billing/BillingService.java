// Stand-in for the app store's billing service (billing is not rebuilt here). It takes a
// purchase request and answers later on the UI thread, as a store does. It answers unpaid (the
// purchase is cancelled); only a test's own call to answerNextPaid() makes one answer paid.
package billing;

import android.os.Handler;
import android.os.Looper;

public final class BillingService {

    public interface Listener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private static boolean nextPaid;

    private BillingService() {
    }

    /** For tests: the next purchase is answered paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public static void purchase(final String sku, final Listener listener) {
        final boolean paid = nextPaid;
        nextPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sku, paid);
            }
        });
    }
}
