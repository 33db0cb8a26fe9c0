/*
 * Starts the activity and checks what its setup builds: the static instance, the GL view, the text
 * field, the content scale passed to the engine, the order of the overlays and the splash in the
 * flipper. It then ties the billing music setting to the engine's sound call and to the music
 * stream volume, starting a second time with music off.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void startSetsUpTheGameAndFollowsTheMusicSetting() {
        ApplicationDemo game = Game.start();
        assertSame(game, ApplicationDemo.__this);
        assertTrue(game.mGLView instanceof Cocos2dxGLSurfaceView);
        assertTrue(game.findViewById(R.id.textField) instanceof EditText);
        // The expected scale is xdpi divided by 150, both from getContentScale and in the engine's
        // nativeSetScale log line.
        float scale = game.getResources().getDisplayMetrics().xdpi / 150.0f;
        assertEquals(scale, ApplicationDemo.getContentScale(), 0f);
        assertTrue(Game.engine().contains("nativeSetScale(" + scale + ")"));
        // the overlays lie over the layout, lowest first; the splash shows in the lowest, over the GL view
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        assertEquals(4, content.getChildCount());
        assertSame(game.mFlipper, content.getChildAt(1));
        assertSame(game.mBannerView, content.getChildAt(2));
        assertSame(game.mSplashView, content.getChildAt(3));
        assertTrue(Splash.__this.isSplash());
        assertEquals(1, game.mFlipper.getChildCount());
        // China Mobile billing, music on: the engine's sound on, the music stream at its loudest
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(Game.engine().contains("soundChange(false)"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        GameInterface.setMusicEnabled(false);
        // A new start reads the setting again. The engine log still holds the first start's lines,
        // so contains looks for the added soundChange(true).
        Game.start();
        assertTrue(Game.engine().contains("soundChange(true)"));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
