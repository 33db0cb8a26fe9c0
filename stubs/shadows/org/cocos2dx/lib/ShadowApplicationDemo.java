// Stand-in for the cocos2d-x engine's native side, which is not here: a Robolectric shadow of the
// native methods of ApplicationDemo that logs each call and its arguments under the tag "Engine".
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import ru.meldato.lost.ApplicationDemo;

@Implements(ApplicationDemo.class)
public class ShadowApplicationDemo extends ShadowActivity {
    @Implementation
    protected static void nativeSetScale(float scale) {
        Log.d("Engine", "nativeSetScale(" + scale + ")");
    }
}
