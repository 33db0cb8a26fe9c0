// Stand-in for the cocos2d-x engine's native side, which is not here: a Robolectric shadow of the
// native methods of InApp that logs each call and its arguments under the tag "Engine".
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.meldato.lost.billing.InApp;

@Implements(InApp.class)
public class ShadowInApp {
    @Implementation
    protected static void soundChange(boolean isEnable) {
        Log.d("Engine", "soundChange(" + isEnable + ")");
    }

    @Implementation
    protected static void nativeStateChange(String id, boolean success, String signedData, String signature) {
        Log.d("Engine", "nativeStateChange(" + id + ", " + success + ", " + signedData + ", " + signature + ")");
    }

    @Implementation
    protected static void nativeDuijiangStateChange(String id, boolean success, String signedData, String signature) {
        Log.d("Engine", "nativeDuijiangStateChange(" + id + ", " + success + ", " + signedData + ", " + signature + ")");
    }
}
