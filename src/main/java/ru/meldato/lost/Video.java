/*
 * Plays a bundled raw video in a full-screen dialog and tells native code through nativeFinished
 * when playback ends or the dialog is dismissed. The static onPlay and onClose methods move the
 * work to the UI thread through a lazily created singleton bound to ApplicationDemo.__this. The
 * completion and dismissal callbacks are queued onto the GL thread. close() clears mDialog, so the
 * dismissal that its own cancel triggers finds mDialog null and does not call nativeFinished a
 * second time.
 */
package ru.meldato.lost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Video {
	private static Video __this = null;
	static String TAG = "Video";
	
	ApplicationDemo mParent = null;
	Cocos2dxGLSurfaceView mGL = null;
	VideoView mVideo = null;
	AlertDialog mDialog = null;
	
	public static void onClose() {
		singleton().mParent.runOnUiThread(new Runnable() {			
			public void run() {
				singleton().close();
			}
		});
	}	
	
	public static void onPlay (final String fname) {
		Log.d(TAG, " static void onPlay ("+ fname +")");
		singleton().mParent.runOnUiThread (new Runnable() {			
			public void run() {
				// __this is non-null here because singleton() was called just before this was
				// posted.
				__this.play(fname);
			}
		});
	}	

	public Video(ApplicationDemo parent) {
		mParent = parent;
		mGL = mParent.mGLView; 
	}

	static Video singleton() {
		if (__this == null) {
			__this = new Video(ApplicationDemo.__this);
		}
		return __this;
	}
	
	public void close () {
		if (mDialog!=null) {mDialog.cancel ();}
		mDialog = null;
		mVideo = null;
	}
	
	/**
	 * fname is only logged; the URI below always names the raw resource teaser.
	 */
	public void play (String fname) {
		Log.d(TAG, " void play ("+ fname +")");
		int width =  mParent.getResources().getDisplayMetrics().widthPixels;
		int height =  mParent.getResources().getDisplayMetrics().heightPixels;
		Log.d(TAG, "w h = " + String.valueOf(width) + " " + String.valueOf(height));
		Uri uri = Uri.parse ("android.resource://" + mParent.getApplication().getPackageName() + "/raw/teaser");
		
		mVideo = new VideoView(mParent);
		mVideo.setVideoURI(uri);
		mVideo.requestFocus ();
		mVideo.start ();
		mVideo.setZOrderOnTop(true);
		
		
		LinearLayout viewLayout = new LinearLayout(mParent);
		viewLayout.setOrientation(LinearLayout.HORIZONTAL);
		viewLayout.setGravity(Gravity.CENTER);
		viewLayout.addView(mVideo);
		
		AlertDialog.Builder bld = new AlertDialog.Builder(mParent);
		
		
		bld.setView(viewLayout);
		
		mDialog = bld.create();
		

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes first means only the width and height are changed.
		lp.copyFrom(mDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		mDialog.show();
		// The attributes are applied after show(), so the full-screen size is set on the window
		// that is now shown.
		mDialog.getWindow().setAttributes(lp);
		
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mGL.queueEvent (new Runnable() {					
					public void run() {
						if (mDialog != null) {
							nativeFinished();
							close ();
						}
					}
				});
			}			
		});	
		
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener () {
			public void onDismiss(DialogInterface dialog) {
				mGL.queueEvent (new Runnable() {					
					public void run() {
						if (mDialog != null) {
							nativeFinished();
							close ();
						}
					}
				});				
			}	
		});
	}
	
	public static native void nativeFinished ();
}
