// Stand-in for the Play store's in-app billing (see README): every purchase ends unpaid.
package billingstub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Owns nothing and ends every purchase unpaid; only test code may make purchases end paid. */
public final class PlayStore {

    private static volatile boolean paidForTesting;
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    private PlayStore() {
    }

    /** Runs the purchase flow; the listener hears the outcome on the main looper. */
    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        boolean paid = paidForTesting;
        if (paid) {
            owned.add(productId);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFinished(paid, productId));
    }

    public static boolean owns(String productId) {
        return owned.contains(productId);
    }

    /** Test code only: later purchases end paid (true), or nothing is owned any more (false). */
    public static void setPaidForTesting(boolean paid) {
        paidForTesting = paid;
        if (!paid) {
            owned.clear();
        }
    }

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid, String productId);
    }
}
