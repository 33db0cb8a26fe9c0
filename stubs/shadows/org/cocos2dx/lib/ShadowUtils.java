// Stand-in for the cocos2d-x engine's native side, which is not here: a Robolectric shadow of the
// native methods of Utils that logs each call and its arguments under the tag "Engine".
package org.cocos2dx.lib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.meldato.lost.Utils;

@Implements(Utils.class)
public class ShadowUtils {
    // the stand-in engine shows no ads
    @Implementation
    protected static boolean nativeIsAdEnable() {
        Log.d("Engine", "nativeIsAdEnable()");
        return false;
    }
}
