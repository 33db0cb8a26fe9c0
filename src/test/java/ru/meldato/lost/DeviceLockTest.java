/*
 * Checks how the activity passes on the device's lock state. Screen-off and user-present
 * broadcasts reach the GL view's handlers in that order. loskSuspend and unlockSuspend set and
 * clear the keep-screen-on window flag. Starting an activity after startWaitForMarketIntent makes
 * the GL view handle an unlock and logs the intent's extras.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceLockTest {
    @Test
    public void screenOffAndUserPresentReachTheGlView() {
        ApplicationDemo game = Game.start();
        game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Game.idle();
        // Only log lines that start with handle are compared, so other GL view logging does not
        // affect the result.
        assertEquals(List.of("handleDeviceLock"), Game.log("Cocos2dxGLSurfaceView").stream().filter(m -> m.startsWith("handle")).toList());
        game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Game.idle();
        assertEquals(List.of("handleDeviceLock", "handleDeviceUnlock"), Game.log("Cocos2dxGLSurfaceView").stream().filter(m -> m.startsWith("handle")).toList());
    }

    @Test
    public void startedActivitiesUnlockAndScreenStaysOnWhileAsked() {
        ApplicationDemo game = Game.start();
        game.loskSuspend();
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        game.unlockSuspend();
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        game.startWaitForMarketIntent();
        // The extra is added so the logged extras line can be checked for its key.
        game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.meldato.lost")).putExtra("from", "test"));
        assertTrue(Game.log("Cocos2dxGLSurfaceView").contains("handleDeviceUnlock"));
        assertTrue(Game.log("ru.meldato.lost").stream().anyMatch(m -> m.startsWith("extras : ") && m.contains("from")));
    }
}
