// Stand-in for the billing plug-in (com.android.plugin.Billing.BillingSdkInterface), which is not
// here: no payment is made. Every request answers unpaid unless a test's own call of setPaid
// says paid. The game's ids are the ones its channel was given (GameBaseInfo's pid and cid).
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BillingSdkInterface {
    private static boolean sPaid = false;

    public static int SdkGetPid(Context context) {
        return 2025;
    }

    public static int SdkGetCid(Context context) {
        return 2105;
    }

    public static void SdkReq(Activity activity, String code, ReqCallBack callBack) {
        Log.d("BillingSdkInterface", "SdkReq(" + code + ") paid=" + sPaid);
        if (sPaid) {
            callBack.paySuccess(0);
        } else {
            callBack.payFail();
        }
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }
}
