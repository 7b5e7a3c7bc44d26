/*
 * Stand-in for the app store's in-app billing, which cannot be had here: a purchase is answered
 * on the main thread, unpaid, unless a test's own call to setPayable made the product payable; a
 * paid product is then owned.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class InAppBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(String product, boolean paid);
    }

    private static final Set<String> PAYABLE = new HashSet<String>();
    private static final Set<String> OWNED = new HashSet<String>();

    private InAppBilling() {
    }

    /** For tests only: the next purchases of the product are paid. */
    public static synchronized void setPayable(String product) {
        PAYABLE.add(product);
    }

    /** For tests only: nothing is payable or owned any more. */
    public static synchronized void reset() {
        PAYABLE.clear();
        OWNED.clear();
    }

    public static synchronized boolean isPurchased(String product) {
        return OWNED.contains(product);
    }

    public static void purchase(final String product, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final boolean paid;
                synchronized (InAppBilling.class) {
                    paid = PAYABLE.contains(product);
                    if (paid) {
                        OWNED.add(product);
                    }
                }
                listener.onPurchaseFinished(product, paid);
            }
        });
    }
}
