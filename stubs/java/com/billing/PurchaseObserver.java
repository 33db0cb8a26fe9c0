// Stand-in for the in-app billing library's observer (com.billing.PurchaseObserver), which is not
// here: the answers that the billing service hands to the game.
package com.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
    protected final Activity mActivity;
    protected final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported, String type);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload, String signedData, String signature);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);
}
