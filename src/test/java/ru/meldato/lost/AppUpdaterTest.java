/*
 * Drives the update prompt with the same launch and click helpers as the rating test. The third
 * counted launch shows it, Yes opens the store page, and no later launch prompts again. Once its
 * SharedPreferences are cleared, three launches prompt once more and No dismisses the dialog. Two
 * days and three launches later, no new dialog appears.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    @Test
    public void promptsOnTheThirdCountedLaunchAndYesStopsFurtherPrompts() {
        ApplicationDemo game = Game.start();
        AppUpdater.setup(-1, 3, "A new version", "Update", "Yes", "No", "Later");
        AppRaterTest.launches(2, AppUpdater::sendAppLaunched);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        AppRaterTest.launches(1, AppUpdater::sendAppLaunched);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AppRaterTest.press(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals("market://details?id=ru.meldato.lost", shadowOf(game).getNextStartedActivity().getDataString());
        // Moving the clock two days ahead and launching three times gives the prompt every chance
        // to return. The count staying at one shows that Yes ended it.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        AppRaterTest.launches(3, AppUpdater::sendAppLaunched);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // No closes it for good as well, with no market
        game.getSharedPreferences("AppUpdater", 0).edit().clear().commit();
        AppRaterTest.launches(3, AppUpdater::sendAppLaunched);
        AppRaterTest.press(ShadowDialog.getLatestDialog(), "No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        AppRaterTest.launches(3, AppUpdater::sendAppLaunched);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
