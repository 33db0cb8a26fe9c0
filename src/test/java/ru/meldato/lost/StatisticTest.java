/*
 * Calls the banner and event hooks from a separate thread, as the engine does, then runs the main
 * looper so the banner work posted to the UI thread gets done. After show and then hide, no banner
 * is left, and the banner layout is empty and sits first in the activity's banner view. The first
 * Statistic log line comes from onLogError, so none of the earlier calls logged under that tag.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    @Test
    public void bannerCallsFromTheEngineThreadRunOnTheUiThreadAndEventsTakePairs() throws Exception {
        ApplicationDemo game = Game.start();
        Thread engine = new Thread(() -> {
            Statistic.onShowBaner();
            Statistic.onHideBaner();
            Statistic.onPostEventToAppTracker("level", new String[] { "level", "3", "gold", "50" });
        });
        engine.start();
        engine.join();
        Game.idle();
        assertNull(Statistic.__this.mBaner);
        assertEquals(0, Statistic.__this.mLayout.getChildCount());
        assertEquals(Statistic.__this.mLayout, game.mBannerView.getChildAt(0));
        Statistic.onPostEvent("build", new String[] { "hut", "1" });
        Statistic.onLogError("net", "timeout");
        assertEquals("onLogError: net : timeout", Game.log("Statistic").get(0));
    }
}
