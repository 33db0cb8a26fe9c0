/*
 * Exercises the in-game browser on a started activity: it loads a URL, shows its frame as the
 * flipper's last child, reports page events to the engine log, closes through its first button and
 * hides with the blank page loaded. It then checks runJS called from another thread: the script
 * loads on the UI thread while the caller waits for the value passed to processHTML. Last, the
 * WebView history follows the activity's saved state.
 */
package ru.meldato.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Test
    public void opensShowsReportsClosesHidesRunsJsAndKeepsItsState() throws Exception {
        ApplicationDemo game = Game.start();
        Browser browser = Browser.singleton();
        WebView web = browser.mWebView;
        Browser.openURL("http://example.com/news");
        // The load from openURL shows up only after the main looper has run.
        Game.idle();
        assertEquals("http://example.com/news", shadowOf(web).getLastLoadedUrl());

        Browser.show();
        Game.idle();
        assertTrue(browser.isOpen());
        ViewGroup frame = (ViewGroup) game.mFlipper.getChildAt(game.mFlipper.getChildCount() - 1);
        assertSame(game.mFlipper, frame.getParent());

        browser.onPageStarted(web, "http://example.com/news", null);
        browser.onPageFinished(web, "http://example.com/news");
        assertTrue(Game.engine().contains("nativeStartOpenPage(http://example.com/news)"));
        assertTrue(Game.engine().contains("nativePageOpend(http://example.com/news)"));

        // The button row is the frame's last child, and its first button closes the page.
        ViewGroup buttonRow = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        ((ImageButton) buttonRow.getChildAt(0)).performClick();
        assertTrue(Game.engine().contains("nativePageClosed()"));

        Browser.hide();
        Game.idle();
        assertFalse(browser.isOpen());
        assertEquals(Utils.getBlankHtml(), shadowOf(web).getLastLoadData().data);

        // runJS, called on the engine's thread, has the UI thread load the script and waits for what
        // the page hands to HTMLOUT, whose one method a page can reach
        for (Method method : shadowOf(web).getJavascriptInterface("HTMLOUT").getClass().getMethods()) {
            // The method name serves as the failure message. Each public method must carry the
            // annotation exactly when it is processHTML.
            assertEquals(method.getName(), method.getName().equals("processHTML"), method.isAnnotationPresent(JavascriptInterface.class));
        }
        String[] got = new String[1];
        Thread gl = new Thread(() -> got[0] = Browser.runJS("var res = 6 * 7;"));
        gl.start();
        // Spins until the runJS thread is parked in a timed wait or has ended, so the check below
        // sees the state before the main looper runs.
        while (gl.isAlive() && gl.getState() != Thread.State.TIMED_WAITING) {
            Thread.yield();
        }
        // The script is not loaded yet, because its load waits on the UI thread, and that thread
        // runs only inside Game.until.
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        Game.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        browser.mJSI.processHTML("42");
        gl.join();
        assertEquals("42", got[0]);
        // With no page answering, runJS gives an empty string.
        assertEquals("", Browser.runJS("var res = 1;"));

        // the WebView's history is saved and restored with the activity's state
        shadowOf(web).pushEntryToHistory("http://example.com/saved");
        Bundle state = new Bundle();
        Game.controller.saveInstanceState(state);
        shadowOf(web).pushEntryToHistory("http://example.com/later");
        // Restoring the bundle saved before the later entry brings the WebView back to the saved
        // URL.
        Game.controller.restoreInstanceState(state);
        assertEquals("http://example.com/saved", web.getUrl());
    }
}
