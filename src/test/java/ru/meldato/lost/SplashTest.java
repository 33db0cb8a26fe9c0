/*
 * Follows the splash through its life. It shows at start in the flipper with two images,
 * onHideSplash hides it, and a pause shows it again. While paused, thirty onHideSplash calls from
 * another thread leave it up and the app running. The thirty-first finishes the activity, and the
 * splash is gone once the main looper runs.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void hideThenWaitThenCloseAfterThirtyCalls() throws Exception {
        ApplicationDemo game = Game.start();
        Splash splash = Splash.singleton();
        ViewGroup shown = (ViewGroup) game.mFlipper.getChildAt(0);
        assertNotNull(((ImageView) shown.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) shown.getChildAt(1)).getDrawable());
        splash.onHideSplash();
        assertFalse(splash.isSplash());
        assertEquals(0, game.mFlipper.getChildCount());

        // pause shows it again; the engine's calls come from its own thread while the UI is busy
        Game.controller.pause();
        assertTrue(splash.isSplash());
        Thread engine = new Thread(() -> {
            for (int i = 0; i < 30; i++) {
                splash.onHideSplash();
            }
        });
        engine.start();
        engine.join();
        assertTrue(splash.isSplash());
        assertFalse(game.isFinishing());
        // This thirty-first call is the one expected to finish the activity.
        splash.onHideSplash();
        assertTrue(game.isFinishing());
        Game.idle();
        assertFalse(splash.isSplash());
    }
}
