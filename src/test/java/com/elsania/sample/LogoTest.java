/*
 * Robolectric test of the splash chain. KakaoLogoActivity, recreated within its two seconds, must
 * start LogoActivity once and finish, and LogoActivity must then start ApplicationDemo and finish.
 */
package com.elsania.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.meldato.lost.ApplicationDemo;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    @Test
    public void logoScreensHandOnToTheGame() throws Exception {
        // made anew within the two seconds, as on rotation: LogoActivity comes once, from the new screen
        Activity kakao = Robolectric.buildActivity(KakaoLogoActivity.class).setup().recreate().get();
        Intent next = waitForNextActivity(kakao);
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(kakao.isFinishing());
        // The extra second gives any second timer time to fire; no further screen may have been
        // started.
        Thread.sleep(1000);
        assertNull(shadowOf(kakao).peekNextStartedActivity());

        // LogoActivity is built with the very intent that was started.
        Activity logo = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
        assertEquals(ApplicationDemo.class.getName(), waitForNextActivity(logo).getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // the timer's task starts the next screen, then finishes this one
        for (int i = 0; i < 100 && (shadowOf(activity).peekNextStartedActivity() == null || !activity.isFinishing()); i++) {
            Thread.sleep(50);
        }
        // getNextStartedActivity also removes the intent, so a later peek sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
