/*
 * Checks that jieping writes one PNG to external storage, named by the second it was taken.
 */
package ru.meldato.lost.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.meldato.lost.Game;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {
    @Test
    public void jiepingWritesAPngNamedByTheTime() throws Exception {
        Game.start();
        // The name has only second precision, so the lower bound is cut to a whole second: a start
        // 5,700 ms into a minute becomes 5,000, which a name parsed to that same second still
        // meets.
        long before = System.currentTimeMillis() / 1000 * 1000;
        InApp.__this.jieping();
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, shots.length);
        Date named = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(shots[0].getName().replace(".png", ""));
        assertTrue(named.getTime() >= before && named.getTime() <= System.currentTimeMillis());
        byte[] magic = new byte[4];
        try (FileInputStream in = new FileInputStream(shots[0])) {
            in.read(magic);
        }
        // The file must begin with the first four bytes of the PNG signature.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);
    }
}
