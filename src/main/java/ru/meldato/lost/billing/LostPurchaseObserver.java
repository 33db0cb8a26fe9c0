/*
 * Receives billing-service callbacks and forwards them to the InApp passed at construction.
 * Purchase state changes go through with their signed data and signature. Failed purchase requests
 * reach InApp with an empty id and the error code as the state, which InApp's two-argument handler
 * drops after resetting its flag.
 */
package ru.meldato.lost.billing;

import android.app.Activity;
import android.os.Handler;

import com.billing.BillingService;
import com.billing.Consts;
import com.billing.PurchaseObserver;

import ru.meldato.lost.Utils;

public class LostPurchaseObserver extends PurchaseObserver
{
	
	Activity mParent = null;
	static String TAG = "LostPurchaseObserver";
	InApp mDelegat = null;
	
	boolean isEnabled = false;

	public LostPurchaseObserver(Activity app, InApp delegat) {
		// A Handler built with no arguments binds to the Looper of the thread that constructs this
		// observer.
		super(app , new Handler());
		mDelegat = delegat;
		mParent = app;
	}

	@Override
	public void onBillingSupported(boolean supported, String type) {
		if (supported) {
			isEnabled = true;
		} else {
			isEnabled = false;
			// The warning shows every time the service reports billing as unsupported.
			Utils.showMessageBox("Warning", "Billing unavailable, please check your \"Play Market\" version");
		}	
	}

	@Override
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload, String signedData ,String signature) {
		mDelegat.onPurchaseStateChange(itemId, purchaseState.toString(),signedData,signature);
	}
	
	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
        Consts.ResponseCode responseCode) 	
		{
			// A null request is reported as SENDING_ERROR; RESULT_OK sends nothing from here.
			if(request == null)
			{
				mDelegat.onPurchaseStateChange("", "SENDING_ERROR");
				return;
			}
			
			
			if(responseCode != Consts.ResponseCode.RESULT_OK)
			mDelegat.onPurchaseStateChange("", responseCode.toString());
			
		}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		
	}	
	
}
