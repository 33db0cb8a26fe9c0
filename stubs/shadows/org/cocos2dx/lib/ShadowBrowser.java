// Stand-in for the cocos2d-x engine's native side, which is not here: a Robolectric shadow of the
// native methods of Browser that logs each call and its arguments under the tag "Engine".
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.meldato.lost.Browser;

@Implements(Browser.class)
public class ShadowBrowser {
    @Implementation
    protected static void nativeStartOpenPage(String url) {
        Log.d("Engine", "nativeStartOpenPage(" + url + ")");
    }

    @Implementation
    protected static void nativePageOpend(String url) {
        Log.d("Engine", "nativePageOpend(" + url + ")");
    }

    @Implementation
    protected static void nativePageClosed() {
        Log.d("Engine", "nativePageClosed()");
    }
}
