/*
 * Runs the same launch-count prompt as AppRater but keeps its counters and its "dontshowagain"
 * flag in a separate "AppUpdater" preferences file, so neither prompt's counts or refusal affect
 * the other. sendAppLaunched posts to a Handler built in the constructor, the handler calls
 * tryShowDlg, and tryShowDlg opens showUpdateDialog once enough launches and time have passed.
 * setup changes the static thresholds and texts, and the static sIsRunning flag keeps a second
 * dialog of this class from opening. The instance must exist before sendAppLaunched is called.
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

public class AppUpdater
{
    // множество запусков после которых нужно отобразить сообщение
	private static int LAUNCHES_UNTIL_PROMPT = 3;
    // Число дней после которого нужно отобразить сообщение
	private static double DAYS_UNTIL_PROMPT = -1;
	/**
	 * Reminder gap in days after the first show; 1 day is 86,400,000 ms, and setup does not reach
	 * this value.
	 */
	private static double DAYS_BEFORE_REMINDING = 1;
	private static String sMessage = "message";
	private static String sTitle = "Title";
	private static String sYes = "Y";
	private static String sNo = "N";
	private static String sLater = "L";
	private static String TAG = "AppUpdater";
	private static final String APP_PNAME = "ru.meldato.lost";
	// Флаг наличия открытого диалогового окна
	private static boolean sIsRunning = false;
    // Родительский контекст.
	private Context mParent = null;
    // Обработчик сообщений.
	private Handler mHandler = null;
    // Singletone
    private static volatile AppUpdater __this = null;
	
    /* Конструктор */
	private AppUpdater(Context context)
	{
		mParent = context;
		// The no-argument Handler takes the current thread's Looper, so the constructor must run
		// on a Looper thread, and tryShowDlg later runs there too.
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
        // The first call wins; a context passed later is ignored.
        if(__this == null)
        {
            __this = new AppUpdater(context);
        }
    }
	
	public static void sendAppLaunched()
	{
		// __this is null until createInstanceWithContext runs, so calling this earlier throws
		// NullPointerException.
		__this.mHandler.sendEmptyMessage(0);
	}
	
	public static void setup
            (double days,
            int launches,
            String message,
            String title,
            String yes,
            String no,
            String later)
	{
		// tryShowDlg and showUpdateDialog read these on each call, so changes only affect later
		// checks and later dialogs.
		DAYS_UNTIL_PROMPT = days;
		LAUNCHES_UNTIL_PROMPT = launches;
		sMessage = message;
		sTitle = title;
		sYes = yes;
		sNo = no;
		sLater = later;
	}
	
	public static void showUpdateDialog(
            final Context mContext,
            final SharedPreferences.Editor editor)
	{
		  // Cleared by the buttons and by closing the dialog. While it is true, tryShowDlg neither
		  // counts launches nor shows a second dialog.
		  sIsRunning = true;
		  Log.d(TAG, "showUpdateDialog");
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
				  // Opens the store details page through mContext, which must be able to start an
				  // activity; ApplicationDemo passes itself here through
				  // createInstanceWithContext.
				  mContext.startActivity(new Intent(
						  Intent.ACTION_VIEW,	Uri.parse("market://details?id=" + APP_PNAME)));
				  // Accepting and refusing set the same flag, so after either one tryShowDlg
				  // returns at once on every later launch.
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
        // если диалог уже запущен или запрет диалога уже сохранен в настройках, тогда просто вернемся.
		SharedPreferences prefs = mParent.getSharedPreferences("AppUpdater", Context.MODE_PRIVATE);
		if (sIsRunning || prefs.getBoolean("dontshowagain", false))
        {
			return ;
		}			
		
        // Создаем редактор настроек
		SharedPreferences.Editor editor = prefs.edit();

		// Увеличиваем счетчик запусков
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Получим число показов
		long show_count = prefs.getLong("show_count", 0);
		
		// Получим дату первого запуска
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means the key was never written, so the first counted launch stores the current
		// time.
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Подождем как минимум n дней и/или m открытий до открытия
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            if (show_count == 0)
            {
                // Example with the defaults: the third counted launch compares now with
                // firstLaunch + (-1 × 86,400,000) ms, which is already past, so the first dialog
                // opens on that launch.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
                {                 
    				showUpdateDialog(mParent, editor);
    				editor.putLong("show_count", show_count + 1);
    				editor.putLong("date_firstlaunch", System.currentTimeMillis());
                }
            }
            else
            {
                // Example: if the dialog was shown at time T, the next launch at or after T +
                // 86,400,000 ms shows it again, while launches in between only raise launch_count.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_BEFORE_REMINDING * 24 * 60 * 60 * 1000))
                {
                    showUpdateDialog(mParent, editor);
                    editor.putLong("show_count", show_count + 1);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                }
            }
        }
		// Commits the launch count, first-launch time and show data in one write; the early return
		// path writes nothing.
		editor.commit();
	}
}
