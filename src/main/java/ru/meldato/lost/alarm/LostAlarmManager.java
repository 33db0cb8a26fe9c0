/*
 * Schedules notifications through AlarmManager. Each alarm is a broadcast PendingIntent to
 * AlarmReceiver, and its request code identifies it. Build and explore alarms use one fixed code
 * per type, so a new one replaces the pending one of that type. Warnings get unique codes from
 * 1000 upward; these are kept as a comma list in SharedPreferences so clearAll can cancel them
 * after a restart. The static entry points use __this, so createInstanceWithContext must run
 * first.
 */
package ru.meldato.lost.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Vector;

import ru.meldato.lost.ApplicationDemo;

public class LostAlarmManager {
	final static String     	TAG = "NotificationManager";
	ApplicationDemo				mParent = null;
	SharedPreferences mPref = null;
	final static int mMinKey = 1000;
	Vector<Integer> mKeyList = null;
	final static String mTagKey = "mUnicTags";
	
    static int  typeIndex   = 0;
    /**
     * Post-increment makes START and BUILD both 0, EXPLORE 1, WARN 2 and END 3, so clearAll
     * cancels codes 0 to 2.
     */
    final static int  TYPE_START  = typeIndex;
    final static int  TYPE_BUILD  = typeIndex++;
    final static int  TYPE_EXPLORE= typeIndex++;     
    final static int  TYPE_WARN   = typeIndex++;
    final static int  TYPE_END    = typeIndex++;	
	
	static LostAlarmManager __this = null;
	
	public LostAlarmManager (final ApplicationDemo parent) {
		mParent = parent;
		mKeyList = new Vector <Integer> ();
		mPref = mParent.getSharedPreferences("LostAlarmManager", Context.MODE_PRIVATE);		
		loadKeyList ();
	}
	
	public static LostAlarmManager Instance () {
		return __this;
	}
	
	public static void createInstanceWithContext (ApplicationDemo parent) {
		if (__this == null) {
			__this = new LostAlarmManager (parent);
		}
	}

	public static void onClearAll () {
		__this.clearAll ();		
	}
	
	public static void onNotify (int priority, String msg, long delay) {
		long time = System.currentTimeMillis() + 1000l * delay;
		__this.schedule (priority, msg, time);
	}
	
	public static void onScheduleBuild (String msg, int delay) {
		onNotify (TYPE_BUILD, msg, delay);
	}		
	
	public static void onScheduleExplore (String msg, int delay) {
		onNotify (TYPE_EXPLORE, msg, delay);
	}		
	
	public static void onScheduleWarning (String msg, int delay) {
		// delay is an int, but multiplying by the long 1000l widens it first, so delays over about
		// 24 days do not overflow.
		long time = System.currentTimeMillis() + delay * 1000l;
		__this.schedule (__this.createNewKey(), msg, time);
	}
	
	public void clearAll () {
		clearBar ();
		clearUnique ();
		for (int i=TYPE_START; i<TYPE_END; ++i) {
			clearNotif (i);
		}		
	}
	
	public void clearBar () {
		NotificationManager barman = (NotificationManager) mParent.getSystemService(Context.NOTIFICATION_SERVICE);
		barman.cancelAll();
	}
	
	void clearNotif (int id) {
		AlarmManager alarmManager = (AlarmManager) mParent.getSystemService(Context.ALARM_SERVICE);

		Intent my_intent = new Intent (mParent, AlarmReceiver.class);	
		// Flags of 0 return the existing PendingIntent or create one. The match uses the request
		// code and the intent's component and ignores extras, so this cancels the alarm from
		// schedule whatever its message was.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mParent, id, my_intent, 0);
		if (pendingIntent != null) {
			alarmManager.cancel (pendingIntent);
			pendingIntent.cancel ();
		}
	}		
	
	void clearUnique () {
		int size = mKeyList.size();
		
		for (int i=0; i<size; ++i) {
			clearNotif (mKeyList.elementAt(i));
		}
		mKeyList.clear();
		saveKeyList (); 
	}
	
	int createNewKey () {
		// The new key is the larger of 1000 and the highest stored key plus one: [1000, 1003]
		// gives 1004, and an empty list gives 1000.
		int res = mMinKey;
		int size = mKeyList.size();
		
		for (int i=0; i<size; ++i) {
			if (mKeyList.elementAt(i) >= res ) {
				res = mKeyList.elementAt(i) + 1;
			}
		}
		mKeyList.add (res);
		saveKeyList ();
		return res;
	}
	
	void loadKeyList () {
		mKeyList.clear();
		String data = mPref.getString (mTagKey, "");
		// An empty stored string splits to [""], which the length check skips, so the list stays
		// empty.
		String tokens [] = data.split (",");
		for (int i=0, tokensSize = tokens.length; i<tokensSize; ++i) {
			if (tokens[i].length() == 0) {
				continue;
			}
			mKeyList.add (Integer.valueOf(tokens[i]));
		}
	}
	
	void saveKeyList () {
		String data = "";
		int size = mKeyList.size();
		
		for (int i=0; i<size; ++i) {
			if (i!=0) {
				data += ",";
			}
			data += mKeyList.elementAt (i).toString ();
		}
		// For example, [1000, 1001] is saved as "1000,1001".
		mPref.edit ().putString (mTagKey, data).commit ();
	}
	
	public void schedule (int priority, String text, long time) {
		Log.d(TAG, "notify: " + text);
		
		Intent my_intent = new Intent (mParent, AlarmReceiver.class);
		my_intent.putExtra ("alarm_message", text);
		
		// FLAG_UPDATE_CURRENT puts the new text into an existing matching PendingIntent, and set()
		// replaces any alarm already scheduled for it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mParent, priority, my_intent, PendingIntent.FLAG_UPDATE_CURRENT);		
		
		AlarmManager alarmManager = (AlarmManager) mParent.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

	}	
}
