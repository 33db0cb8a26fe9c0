// Stand-in for the billing plug-in's callback (com.android.plugin.Billing.ReqCallBack), which is
// not here: the answers that BillingSdkInterface.SdkReq gives.
package com.android.plugin.Billing;

public interface ReqCallBack {
    void queryServer(int status);

    void paySuccess(int status);

    void payFail();

    void payCancel();
}
