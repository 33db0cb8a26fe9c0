// Stand-in for the in-app billing library's service (com.billing.BillingService), which is not
// here: it binds to no market; requests are the types that PurchaseObserver's answers name.
package com.billing;

import android.content.Context;
import android.util.Log;

public class BillingService {
    private Context mContext;

    public class RequestPurchase {
    }

    public class RestoreTransactions {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void unbind() {
        Log.d("BillingService", "unbind");
    }
}
