// Stand-in for the cocos2d-x engine's Java activity (org.cocos2dx.lib.Cocos2dxActivity), which is
// not here: only the members the game calls, with no engine behind them.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sRunning = null;
    private static String sPackageName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = this;
    }

    public void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static void showMessageBox(final String title, final String message) {
        sRunning.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(sRunning).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }
}
