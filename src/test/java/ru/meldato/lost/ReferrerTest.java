/*
 * Sends install referrer broadcasts to the app and checks what its preferences keep. An empty
 * referrer stores nothing. An encoded one is decoded and keeps only utm_ keys that have values;
 * its utm_source becomes the ad source and the synced flag is set. A later referrer adds keys
 * without removing any.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    static final String REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Test
    public void installReferrerKeepsUtmValuesAndPostsTheAdSourceOnce() {
        ApplicationDemo game = Game.start();
        game.sendBroadcast(new Intent(REFERRER).setPackage(game.getPackageName()).putExtra("referrer", ""));
        Game.idle();
        assertTrue(TTReferralReceiver.retrieveReferralParams(game).isEmpty());
        assertFalse(adSourceSynced(game));

        game.sendBroadcast(new Intent(REFERRER).setPackage(game.getPackageName())
                .putExtra("referrer", "utm_source%3Dads%26utm_campaign%3Dwinter%26gclid%3D42%26utm_term"));
        Game.idle();
        Map<String, String> params = TTReferralReceiver.retrieveReferralParams(game);
        assertEquals(Map.of("utm_source", "ads", "utm_campaign", "winter"), params);
        assertEquals("ads", TTReferralReceiver.getAdSource(game));
        assertTrue(adSourceSynced(game));

        // a later referrer adds to what is kept and erases none of it
        game.sendBroadcast(new Intent(REFERRER).setPackage(game.getPackageName()).putExtra("referrer", "utm_medium=cpc"));
        Game.idle();
        assertEquals("ads", TTReferralReceiver.getAdSource(game));
        assertEquals("cpc", TTReferralReceiver.retrieveReferralParams(game).get("utm_medium"));
    }

    /**
     * Reads the flag straight from the adSourceSync preferences, giving false when it was never
     * written.
     */
    static boolean adSourceSynced(Context context) {
        return context.getSharedPreferences("adSourceSync", Context.MODE_PRIVATE).getBoolean("adSourceSynced", false);
    }
}
