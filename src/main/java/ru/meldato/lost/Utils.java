/*
 * Static helpers used across the app: integer min/max and inclusive random, copying arrays into
 * collections, joining a set into a string, a loading-page HTML string, and debug logging. UI
 * messages go through the cocos2d-x activity or, for toasts, through ApplicationDemo. The
 * publisher constants are fixed at compile time and decide the VIVA mode flag.
 */
package ru.meldato.lost;

import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {
	static final Random sRandom = new Random();
	
	public static final PubMode Normal = PubMode.ODNOKL;
	public static final PubMode sPublisher = PubMode.EVERPLAY;
	/**
	 * True only when sPublisher is one of the two VIVA modes; with EVERPLAY it is false.
	 */
	public static final Boolean sVivaMode = (sPublisher == PubMode.VIVA_GOOGLE) || (sPublisher == PubMode.VIVA_TS);

	public static int IMaxVal(int i, int j)
	  {
	    if (i <= j)
	      return j;
	    return i;
	  }

	public static int IMinVal(int i, int j)
	  {
	    if (i >= j)
	      return j;
	    return i;
	  }

	public static int IRandom(int i, int j)
	  {
	    // The range is inclusive: IRandom(3, 5) gives nextInt(3) + 3, so 3, 4 or 5. If j < i, the
	    // bound is not positive and nextInt throws IllegalArgumentException.
	    return sRandom.nextInt(j - i + 1) + i;
	  }
	
	public static void all2Set(Object[] arr, Set set) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				set.add(arr[i]);
			}
		}
	}

	public static void allToList(Object[] arr, List list) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
		}
	}
	
	public static String getBlankHtml() {
		return "<html><head><title>MyTitle</title></head><body>"
				+ "<table width=\"100%\" height=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" "
				+ "BGCOLOR=\"#F5ECC6\">" + "<td width=\"100%\">"
				+ "<h2 align=\"center\">" + "<font color=\"#080808\">"
				+ "Loading...."
				+ "</font>" + "</h2>" + "</td>" + "</table>" + "</body>"
				+ " </html>";		
	}
	
	public static void log(String message) {
		Log.d("lost", message);
	}
	
	public static native boolean nativeIsAdEnable();
	
	public static String set2String(Set set, char splitter) {
		if (set != null) {
			StringBuilder buffer = new StringBuilder();
			Iterator iterator = set.iterator();

			while (iterator.hasNext()) {
				buffer.append(iterator.next().toString());

				// The splitter goes only between elements, so {a, b} with ',' gives "a,b". An
				// empty set gives "" and a null set gives null.
				if (iterator.hasNext()) {
					buffer.append(splitter);
				}
			}

			return buffer.toString();
		}

		return null;	
	}
	
	public static void showMessageBox(String title, String message) {
		Cocos2dxActivity.showMessageBox(title, message);
	}
	
	public static void showToast(final String msg) {
		if (msg != null) {
			Utils.log(msg);
			// Toasts must be shown on the UI thread, so the call is posted through
			// ApplicationDemo.__this, which must already be set.
			ApplicationDemo.__this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ApplicationDemo.__this, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	public static double time() {
		// Seconds since the epoch, with milliseconds as the fraction.
		return System.currentTimeMillis()/1000.0;
	}
}
