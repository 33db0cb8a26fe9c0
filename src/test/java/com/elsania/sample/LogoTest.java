package com.elsania.sample;

import static org.junit.Assert.assertEquals;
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
        Activity kakao = Robolectric.buildActivity(KakaoLogoActivity.class).setup().get();
        Intent next = waitForNextActivity(kakao);
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(kakao.isFinishing());

        Activity logo = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
        assertEquals(ApplicationDemo.class.getName(), waitForNextActivity(logo).getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
