/*
 * Tests the static helpers that the engine and billing code call. One test covers device reads
 * (the version, the Wi-Fi MAC as device id, whether a network is active), message boxes, toasts,
 * the clock and closing the app. Another covers the small Utils rules for numbers, sets, lists and
 * logging. The last covers GameBaseInfo's product codes and the event prefix picked by the static
 * currentBilling index.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import ru.meldato.lost.billing.GameBaseInfo;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void engineHelpersReadTheDeviceAndCloseTheApp() {
        ApplicationDemo game = Game.start();
        assertEquals("1.0", ApplicationDemo.getVersion());
        assertEquals(((android.net.wifi.WifiManager) game.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress(),
                ApplicationDemo.getDeviceId_2());
        assertEquals(1, ApplicationDemo.isOnline());
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline drops from 1 to 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, ApplicationDemo.isOnline());

        Utils.showMessageBox("Warning", "Billing unavailable");
        Game.idle();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Billing unavailable", shadowOf(box).getMessage().toString());
        Utils.showToast("hello");
        // A null toast is expected to show nothing, so the count stays at one and the latest text
        // is still hello.
        Utils.showToast(null);
        Game.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // time is in seconds as a double, so the clock's milliseconds are divided by 1000.
        assertEquals(ShadowSystem.currentTimeMillis() / 1000.0, Utils.time(), 0.001);

        ApplicationDemo.closeApp();
        assertTrue(game.isFinishing());
        assertTrue(Game.log("BillingService").contains("unbind"));
    }

    @Test
    public void utilsRules() {
        assertEquals(5, Utils.IMaxVal(5, 3));
        assertEquals(3, Utils.IMinVal(5, 3));
        for (int i = 0; i < 50; i++) {
            // Both bounds are inclusive. Fifty draws check only the range, not that 3 and 5 each
            // turn up.
            int r = Utils.IRandom(3, 5);
            assertTrue(r >= 3 && r <= 5);
        }
        Set<Object> set = new LinkedHashSet<Object>();
        Utils.all2Set(new Object[] { "a", "b", "a" }, set);
        // The null array is ignored and the set drops the second a, giving a,b with no trailing
        // separator.
        Utils.all2Set(null, set);
        assertEquals("a,b", Utils.set2String(set, ','));
        assertEquals("", Utils.set2String(new LinkedHashSet<Object>(), ','));
        assertNull(Utils.set2String(null, ','));
        List<Object> list = new ArrayList<Object>();
        // Unlike the set, the list keeps the duplicate.
        Utils.allToList(new Object[] { "a", "a" }, list);
        assertEquals(2, list.size());
        assertTrue(Utils.getBlankHtml().contains("Loading...."));
        Utils.log("note");
        assertEquals("note", Game.log("lost").get(0));
    }

    @Test
    public void billingCodesAndEventPrefixes() {
        GameBaseInfo info = GameBaseInfo.getInstance();
        assertEquals("001", info.getCode("ru.meldato.lost.gold1"));
        assertEquals("003", info.getCode("ru.meldato.lost.money22"));
        assertNull(info.getCode("ru.meldato.lost.unknown"));
        // The price comes back as the text null, not a null reference.
        assertEquals("null", info.getPrice("ru.meldato.lost.gold1"));
        assertTrue(info.isRepeated("ru.meldato.lost.gold1"));
        assertTrue(!info.isRepeated(info.FREE));
        int billing = GameBaseInfo.currentBilling;
        String[] heads = { "CU_IFREE", "CT", "YDMM_IFREE", "CM_ifree", "TYKJ_IFREE", "", "LTKD" };
        for (int i = 0; i < heads.length; i++) {
            GameBaseInfo.currentBilling = i;
            assertEquals(heads[i], info.getEventString("any"));
        }
        // currentBilling is static, so the old value is put back for later tests.
        GameBaseInfo.currentBilling = billing;
    }
}
