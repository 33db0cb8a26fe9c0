// Stand-in for the in-app billing library's response handler (com.billing.ResponseHandler), which
// is not here: it keeps the observer that the billing service would answer.
package com.billing;

public class ResponseHandler {
    private static PurchaseObserver sObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sObserver = observer;
    }
}
