/*
 * Hosts the cocos2d-x game as an Android activity. It loads the native libraries, inflates the
 * layout holding the GL surface view and a text field, and stacks three full-screen ViewFlippers
 * over it. It then creates the helper singletons and, in one billing mode, initialises the
 * GameInterface SDK. Static methods reach the live activity through __this, which onCreate sets
 * first, so they only work after that. Lifecycle and key events are forwarded to mGLView, and
 * every startActivity call also tells the GL view that the device is unlocked.
 */
package ru.meldato.lost;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.cmgame.billing.api.GameInterface;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import ru.meldato.lost.alarm.LostAlarmManager;
import ru.meldato.lost.billing.GameBaseInfo;
import ru.meldato.lost.billing.InApp;

public class ApplicationDemo extends Cocos2dxActivity
{
    /**
     * Screen xdpi divided by 150, set in onCreate and passed to nativeSetScale; for example, an
     * xdpi of 300 gives 2.0.
     */
    private static float mContentScale;
    public static ApplicationDemo __this = null;
    public Cocos2dxGLSurfaceView mGLView;
    ViewFlipper mFlipper;
    ViewFlipper mBannerView;
    ViewFlipper mSplashView;
    public InApp instance = null;
    public Cocos2dxActivity fatherActivity;
    HashSet<String> mInstalledList = new HashSet<String>();
    HashSet<String> mRequestedApp = new HashSet<String>();
    HashSet<String> mRewardedApp = new HashSet<String>();
    String iid;
    /**
     * Only turns on extra logging of intents in startActivity.
     */
    private boolean mWaitingForMarketIntent = false;
    public float mWidth = 0,mHeight = 0;

    /**
     * Runs when the class loads, so both libraries are present before any native method such as
     * nativeSetScale is called.
     */
    static
    {
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("helloworld");
    }

    public static float getContentScale()
    {
      return mContentScale;
    }

    /**
     * Stops InApp before finishing; when sVivaMode is set, the finish override does nothing, so
     * the activity stays open.
     */
    public static void closeApp()
    {
        InApp.instance().stop();
        __this.finish();
    }

    public static String getVersion()
    {
        // Stays empty when the package manager cannot find this package.
        String version = "";
        try
        {
        PackageInfo pi = __this.getPackageManager().getPackageInfo(__this.getPackageName(),0);
        version = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return version;
    }

    public static String getDeviceId_2()
    {
        WifiManager wifiMan = (WifiManager) __this.getSystemService( Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		return wifiInfo.getMacAddress();
    }

    public static int isOnline()
    {
      ConnectivityManager conMgr = (ConnectivityManager)__this.getSystemService(CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
      // Returns an int rather than a boolean: 1 when an active network is connected or connecting,
      // and 0 when there is none or it is not.
      return ((activeNetwork != null) && (activeNetwork.isConnectedOrConnecting())) ? 1 : 0;
    }

    public void billing(String iid)
    {
        this.iid = iid;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    void initShit()
    {
        if(Utils.sVivaMode)
        {
            // In sVivaMode the thread policy permits everything, including network access on the
            // UI thread, and the screen is kept on.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.d("ApplicationDemo", "getIntent().getAction() = "+getIntent().getAction());
        }

        // The context is this activity, and onCreate runs on the UI thread, so the AppRater and
        // AppUpdater Handlers bind to the main Looper and their dialogs are built there.
        AppRater.createInstanceWithContext(this);
        AppUpdater.createInstanceWithContext(this);

        Browser.singleton();
        CookieSyncManager.createInstance(this);
        Statistic.createInstanceWithContext(this);
        InApp.createInstanceWithContext(this);
        LostAlarmManager.createInstanceWithContext(this);
        Splash.singleton().showSplash();
    }

    void loskSuspend()
    {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    void unlockSuspend()
    {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Set before super.onCreate so that the static helpers called during the rest of setup
    	// find the activity.
    	__this = this;
    	Executors.newCachedThreadPool();

        mWidth = this.getResources().getDisplayMetrics().widthPixels;
    	mHeight = this.getResources().getDisplayMetrics().heightPixels;

        super.onCreate(savedInstanceState);
        String packageName = getApplication().getPackageName();
        super.setPackageName(packageName);

        setContentView(R.layout.helloworld_demo);
        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.helloworld_gl_surfaceview);

        EditText edittext = (EditText)findViewById(R.id.textField);
        mGLView.setTextField(edittext);
        // Screen-off and user-present broadcasts go to a new DeviceUnlockReceiver, which is
        // registered on every onCreate.
        IntentFilter unlockFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        unlockFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new DeviceUnlockReceiver(), unlockFilter);
        // Keys reaching the text field are passed on to the GL view; Back and Menu also move focus
        // back to it, so later keys go there directly.
        edittext.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(( keyCode == KeyEvent.KEYCODE_BACK ) || ( keyCode == KeyEvent.KEYCODE_MENU ))
                {
                    mGLView.requestFocus();
                }
                return mGLView.onKeyDown(keyCode, event);
            }
        });

        // Scale comes from horizontal dpi rather than density; a screen with an xdpi of 240 gives
        // 1.6.
        mContentScale = this.getResources().getDisplayMetrics().xdpi / 150.0f;
        Log.d(packageName, "getDisplayMetrics().density = " + mContentScale);

        nativeSetScale(mContentScale);

        // The three flippers are added on top of the layout in this order, so mSplashView lies
        // above mBannerView, which lies above mFlipper.
        mFlipper = new ViewFlipper(this);
        addContentView(mFlipper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mBannerView = new ViewFlipper(this);
        addContentView(mBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mSplashView = new ViewFlipper(this);
        addContentView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs only after mGLView exists and all three flippers are attached.
        initShit();

        // China Mobile billing
        if(GameBaseInfo.currentBilling == GameBaseInfo.billingYiDongJiDi)
        {
            GameInterface.initializeApp(this,
            "部落探险",
            "Example Studio",
            "000-00000000");

            // In this billing mode the SDK's music setting drives both the InApp sound state and
            // the system music stream: on sets the stream to its maximum volume, off sets it to 0.
            if(GameInterface.isMusicEnabled())
            {
                InApp.__this.onPurchaseStateChange("soundon", "");
                InApp.soundChange(false);
                AudioManager audMgr = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
                audMgr.setStreamVolume(AudioManager.STREAM_MUSIC, audMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
            }
            else
            {
                InApp.soundChange(true);
                InApp.__this.onPurchaseStateChange("soundoff", "");
                AudioManager audMgr = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
                audMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
          }
    }

    @Override
    public void finish()
    {
        // When sVivaMode is set, finish is ignored entirely. For the ODNOKL publisher the process
        // is also killed and System.exit is called; otherwise the normal finish runs.
        if(!Utils.sVivaMode)
        {
            if(Utils.sPublisher == PubMode.ODNOKL)
            {
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            else
            {
                super.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent keyEvent)
    {
    	System.out.println("ApplicationDemo.java----onkeyDown");
        // Returning false leaves Delete to default handling; every other key goes to the GL view
        // and is reported as handled.
        if(keyCode == KeyEvent.KEYCODE_DEL)
        {
            return false;
        }
        mGLView.requestFocus();
        mGLView.onKeyDown(keyCode, keyEvent);
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mGLView.onPause();
        Statistic.onPause();
        Splash.singleton().showSplash();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Splash.singleton().showSplash();
        // Pending LostAlarmManager alarms are cleared every time the activity returns to the
        // foreground.
        LostAlarmManager.Instance().clearAll();
        mGLView.setFocusable(true);
        mGLView.requestFocus();
        InApp.instance().resume();
        Statistic.onResume();

        // mGLView.onResume runs 500 ms later on the Timer's own thread, not the UI thread. Each
        // resume creates a new Timer, whose thread ends after that one task.
        Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                mGLView.onResume();
                timer.cancel();
            }
        };
        timer.schedule(task,500);
        Log.e("hyy","--------onResume 2");
    }

    /**
     * Results of started activities are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The Browser singleton's WebView state goes into the same bundle, and
        // onRestoreInstanceState reads it back from there.
        super.onSaveInstanceState(outState);
        Browser.singleton().mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Browser.singleton().mWebView.restoreState(savedInstanceState);
    }

    public void startWaitForMarketIntent()
	{
		mWaitingForMarketIntent = true;
	}

	public void endWaitingForMarketIntent()
	{
		mWaitingForMarketIntent = false;
	}

    @Override
    public void startActivityForResult(Intent intent, int resultCode)
    {
        Log.e("ru.meldato.lost", "startActivityForResult()" + intent.getAction());
        super.startActivityForResult(intent, resultCode);
    }

    @Override
    public void startActivity(Intent intent)
    {
    	if(mWaitingForMarketIntent == true)
        {
    		if(intent != null) 
            {
	    		Log.e("ru.meldato.lost", "startActivity(Intent == " + intent.toString() + ")");
	    		if(intent.getExtras() != null)
	    			Log.e("ru.meldato.lost", "extras : " + intent.getExtras().toString());
    		}
		}
    	super.startActivity(intent);
        // Runs after every start, including the store page opened by the AppRater and AppUpdater
        // Yes buttons, since they start it through this activity.
        handleDeviceUnlock();
    }

    public void handleDeviceLock()
    {
    	mGLView.handleDeviceLock();
    }

    public void handleDeviceUnlock()
    {
        mGLView.handleDeviceUnlock();
    }

    /**
     * Resolved from the libraries loaded in the static block.
     */
    public static native void nativeSetScale(float scale);
}
