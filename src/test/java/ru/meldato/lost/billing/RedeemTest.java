/*
 * Checks the redeem-code dialog against GameServers: a listed code works once and sends its reward
 * to the engine, a reused code is refused, an empty one is refused at once, and cancel closes the
 * dialog.
 */
package ru.meldato.lost.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.example.democonvert.ConvertStart;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.meldato.lost.Game;
import stubserver.GameServers;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    @Test
    public void aListedCodeRedeemsOnceForItsReward() throws Exception {
        GameServers servers = GameServers.start(Paths.get("stubs/server/codes.txt"));
        try {
            Game.start();
            send("g1000001");
            // The answer comes over HTTP, so the test waits for the toast instead of checking
            // right after the click.
            Game.until(() -> ShadowToast.showedToast("兑奖成功，已领取5颗钻石"));
            assertTrue(Game.engine().contains("nativeDuijiangStateChange(ru.meldato.lost.dj.real, true, , )"));

            send("g1000001");
            // The server's used set already holds the code, so it answers with its used-code
            // reason.
            Game.until(() -> ShadowToast.showedToast("兑换码已使用"));
            send("");
            assertTrue(ShadowToast.showedToast("请输入验证码"));

            InApp.duijiang();
            AlertDialog dialog = ConvertStart.dlg;
            view("lost_cancel").performClick();
            assertFalse(dialog.isShowing());
        } finally {
            servers.stop();
        }
    }

    /**
     * Opens the dialog anew for each code, then types and submits it.
     */
    static void send(String code) {
        InApp.duijiang();
        ((EditText) view("lost_edit")).setText(code);
        view("lost_conversion").performClick();
    }

    static View view(String name) {
        return ConvertStart.window.findViewById(ConvertStart.getResId(ConvertStart.instance, name, "id"));
    }
}
