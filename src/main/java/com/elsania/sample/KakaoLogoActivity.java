/*
 * Shows a full-screen ImageView as a timed splash screen, then after two seconds opens
 * LogoActivity and closes itself. The switch runs on the Timer's own background thread rather than
 * the main thread.
 */
package com.elsania.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class KakaoLogoActivity extends Activity {
    private final long LOGO_DURATION = 2000;
    private TimerTask mTimerTask;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(KakaoLogoActivity.this, LogoActivity.class);
                startActivity(intent);
                finish();
            }
        };

        ImageView imageView = new ImageView(KakaoLogoActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(imageView);

        mTimer = new Timer();
        // LOGO_DURATION is in milliseconds, so the task runs once, 2000 ms after creation, and
        // never repeats.
        mTimer.schedule(mTimerTask, LOGO_DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen made anew, on rotation say, has a timer of its own; this one's thread ends here.
        mTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // A cancelled task never runs, so leaving with the back key does not start LogoActivity
        // afterwards.
        mTimerTask.cancel();
    }
}
