/*
 * Splash screen that stretches the icon drawable over the whole window and, after LOGO_DURATION,
 * starts ApplicationDemo and finishes itself. The start and finish run on the Timer's own
 * background thread, not the main thread.
 */
package com.elsania.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import ru.meldato.lost.ApplicationDemo;

/**
 * Shows the game's logo for LOGO_DURATION milliseconds (2000), then moves on to the game,
 * ApplicationDemo.
 */
public class LogoActivity extends Activity {
    private final long LOGO_DURATION = 2000;
    private TimerTask mTimerTask;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, ApplicationDemo.class));
                finish();
            }
        };

        ImageView imageView = new ImageView(LogoActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(ru.meldato.lost.R.drawable.icon);
        setContentView(imageView);

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, LOGO_DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a destroyed instance, such as one torn down on rotation, from
        // still starting the game later.
        mTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The task is cancelled too, so a back press within the two seconds does not start the
        // game after this screen is gone.
        mTimerTask.cancel();
    }
}
