/*
 * Checks which purchase outcomes reach the engine as nativeStateChange calls: a buy through
 * BillingSdkInterface counts only when the request is answered paid, and the observer passes
 * PURCHASED as true and any other state as false; it also covers the quit and link buys and the
 * alert shown when billing is unsupported.
 */
package ru.meldato.lost.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.android.plugin.Billing.BillingSdkInterface;
import com.billing.Consts;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.meldato.lost.ApplicationDemo;
import ru.meldato.lost.Game;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Test
    public void onlyAPaidItemReachesTheEngineAsPurchased() {
        ApplicationDemo game = Game.start();
        InApp.onBuy("ru.meldato.lost.gold1");
        // BillingSdkInterface starts unpaid, so SdkReq answers payFail and no state change is
        // sent.
        assertEquals(List.of(), states());

        BillingSdkInterface.setPaid(true);
        InApp.onBuy("ru.meldato.lost.gold1");
        // With paid set, the fee item still sends no state change; only gold1 does, with empty
        // signed data and signature.
        InApp.onBuy("ru.meldato.lost.fee");
        assertEquals(List.of("nativeStateChange(ru.meldato.lost.gold1, true, , )"), states());

        InApp.__this.buy1("quit");
        assertEquals(1, states().size());
        assertFalse(InApp.isShowExitDialog());
        GameBaseInfo.currentBilling = GameBaseInfo.billingDianXin;
        InApp.__this.buy1("link");
        assertEquals("http://wapgame.189.cn/hd/yx?CAF=20110041", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void observerPassesPurchasedAsTrueAndOtherStatesAsFalse() {
        Game.start();
        // The observer is called directly, as the billing library would call it.
        LostPurchaseObserver observer = InApp.__this.mObserver;
        observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "ru.meldato.lost.gold2", 1, 0L, "", "data", "sig");
        observer.onPurchaseStateChange(Consts.PurchaseState.CANCELED, "ru.meldato.lost.gold3", 1, 0L, "", "data", "sig");
        // A request response adds no state change of its own.
        observer.onRequestPurchaseResponse(null, Consts.ResponseCode.RESULT_OK);
        assertEquals(List.of("nativeStateChange(ru.meldato.lost.gold2, true, data, sig)",
                "nativeStateChange(ru.meldato.lost.gold3, false, data, sig)"), states());

        observer.onBillingSupported(false, null);
        Game.idle();
        assertEquals("Billing unavailable, please check your \"Play Market\" version",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Filters the engine calls down to nativeStateChange ones, whose text lists id, success,
     * signed data and signature in that order.
     */
    static List<String> states() {
        return Game.engine().stream().filter(m -> m.startsWith("nativeStateChange")).toList();
    }
}
