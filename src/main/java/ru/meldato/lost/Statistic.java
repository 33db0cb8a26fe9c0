/*
 * Adds a bottom-centered LinearLayout to the parent's banner view and drives periodic banner show
 * and hide from two Timers started in the constructor. Static entry points post the instance
 * methods onto the UI thread with runOnUiThread, using the one instance made by
 * createInstanceWithContext. onShowBaner and onHideBaner expect that instance to exist. The ad
 * source is reported once, and that fact is kept in private SharedPreferences "adSourceSync" under
 * "adSourceSynced".
 */
package ru.meldato.lost;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Statistic
{
	static final String TAG = "Statistic";
	static final String sFlurryID = "YOUR_FLURRY_API_KEY";
	static final String mCatalogID = "CatalogID";
	static final String mBanerID = "BanerID";
	
	static Statistic	__this	= null;
	
	ApplicationDemo		mParent	= null;
	View				mBaner	= null;
	LinearLayout		mLayout	= null;
	
	private int mWidth = 0;
	
	public Statistic(ApplicationDemo p)
	{
		mParent = p;
		mLayout = new LinearLayout(mParent);
		mLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		mParent.mBannerView.addView(mLayout);
		
		// For screens wider than 480 px, 480 and 70% of the width are passed to Utils.IMinVal. For
		// example, 720 px gives 504. At 480 px or less, mWidth stays 0.
		int width = mParent.getResources().getDisplayMetrics().widthPixels;
		if (width > 480)
		{
			mWidth = Utils.IMinVal(480, (int) (width * 0.7));
		}
		initTimers();
	}
	
	public static void createInstanceWithContext(ApplicationDemo p)
	{
		if (__this == null)
		{
			__this = new Statistic(p);
		}
	}
	
	public static void onHideBaner()
	{
		__this.mParent.runOnUiThread(new Runnable(){

			public void run() 
			{
				__this.hideBaner();
			}});
	}
	
	public static void onLogError(String s1, String s2)
	{
		Log.d(TAG, "onLogError: " + s1 + " : " + s2);
	}
	
	public static void onOpenCatalog()
	{
	}
	
	public static void onOpenVideo()
	{
	}
	
	public static void onPause()
	{
	}
	
	public static void onPostEvent(String eventName, String obj[])
	{
		Map<String, String> w = new HashMap<String, String>();
		// obj is read as key/value pairs, so {"a","1","b","2"} gives a=1, b=2. An odd length
		// throws ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its
		// later value.
		for (int i = 0; i < obj.length; i += 2)
		{
			w.put(obj[i], obj[i + 1]);
		}
	}
	
	public static void onPostEventToAppTracker(final String eventName, final String obj[])
	{
		// Unlike onShowBaner, this returns quietly when no instance exists.
		if (__this != null)
		{
			__this.mParent.runOnUiThread(new Runnable(){

				public void run() 
				{
					__this.postEventToAppTracker(eventName, obj);
				}});
		}
	}
	
	public static void onPostUser(String name)
	{
	}
	
	public static void onResume()
	{
	}
	
	public static void onShowBaner()
	{
		__this.mParent.runOnUiThread(new Runnable(){
			public void run() 
			{
				__this.showBaner();
			}});
	}
	
	void hideBaner()
	{
		if (mBaner != null)
		{
			// mBaner is cleared only when it was attached to a parent.
			ViewGroup gp = (ViewGroup) mBaner.getParent();
			if (gp != null)
			{
				gp.removeView(mBaner);
				mBaner = null;
			}
		}
	}
	
	void initTimers()
	{
		// Each java.util.Timer runs its tasks on its own background thread, so the tasks get back
		// to the UI thread through onShowBaner and onHideBaner.
		Timer showTimer = new Timer();
		Timer hideTimer = new Timer();
		final long three_minutes = 180000;
		showTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// A show is posted only when the native side reports ads enabled, while the hide
				// task posts every period.
				if (Utils.nativeIsAdEnable())
				{
					onShowBaner();
				}
			}
		}, three_minutes, three_minutes);
		// hide the banner 10 seconds after each show
		hideTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				onHideBaner();
			}
		}, three_minutes + 10000, three_minutes);
	}
	
	/**
	 * This is synchronized on the instance together with setAdSourceSended.
	 */
	synchronized Boolean isAdSourceSended()
	{
		return mParent.getSharedPreferences("adSourceSync", Context.MODE_PRIVATE).getBoolean("adSourceSynced", false);
	}
	
	void postEventToAppTracker(String eventName, String obj[])
	{
		Map<String, String> w = new HashMap<String, String>();
		for (int i = 0; i < obj.length; i += 2)
		{
			w.put(obj[i], obj[i + 1]);
		}
	}
	
	void processAdSource()
	{
		String adSource = TTReferralReceiver.getAdSource(mParent);
		// The event is posted only when it was not yet sent and the source is non-null and
		// non-empty. Marking it sent afterwards makes later calls skip.
		if (!isAdSourceSended() && adSource != null && adSource.length() > 0)
		{
			onPostEvent("adSource", new String[] { "adSource", adSource });
			setAdSourceSended();
		}
	}
	
	synchronized void setAdSourceSended()
	{
		SharedPreferences.Editor ed = mParent.getSharedPreferences("adSourceSync",
				Context.MODE_PRIVATE).edit();
		ed.putBoolean("adSourceSynced", true);
		// commit writes the preference synchronously before returning.
		ed.commit();
	}
	
	void showBaner()
	{
		if ((mBaner == null) && (mBaner != null))
		{
			Log.d(TAG, "showBaner, height = " + String.valueOf((float) mBaner.getHeight()));
			
			mLayout.addView(mBaner, new ViewGroup.LayoutParams(mWidth, 70));
		}
	}
}
