// Stand-in for the cocos2d-x engine's native side, which is not here: a Robolectric shadow of the
// native methods of Video that logs each call and its arguments under the tag "Engine".
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.meldato.lost.Video;

@Implements(Video.class)
public class ShadowVideo {
    @Implementation
    protected static void nativeFinished() {
        Log.d("Engine", "nativeFinished()");
    }
}
