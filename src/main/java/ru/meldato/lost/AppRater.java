/*
 * Shows a rating prompt based on launch counts. sendAppLaunched posts an empty message to a
 * Handler, and its handler runs tryShowDlg. That method counts launches in the "apprater"
 * preferences file and calls showRateDialog once the thresholds pass. The tuning values from setup
 * and the sIsRunning flag are static, so the single instance and the dialog's listeners share
 * them. createInstanceWithContext must run before sendAppLaunched, on a thread with a Looper,
 * because the Handler binds to the thread that builds it.
 */
package ru.meldato.lost;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater
{
    // множество запусков после которых нужно отобразить сообщение
	private static int LAUNCHES_UNTIL_PROMPT = 3;
    // Число дней после которого нужно отобразить сообщение
	private static double DAYS_UNTIL_PROMPT = -1;
	/**
	 * Days between later prompts, counted from the last show; setup leaves it at 1, which is
	 * 86,400,000 ms.
	 */
	private static double DAYS_BEFORE_REMINDING = 1;
	private static String sMessage = "message";
	private static String sTitle = "Title";
	private static String sYes = "Y";
	private static String sNo = "N";
	private static String sLater = "L";
	private static String TAG = "AppRater";
	private static final String APP_PNAME = "ru.meldato.lost";
	// Флаг наличия открытого диалогового окна
	private static boolean sIsRunning = false;
    // Родительский контекст.
	private Context mParent = null;
    // Обработчик сообщений.
	private Handler mHandler = null;
    // Singletone
    private static volatile AppRater __this = null;
	
    /* Конструктор */
	private AppRater(Context context)
	{
		mParent = context;
		// The no-argument Handler takes the constructing thread's Looper, so tryShowDlg and the
		// dialog it builds run on that thread, not on whichever thread calls sendAppLaunched.
		mHandler = new Handler()
        {
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				tryShowDlg();
			}
		};
	}
    
    public static void createInstanceWithContext(Context context)
    {
        if(__this == null)
        {
            __this = new AppRater(context);
        }
    }
	
	public static void sendAppLaunched()
	{
		// Throws NullPointerException if createInstanceWithContext has not run yet; the message's
		// what value is never read.
		__this.mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * New values apply to later tryShowDlg calls and later dialogs; DAYS_BEFORE_REMINDING is not
	 * changed here.
	 */
	public static void setup(double days, int launches, String message,
			String title, String yes, String no, String later)
	{
		DAYS_UNTIL_PROMPT = days;
		LAUNCHES_UNTIL_PROMPT = launches;
		sMessage = message;
		sTitle = title;
		sYes = yes;
		sNo = no;
		sLater = later;
	}
	
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
	{
		  // Every button and cancelling clear this again; while it is set, tryShowDlg returns
		  // before it counts the launch.
		  sIsRunning = true;
		  Log.d(TAG, "showRateDialog");
		  final Dialog dialog = new Dialog(mContext);
		  dialog.setTitle(sTitle);

		  LinearLayout ll = new LinearLayout(mContext);
		  ll.setOrientation(LinearLayout.VERTICAL);

		  TextView tv = new TextView(mContext);
		  tv.setText(sMessage);
		  tv.setWidth(400);
		  tv.setPadding(4, 0, 4, 10);
		  ll.addView(tv);

		  Button b1 = new Button(mContext);
		  b1.setText(sYes);
		  b1.setOnClickListener(new View.OnClickListener()
          {
			  @Override
			  public void onClick(View v)
              {
				  mContext.startActivity(new Intent(
						  Intent.ACTION_VIEW,	Uri.parse("market://details?id=" + APP_PNAME)));
				  // Yes and No share the editor that tryShowDlg is still filling, so this commit
				  // also writes any of its values still pending; Later and cancelling leave
				  // prompts enabled.
				  editor.putBoolean("dontshowagain", true);
				  editor.commit();
				  dialog.dismiss();
				  sIsRunning = false;
			  }
		 });
		 ll.addView(b1);

		 Button b2 = new Button(mContext);
		 b2.setText(sLater);
		 b2.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v)
                  {
					  dialog.dismiss();
					  sIsRunning = false;
				  }
		 });
		 ll.addView(b2);

		 Button b3 = new Button(mContext);
		 b3.setText(sNo);
		 b3.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v)
                  {
					  editor.putBoolean("dontshowagain", true);
					  editor.commit();
					  dialog.dismiss();
					  sIsRunning = false;
				  }
		 });
		 ll.addView(b3);

		 // back or a tap outside closes it as Later does
		 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				  @Override
				  public void onCancel(DialogInterface d)
                  {
					  sIsRunning = false;
				  }
		 });
		 dialog.setContentView(ll);
		 dialog.show();		
	}
	
    // Попытаемся отобразить диалог.
	public void tryShowDlg()
	{
		SharedPreferences prefs = mParent.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (sIsRunning || prefs.getBoolean("dontshowagain", false))
        {
			return ;
		}			
		
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get number of shows
		long show_count = prefs.getLong("show_count", 0);
		
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days and/or m opens before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            if (show_count == 0)
            {
                // With the defaults (3 launches, -1 days), the first two calls only count. On the
                // third call the limit is firstLaunch minus 86,400,000 ms, which has already
                // passed, so the dialog opens at once.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
                {                 
    				showRateDialog(mParent, editor);
    				// dialog.show does not block, so these writes run while the dialog is open;
    				// afterwards date_firstlaunch holds the time of this show, and the reminder
    				// branch measures from it.
    				editor.putLong("show_count", show_count + 1);
    				editor.putLong("date_firstlaunch", System.currentTimeMillis());
                }
            }
            else
            {
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_BEFORE_REMINDING * 24 * 60 * 60 * 1000))
                {
                    showRateDialog(mParent, editor);
                    editor.putLong("show_count", show_count + 1);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                }
            }
        }
		editor.commit();
	}
}
