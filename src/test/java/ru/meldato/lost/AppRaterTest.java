/*
 * Runs the rating prompt through launches on a Robolectric activity and checks when its dialog
 * appears. Each launch calls sendAppLaunched and then runs the main looper, because the dialog
 * appears only after the posted work runs. The dialog's buttons are clicked by their text. Later
 * puts the prompt off for a day. Yes opens the store page and stops the prompts, and No stops them
 * without opening anything.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    @Test
    public void promptsOnTheThirdLaunchLaterRemindsADayOnYesOpensTheMarketForGood() {
        ApplicationDemo game = Game.start();
        AppRater.setup(-1, 3, "Rate us", "Tiny Tribe", "Yes", "No", "Later");
        launches(2, AppRater::sendAppLaunched);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        launches(1, AppRater::sendAppLaunched);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        press(ShadowDialog.getLatestDialog(), "Later");
        // Three more launches right after Later bring no dialog. Only once the clock passes a day
        // does a single launch bring the second one.
        launches(3, AppRater::sendAppLaunched);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        launches(1, AppRater::sendAppLaunched);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        press(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals("market://details?id=ru.meldato.lost", shadowOf(game).getNextStartedActivity().getDataString());
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        launches(3, AppRater::sendAppLaunched);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // No closes it for good as well, with no market
        game.getSharedPreferences("apprater", 0).edit().clear().commit();
        launches(3, AppRater::sendAppLaunched);
        press(ShadowDialog.getLatestDialog(), "No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        launches(3, AppRater::sendAppLaunched);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // The store intent from Yes was already taken off the queue above, so null here shows that
        // No started nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Idling after each call lets whatever sendAppLaunched posts run before the next launch
     * counts.
     */
    static void launches(int count, Runnable sendAppLaunched) {
        for (int i = 0; i < count; i++) {
            sendAppLaunched.run();
            Game.idle();
        }
    }

    static void press(Dialog dialog, String text) {
        // This assumes the buttons sit directly in the first child of the dialog's content view. A
        // button with other text is passed over, and when nothing matches, no button is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && text.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        Game.idle();
    }
}
