/*
 * Robolectric test of MainActivity's redeem dialog against stub game servers loaded from
 * stubs/server/codes.txt. On the default screen it checks the size text, opens the dialog and
 * redeems a valid code. On a 480 by 320 dp screen it opens the dialog again, which there has no
 * exitGameBackground view, and tries an unknown code. Both attempts must reach the server, two
 * requests in all.
 */
package com.example.democonvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.meldato.lost.Game;
import stubserver.GameServers;

@RunWith(RobolectricTestRunner.class)
public class DemoConvertTest {
    @Test
    public void showsTheScreenSizeAndRedeemsOnEitherScreen() throws Exception {
        GameServers servers = GameServers.start(Paths.get("stubs/server/codes.txt"));
        try {
            MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            DisplayMetrics dm = demo.getResources().getDisplayMetrics();
            // The text must match the display metrics exactly, with a newline between width and
            // height.
            assertEquals("screenWidth=" + dm.widthPixels + "\nscreenHeight="
                    + dm.heightPixels, ((TextView) demo.findViewById(R.id.text_fenbian)).getText().toString());
            demo.findViewById(R.id.duihuanbutton).performClick();
            assertNotNull(ConvertStart.window.findViewById(R.id.exitGameBackground));
            redeem("b2000001");
            // The answer is awaited with Game.until rather than asserted at once, until the latest
            // toast shows success.
            Game.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

            // New qualifiers only apply to activities built afterwards, so the activity is built
            // again.
            RuntimeEnvironment.setQualifiers("w480dp-h320dp");
            demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            demo.findViewById(R.id.duihuanbutton).performClick();
            assertNull(ConvertStart.window.findViewById(R.id.exitGameBackground));
            redeem("nosuchcode");
            Game.until(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, servers.requests.size());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the stub servers
            // running.
            servers.stop();
        }
    }

    /**
     * Types the code into the dialog's field and presses OK, using ConvertStart.window as the last
     * button click left it.
     */
    static void redeem(String code) {
        ((EditText) ConvertStart.window.findViewById(R.id.edit_duihuan)).setText(code);
        ConvertStart.window.findViewById(R.id.btn_ok).performClick();
    }
}
