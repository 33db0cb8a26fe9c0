/*
 * Shows and hides a full-screen splash built from a stretched background image and a centered
 * logo, both loaded as raw resources of the app package. The splash lives in the parent's flipper
 * view. The view is built once in the constructor, and showSplash attaches it and resets the retry
 * counter. onHideSplash posts hideSplash to the UI thread through runOnUiThread, and after enough
 * calls it closes the app. All three methods check the mSplashShowing flag.
 */
package ru.meldato.lost;

import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Splash
{
	/**
	 * Created lazily by singleton(), which passes ApplicationDemo.__this, so that field must be
	 * set before the first call.
	 */
	public static volatile Splash __this = null; //singleton
	private static String TAG = "SplashJava";
	boolean mSplashShowing = false;
	boolean mIsFirstStart = true;
	static final String sViLogo = "logo_viva";
	static final String sEPLogo = "logo_ep";
	static final String sCBLogo = "logo_cb";
	static final String sViLogoBg = "logo_bg_ep";
	static final String sEPLogoBg = "logo_bg_ep";
	static final String sCBLogoBg = "logo_bg_cb";
	String mLogo = null;
	String mLogoBg = null;
	private ApplicationDemo mParent = null;
	int mTimerStep = 0;
	private FrameLayout mMainFrameLayout = null;
	
	private Splash(ApplicationDemo p)
	{
		mParent = p;
		init();
	}
	
	public static Splash singleton()
	{
		if (__this == null)
		{
			__this = new Splash(ApplicationDemo.__this);
		}
		return __this;
	}
	
	public void hideSplash()
	{
		Log.d(TAG, "hideSplash enter");
		if (mSplashShowing)
		{
			Log.d(TAG, "hideSplash mSplashShowing");
			// removeAllViews clears every child of the flipper, not only the splash frame.
			mParent.mFlipper.removeAllViews();
			mSplashShowing = false;
		}
		Log.d(TAG, "hideSplash exit");
	}
	
	public void init()
	{
		selectLogo();
		mMainFrameLayout = new FrameLayout(mParent);
		Log.d(TAG, "init enter");
		ImageView mImageViewLogo = new ImageView(mParent);
		mImageViewLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mImageViewLogo.setImageURI(Uri.parse("android.resource://" + mParent.getPackageName() + "/raw/" + mLogo));
		
		ImageView mImageBackground = new ImageView(mParent);
		mImageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageBackground.setImageURI(Uri.parse("android.resource://" + mParent.getPackageName() + "/raw/" + mLogoBg));
		Log.d(TAG, "init exit");
		
		// The background is added first so the logo is drawn above it.
		mMainFrameLayout.addView(mImageBackground);
		mMainFrameLayout.addView(mImageViewLogo);
	}
	
	public boolean isSplash()
	{
		return mSplashShowing;
	}
	
	public void onHideSplash()
	{
		if (mSplashShowing)
		{
			try
			{
				Log.d(TAG, "onHideSplash mSplashShowing");
				final int timouts = 500;
				if (mIsFirstStart)
				{
					// Only the first call after construction sleeps 500 ms before trying to hide.
					Thread.sleep(timouts);
				}
				mIsFirstStart = false;
				// first 10 calls try to hide the splash, then wait, then give up and close the app
				if (mTimerStep < 10)
				{
					Log.d(TAG, "onHideSplash after sleep");
					mParent.runOnUiThread(new Runnable()
				  	{
						public void run()
						{
							hideSplash();
						}
				  	});
					mTimerStep ++;
				}
				else if (mTimerStep < 30)
				{
					Log.d(TAG, "wait");
					mTimerStep ++;
				}
				else
				{
					Log.d(TAG, "can't hide Splash, close application");
					ApplicationDemo.closeApp();
				}
			}
			catch (InterruptedException e)
			{
				Log.d(TAG, "onHideSplash ebok");
				e.printStackTrace();
			}
		}
	}
	
	void selectLogo()
	{
		// The EVERPLAY publisher gets the EP pair, viva mode gets the viva logo on the EP
		// background, and anything else gets the CB pair.
		if (Utils.sPublisher == PubMode.EVERPLAY)
		{
			mLogo = sEPLogo;
			mLogoBg = sEPLogoBg;
		}
		else
		{
			if (Utils.sVivaMode)
			{
				mLogo = sViLogo;
				mLogoBg = sEPLogoBg;
			}
			else
			{
				mLogo = sCBLogo;
				mLogoBg = sCBLogoBg;
			}
		}
	}
	
	public void showSplash()
	{
		// The counter is reset even when the splash is already showing.
		mTimerStep = 0;
		Log.d(TAG, "showSplash enter");
		if (!mSplashShowing)
		{
			Log.d(TAG, "!mSplashShowing");
			// The check skips re-adding a frame that already has a parent, since addView throws
			// IllegalStateException for such a view.
			if (mMainFrameLayout.getParent() == null)
			{
				mParent.mFlipper.addView(mMainFrameLayout);
			}
			mSplashShowing = true;
		}
	    Log.d(TAG, "showSplash exit");
	}
}
