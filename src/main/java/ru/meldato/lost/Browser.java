/*
 * Shows web pages as an overlay in the game's view flipper, on top of the cocos2d-x GL view, and
 * is driven by static calls from native code. Each static entry point gets the lazily built
 * singleton and posts a message to its Handler, so processMessage does all view work on the
 * Handler's thread. As a WebViewClient it reports page start, finish and close back to native code
 * through queueEvent on the GL thread. Each page start arms a 60-second timer that closes the page
 * if it has not finished by then. runJS sends a script to the page and blocks until the page
 * answers through the HTMLOUT interface or the wait times out.
 */
package ru.meldato.lost;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Browser extends WebViewClient {
	
	private static String DTAG = "BrowserJava";
	/**
	 * Set once by singleton(); volatile so other threads that call the static entry points see the
	 * built instance.
	 */
	private static volatile Browser __this = null;
	
	/**
	 * Page-load watchdog: replaced on each page start and cancelled on finish or on error.
	 */
	private Timer mTimer = null;
	
	/**
	 * Window size in pixels, taken from 90% of the screen size in the constructor; the frame
	 * layout is sized from these values.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	
	private ApplicationDemo mParent = null;
	public Cocos2dxGLSurfaceView mGL = null;
	private Handler mHandler = null;
	public WebView mWebView = null;
	private AlertDialog mDialog = null;
	JavaScriptInterface mJSI = null;
	Animation mAnimHide = null;
	
	private LinearLayout mMain9 = null;
	private LinearLayout mInternal9 = null;
	private LinearLayout mTitleBoard = null;
	private FrameLayout mMainFrameLayout = null;
	private ImageButton mCloseButton = null;
	
	private boolean mUseShell = false; // use frame or not
	
	/**
	 * True from MSG_SHOW until MSG_HIDE is processed; read through isOpen().
	 */
	private boolean mIsOpen = false;
	
    private static final int MSG_NONE       = 0;
    private static final int MSG_OPEN_URL   = 1;
	private static final int MSG_CLEAR_COOKIES = 2;
	private static final int MSG_HIDE		= 3;
	private static final int MSG_SHOW    	= 4;
	private static final int MSG_RUN_JS		= 5;
	
	/**
	 * Must run on a thread with a Looper, because initHandler creates a Handler bound to the
	 * current thread, and every later message is handled on that thread.
	 */
	private Browser(ApplicationDemo parent) {
		mParent = parent;
		mGL = mParent.mGLView;
        initHandler();
        System.out.println("Browser----initHandler之后");
        
        mWebView = new WebView(mParent);
        mWebView.setWebViewClient(this);
        mWebView.getSettings().setJavaScriptEnabled(true); // javascript can be enabled here.
        mJSI = new JavaScriptInterface();
        mWebView.addJavascriptInterface( mJSI, "HTMLOUT");
        
        // NOTE: setting for additional interface.
        final DisplayMetrics nDispMetrics = mParent.getResources().getDisplayMetrics();
        int width = nDispMetrics.widthPixels;
        int height = nDispMetrics.heightPixels;
        // Screen diagonal in inches, from pixels over dpi; for example, 1280x720 at 320 dpi gives
        // sqrt(4^2 + 2.25^2), about 4.59.
        double dd = Math.sqrt(Math.pow((width  / nDispMetrics.xdpi), 2)
        		+ Math.pow((height / nDispMetrics.ydpi), 2));
        Log.d(DTAG, "dd = " + dd);
        mUseShell = true;
        
        // For a 1280x720 screen this passes 1152 with 480, and 648 with 320, to Utils.IMaxVal.
        mWidth = Utils.IMaxVal(480, (int) (width*0.9));
        mHeight = Utils.IMaxVal(320, (int) (height*0.9));
        
        // Starts with a blank page so the WebView has content before any URL is opened.
        mWebView.loadData(Utils.getBlankHtml(), "text/html", null);
        
        // close animation
        mAnimHide = AnimationUtils.loadAnimation(mParent, R.anim.go_prev_out);
        mAnimHide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Views are removed only when the hide animation ends, so the frame stays visible
				// while it slides out.
				mParent.mFlipper.removeAllViews();
				Log.d(DTAG, "removeAll_____");
			}
		});
        
        // Builds the framed layout once; while mUseShell is true, MSG_SHOW adds mMainFrameLayout
        // to the flipper rather than the bare WebView.
        if ( mUseShell )
        	init_interface( mWidth, mHeight, width, height );
        

	}
    
	private void initHandler() {
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages sent from any thread all end up here, on the Handler's thread.
				processMessage(msg);
			}
		};
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url)
	{
		Log.d( DTAG, "shouldOverrideUrlLoading: " + url );
		
		// Loading the link in this same WebView and returning true keeps navigation inside the
		// overlay instead of handing it to another app.
		view.loadUrl(url);
		return true;
	}

	// эта ф-я вызывается когда начинается загрузка.
	// в этот момент запускаем таймер. если страница вовремя не загрузится
	// или не вызовется onPageFinished то падаем в таймаут
	public void onPageStarted ( WebView view, final String furl, Bitmap favicon )
	{
		super.onPageStarted( view, furl, favicon );
		Log.d( DTAG, "onPageStarted: " + furl );
		
		if ( mTimer != null ) {
			mTimer.cancel(); // cancel the previous page's timer
		}
		
		mTimer = new Timer();
		// The timer is cancelled by onPageFinished or onReceivedError; if neither cancels it
		// within 60000 ms, this task stops the load and reports a close to native code.
		mTimer.schedule(new TimerTask() {
		      @Override
		      public void run() {
		    	  // the timer's thread may touch neither the WebView nor the engine
		    	  mHandler.post(new Runnable() {
		    		  @Override
		    		  public void run() {
		    			  mWebView.stopLoading();
		    			  onClose(); // return from web view
		    		  }
		    	  });
		      };
		}, 60000);
		
		// Native callbacks go through the GL view's queueEvent, so they run on the GL thread and
		// not the UI thread.
		mGL.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeStartOpenPage( furl );
			}
		} );		
	}
	
	/**
	 * Only tells native code that the page was closed; it does not change the views itself, and
	 * their removal happens in MSG_HIDE.
	 */
	public void onClose()
	{
		mGL.queueEvent(new Runnable() {
			@Override
			public void run() {
				System.out.println("onClose---run");
				nativePageClosed();
			}
		} );
	}
	
	public void onPageFinished( final WebView view, final String furl)
	{
		super.onPageFinished( view, furl );
		mTimer.cancel(); // cancle any timer.
		Log.d( DTAG, "onPageFinished: " + furl );
		
		mGL.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativePageOpend( furl );
			}
		} );
	}
	
	@Override
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		mTimer.cancel(); // on any error cancel timer
		Log.i (DTAG, "onReceivedError code: " + errorCode + "\ndescription: " + description + "\nfailingUrl: " + failingUrl);
	    
	}

	/**
	 * Not posted through the Handler, so it runs on the caller's thread.
	 */
	public static void cleanCookies()
	{
		CookieManager.getInstance().removeAllCookie();
	}
	
	public boolean isOpen()
	{
		return mIsOpen;
	}
	
	/**
	 * Blocks the caller for up to about 10 seconds while the page runs the script. It returns ""
	 * if another call already holds the JavaScriptInterface lock or if the page never calls
	 * processHTML. It must not be called on the Handler's thread, because MSG_RUN_JS could not be
	 * handled until the wait ends.
	 */
	public String getStringFromJS( String script )
	{
		String ret = "";
		
		if ( mJSI.tryLock() )
		{
			mHandler.sendMessage( Message.obtain( mHandler, MSG_RUN_JS, script ) ); // the WebView runs it on the UI thread
			ret = mJSI.waitResult( 10.); //10sek
			
			 // Released even after a timeout, so the next call can take the lock again.
			 mJSI.unlock();
		}
		else
		{
			Log.d( DTAG, "getStringFromJS ERROR:  mJSI is locked" );
		}
		
		return ret;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// native part /////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	public native static void nativeStartOpenPage( String url );
	
	public native static void nativePageOpend( String url );
	
	public native static void nativePageClosed();
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////// JNI part /////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	public static Browser singleton()
	{
		// Builds the instance on the first call, with ApplicationDemo.__this as the parent, so
		// that first call fixes which thread owns the Handler and the views.
		if ( __this == null )
		{
        	System.out.println(" Browser singleton----__this == null");
        	__this = new Browser( ApplicationDemo.__this );
        }
		return __this;
	}
	
	public static void openURL( final String url )
	{
		Browser b = singleton();
		// The URL travels as the message object and is loaded by MSG_OPEN_URL on the Handler's
		// thread.
		Message msg = Message.obtain( b.mHandler, MSG_OPEN_URL) ;
		msg.obj = url;
		b.mHandler.sendMessage( msg );
	}
	
	public static void hide()
	{
		Browser b = singleton();
		b.mHandler.sendMessage( Message.obtain( b.mHandler, MSG_HIDE ) );
	}
	
	public static void show()
	{
		Browser b = singleton();
		b.mHandler.sendMessage( Message.obtain( b.mHandler, MSG_SHOW) );
	}
	
////////////////////////////////////////////////////////////////////
////////// interface //////////////////////////////////////////////
///////////////////////////////////////////////////////////////////
    public void processMessage( Message msg )
    {
    	ViewFlipper flipper = mParent.mFlipper;
    	switch( msg.what )
    	{
	    	case MSG_OPEN_URL:
	    	{
	    		String furl = msg.obj.toString();
	    		Log.d(DTAG, "MSG_OPEN_URL: " + furl );
	    		mWebView.loadUrl( furl );
	    	}
	    		break;
	    		
	    	case MSG_RUN_JS:
	    		// The string already starts with "javascript:", so loading it as a URL runs it in
	    		// the current page.
	    		mWebView.loadUrl( msg.obj.toString() );
	    		break;
	   
	    	case MSG_HIDE:
	    	{
	    		Log.d(DTAG, "MSG_HIDE");
	    		// clean previous page
	    		mWebView.loadData(Utils.getBlankHtml(), "text/html", null);			    		
	    		
	    		// The listener on mAnimHide removes the views when this animation ends, while
	    		// mIsOpen drops at once.
	    		flipper.startAnimation( mAnimHide );	    	
	    		mIsOpen = false;
	    	}
	    		break;
	    		
	    	case MSG_SHOW:
	    	{
	    		Log.d(DTAG, "MSG_SHOW");
	    		
	    		// Stops any animation still running on the flipper before the frame is added
	    		// again.
	    		flipper.clearAnimation();
	    		
	    		if ( mUseShell ) // NOTE: frame use
	    		{
	    			// A view that still has a parent cannot be added again, so the frame from a
	    			// previous show is removed first; removeAllViews clears every child of the
	    			// flipper, not only this frame.
	    			if ( mMainFrameLayout.getParent() != null )
		    		{
		    			Log.d(DTAG, "mMainFrameLayout already has parent");
		    			flipper.removeAllViews();
		    		}
	    			
	    			flipper.addView( mMainFrameLayout );
	    			
	    			mIsOpen = true;
	    			// Gives the page key focus; the close button is made non-focusable in
	    			// init_interface.
	    			mWebView.requestFocus();
	    			Log.d(DTAG, "flipper.addView");
	    			
	    			flipper.startAnimation( AnimationUtils.loadAnimation(mParent, R.anim.go_prev_in) );	    	
	    		}
	    		else // NOTE: no frame;
	    		{
	    			if ( mWebView.getParent() != null )
		    		{
		    			Log.d(DTAG, "mWebView already has parent");
		    			flipper.removeAllViews();
		    		}
	    			
	    			flipper.addView( mWebView );
	    			
	    			mIsOpen = true;
	    			mWebView.requestFocus();
	    			
	    			flipper.startAnimation( AnimationUtils.loadAnimation(mParent, R.anim.go_prev_in) );	    	
	    		}
	    	}
	    		break;
	    		
	    	case MSG_NONE:
	    	default:
    	}
    }
    
    
    
    private void init_main9( int width, int height)
    {
		String main9 = "android.resource://" + mParent.getApplication().getPackageName() +"/raw/window";
		// main window
    	//-------------------------------	
    	mMain9 = new LinearLayout( mParent );			//создаем основной лайоут
		mMain9.setOrientation( LinearLayout.VERTICAL );  	//пихаем главный лайоут VERTICAL
		
		LinearLayout l3 = new LinearLayout( mParent ); //горизонтальный подшаблон 9
		l3.setOrientation(LinearLayout.HORIZONTAL);
    }
    
    private void init_internal9( int width, int height)
    {
		String slotT = "android.resource://" + mParent.getApplication().getPackageName() +"/raw/bslot";
		mInternal9 = new LinearLayout( mParent );			//создаем основной лайоут
		mInternal9.setOrientation( LinearLayout.VERTICAL );  	
    }
    
    private void init_ll_title_ff( int width )
    {
		String titleT = "android.resource://" + mParent.getApplication().getPackageName() +"/raw/title";
		mTitleBoard = new LinearLayout( mParent );
		mTitleBoard.setOrientation( LinearLayout.HORIZONTAL );
				
		ImageView iv0 = new ImageView(mParent);
		iv0.setImageURI(Uri.parse( titleT + "0"));
		ImageView iv = new ImageView(mParent);
		iv.setImageURI(Uri.parse( titleT + "1"));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView iv2 = new ImageView(mParent);
		iv2.setImageURI(Uri.parse( titleT + "2"));
		
		mTitleBoard.addView( iv0, new LinearLayout.LayoutParams(32, 36) );
		// The two 32-pixel end caps leave the strip width minus 64 for the middle image, which
		// FIT_XY stretches to fill.
		mTitleBoard.addView( iv, new LinearLayout.LayoutParams(width-64,  36) );
		mTitleBoard.addView( iv2, new LinearLayout.LayoutParams(32, 36) );


    }
    
    /**
     * Stacks four full-size layers and a button row in mMainFrameLayout, each placed by padding
     * rather than by layout params. With a 1280x720 screen and a 1152x648 window, the offsets are
     * 64 and 36. The inner board then starts at 79,96, and the WebView starts at 84,101 with a
     * size of 1112x563, which leaves 45 pixels above it for the title.
     */
    private void init_interface( int width, int height, int screen_width, int screen_height )
    {
		//==============================
		
		int setup_main_frame_top_offset = (screen_height - height)/2;	
		int setup_main_frame_left_offset = (screen_width - width)/2;
		
		//------------------------------
		init_main9( width, height );
		init_internal9( width-30, height - 30 - 45 );
		// The title strip gets width-66 pixels, so its stretched middle image gets width-130.
		init_ll_title_ff( width-26-40 );
		
		
/********************* подготовка лайоутов ***********************************/		
		mMainFrameLayout = new FrameLayout( mParent );
		//--------------		
		
		// фон
		mMain9.setPadding( setup_main_frame_left_offset,
						   setup_main_frame_top_offset,
						   setup_main_frame_left_offset,
						   setup_main_frame_top_offset);
		
		mMainFrameLayout.addView( mMain9);
		
	
		mInternal9.setPadding( setup_main_frame_left_offset+15,
		   setup_main_frame_top_offset+15+45,
		   setup_main_frame_left_offset+15,
		   setup_main_frame_top_offset+15);
		mMainFrameLayout.addView( mInternal9);
		
		// контент
		LinearLayout ll = new LinearLayout( mParent );
		ll.setOrientation( LinearLayout.VERTICAL );
		ll.addView( mWebView, new LinearLayout.LayoutParams( width-40,  height-40-45 ) ); // -2*20 common padding - титл
		ll.setPadding( setup_main_frame_left_offset+20,
		   setup_main_frame_top_offset+20+45,
		   setup_main_frame_left_offset+20,
		   setup_main_frame_top_offset+20);
		mMainFrameLayout.addView( ll);	
		
		// title
		mTitleBoard.setPadding( setup_main_frame_left_offset+13, 
								setup_main_frame_top_offset+13,
								setup_main_frame_left_offset+50,
								setup_main_frame_top_offset+height-36-13 );
		
		// The top padding of 13 plus the bottom padding of height-36-13 leaves exactly 36 pixels,
		// the strip's image height, inside the board.
		mMainFrameLayout.addView( mTitleBoard);

		//----------------------------------------------
		//  button
		LinearLayout ll_btnx = new LinearLayout( mParent );
		ll.setOrientation( LinearLayout.VERTICAL );
		
		mCloseButton = new ImageButton(mParent);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(DTAG, "Button Pressed!");
				// The close button only notifies native code; it does not hide the overlay by
				// itself.
				onClose();
			}
		});
        mCloseButton.setImageURI(Uri.parse("android.resource://" + mParent.getApplication().getPackageName() +"/raw/btnx"));
        
        ll_btnx.addView(mCloseButton, new LinearLayout.LayoutParams( 40,  40 ) );
        // The left padding works out to offset+width-51, two pixels past the end of the title
        // strip at offset+width-53; the top and bottom padding leave a 40-pixel row for the
        // button.
        ll_btnx.setPadding( setup_main_frame_left_offset+13+width-26-40+2,
		   setup_main_frame_top_offset+13,
		   setup_main_frame_left_offset+10,
		   setup_main_frame_top_offset+height-40-13);
		
        
        mMainFrameLayout.addView( ll_btnx );

		// focus:
        mWebView.setFocusable(true);
        mCloseButton.setFocusable(false);
    }
    
    //runJS
    static public String runJS( final String script )
    {
    	Browser b = Browser.singleton();
    	String js = "javascript:" + script + "window.HTMLOUT.processHTML( res );";
    	Log.d( DTAG, "runJS: " + js );
    	
    	String ret = b.getStringFromJS(js);
    	Log.d( DTAG, "ret: " + ret );
    	return ret;
    }

}
