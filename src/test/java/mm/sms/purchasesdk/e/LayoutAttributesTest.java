/*
 * Feeds a string map of layout attributes to d.c and reads the values back, first with r.b set to
 * 1.5f, then with an empty map to get the defaults. The expected numbers are the given ones
 * trimmed of spaces, multiplied by 1.5 and cut to whole numbers.
 */
package mm.sms.purchasesdk.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class LayoutAttributesTest {
    @Test
    public void parsesAViewsAttributesScaledByTheScreenRatio() {
        r.b = 1.5f;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("width", "fill_parent");
        // ' 7 ' times 1.5 is 10.5, which is expected back as 10; the values '10' and '4' below
        // give 15 and 6 the same way.
        map.put("height", " 7 ");
        map.put("margingLeft", "10");
        map.put("paddingTop", "4");
        map.put("orientation", "vertical");
        // The expected array holds one entry per token split on '|', in order, and has -1 for the
        // token it does not know.
        map.put("gravity", "center_horizontal|bottom|nowhere");
        map.put("textcolor", "#FF00FF00");
        map.put("textsize", "18");
        map.put("clickable", "TRUE");
        map.put("singleline", "true");
        map.put("bitmap", "  ");
        map.put("alpha", "0.5");
        map.put("text", "OK");
        d view = new d();
        view.c(map);
        assertEquals(-1, view.getWidth());
        assertEquals(10, view.getHeight());
        assertEquals(15, view.g());
        assertEquals(6, view.getTopPadding());
        assertEquals(0, view.getBottomPadding());
        assertEquals(1, view.getOrientation());
        assertArrayEquals(new int[] { 1, 80, -1 }, view.a_9());
        assertEquals(-16711936, view.m());
        assertEquals(18, view.getTextSize());
        assertFalse(view.a_5());
        assertTrue(view.b());
        assertNull(view.g_3());
        assertEquals(0.5f, view.a(), 0f);
        assertEquals("OK", view.getText());

        // The same object, given an empty map, is expected to return defaults, so nothing from the
        // first call may carry over.
        view.c(new HashMap<String, String>());
        assertEquals(0, view.getWidth());
        assertArrayEquals(new int[] { 17 }, view.a_9());
        assertEquals(-16777216, view.m());
        assertEquals(1.0f, view.a(), 0f);
    }
}
