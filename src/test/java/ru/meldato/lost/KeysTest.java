/*
 * Checks how the activity routes key presses. Delete stays with the focused text field and is not
 * passed on. Other keys move focus to the GL view and reach it. Back on the text field returns
 * focus to the GL view.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    @Test
    public void deleteReachesTheTextFieldAndOtherKeysTheGlView() {
        ApplicationDemo game = Game.start();
        EditText field = (EditText) game.findViewById(R.id.textField);
        field.requestFocus();
        // onKeyDown returns false for delete, which leaves the key to the text field.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertTrue(field.hasFocus());
        assertFalse(Game.log("Cocos2dxGLSurfaceView").contains("onKeyDown(" + KeyEvent.KEYCODE_DEL + ")"));

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(game.mGLView.hasFocus());
        assertTrue(Game.log("Cocos2dxGLSurfaceView").contains("onKeyDown(" + KeyEvent.KEYCODE_A + ")"));

        // the text field's back key hands focus back to the GL view
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.mGLView.hasFocus());
        // Exactly one logged back key shows that it reached the GL view once, not twice.
        assertEquals(1, count(Game.log("Cocos2dxGLSurfaceView"), "onKeyDown(" + KeyEvent.KEYCODE_BACK + ")"));
    }

    /**
     * Counts the log lines equal to the message. VideoTest uses it as well.
     */
    static int count(java.util.List<String> log, String message) {
        int n = 0;
        for (String m : log) {
            n += m.equals(message) ? 1 : 0;
        }
        return n;
    }
}
