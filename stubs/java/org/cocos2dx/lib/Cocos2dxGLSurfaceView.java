// Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView), which is
// not here: it renders nothing; what would reach the engine is logged under "Cocos2dxGLSurfaceView",
// and queueEvent runs the event at once, standing in for the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    static final String TAG = "Cocos2dxGLSurfaceView";
    private EditText mTextField;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(EditText textField) {
        mTextField = textField;
    }

    public void handleDeviceLock() {
        Log.d(TAG, "handleDeviceLock");
    }

    public void handleDeviceUnlock() {
        Log.d(TAG, "handleDeviceUnlock");
    }

    @Override
    public void queueEvent(Runnable event) {
        event.run();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown(" + keyCode + ")");
        return true;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
    }
}
