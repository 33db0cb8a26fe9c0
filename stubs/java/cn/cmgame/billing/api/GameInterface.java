// Stand-in for China Mobile's game billing SDK (cn.cmgame.billing.api.GameInterface), which is
// not here: initializeApp only logs; the music setting is the player's answer that the SDK keeps,
// on unless a test's own call turns it off.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
    private static boolean sMusicEnabled = true;

    public static void initializeApp(Activity activity, String gameName, String provider, String phone) {
        Log.d("GameInterface", "initializeApp(" + gameName + ", " + provider + ", " + phone + ")");
    }

    public static boolean isMusicEnabled() {
        return sMusicEnabled;
    }

    public static void setMusicEnabled(boolean enabled) {
        sMusicEnabled = enabled;
    }
}
