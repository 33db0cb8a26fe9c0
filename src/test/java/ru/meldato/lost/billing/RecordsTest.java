/*
 * Checks three ways a payment is recorded: a request to the records server carrying the device id
 * and the channel's ids, lines appended to a text file in external storage, and TalkingData events
 * logged under "Talkingdat".
 */
package ru.meldato.lost.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.meldato.lost.ApplicationDemo;
import ru.meldato.lost.Game;
import stubserver.GameServers;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Test
    public void paymentRecordsReachTheServerTheFileAndTalkingData() throws Exception {
        ApplicationDemo game = Game.start();
        // Fixes the device id so the imei in the request is known.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        GameServers servers = GameServers.start(Paths.get("stubs/server/codes.txt"));
        try {
            InApp.__this.sendStringToServer("gold1", "4");
            // partnerID 2105 and productID 2025 are what BillingSdkInterface's SdkGetCid and
            // SdkGetPid return; GameServers records the query decoded.
            assertEquals(List.of("/paymentRecords/records?imei=860000000000001&partnerID=2105&productID=2025&payType=4"),
                    servers.requests);
        } finally {
            // Stopping in finally frees the ports even when the assert fails.
            servers.stop();
        }

        InApp.__this.sendStringToFile("gold1 paid");
        InApp.__this.sendStringToFile("gold2 paid");
        List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "部落探险电信统计.txt").toPath());
        assertEquals(2, lines.size());
        // Each call adds one line starting with its text and three spaces; what follows is not
        // checked.
        assertTrue(lines.get(0).startsWith("gold1 paid   ") && lines.get(1).startsWith("gold2 paid   "));

        InApp.__this.addCount(0, "ru.meldato.lost.gold2");
        InApp.__this.addCount(0, "ru.meldato.lost.fee");
        // gold2 logs the 1000G event and fee the Unlock event, in call order.
        assertEquals(List.of("_5RMB(1000G)_paysuccess", "_4RMB(Unlock)_paysuccess"), Game.log("Talkingdat"));
    }
}
