/*
 * Plays a video by name and checks its dialog. The VideoView's URI ends in /raw/ followed by the
 * name. Completion closes the dialog, clears mDialog and tells the engine nativeFinished once. On
 * a second play, onClose closes the dialog without another nativeFinished.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Test
    public void completionTellsTheEngineOnceAndCloseDoesNot() {
        Game.start();
        Video.onPlay("teaser");
        Video video = Video.singleton();
        AlertDialog dialog = video.mDialog;
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(video.mVideo).getVideoURIString().endsWith("/raw/teaser"));

        // Completion is fired by hand through the listener that Video registered on its VideoView.
        shadowOf(video.mVideo).getOnCompletionListener().onCompletion(null);
        Game.idle();
        assertFalse(dialog.isShowing());
        assertNull(video.mDialog);
        assertEquals(1, KeysTest.count(Game.engine(), "nativeFinished()"));

        Video.onPlay("teaser");
        dialog = video.mDialog;
        Video.onClose();
        Game.idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, KeysTest.count(Game.engine(), "nativeFinished()"));
    }
}
