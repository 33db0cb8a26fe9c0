/*
 * Captures Play install-referrer broadcasts, parses the referrer query string into key/value
 * pairs, and saves only the five utm_* keys into a private SharedPreferences file. getAdSource and
 * retrieveReferralParams read those saved values back. The store and retrieve methods are static
 * synchronized, so they lock on the class and never run at the same time. After saving, the
 * receiver calls Statistic.__this.processAdSource when that instance exists, so it can pick up the
 * new source.
 */
package ru.meldato.lost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TTReferralReceiver extends BroadcastReceiver {
	private static final String PREFS_FILE_NAME = "ReferralParamsFile";
	private static Object sMutex = new Object();

	/**
	 * Only these keys are written to or read from preferences; any other referrer keys are parsed
	 * and then dropped.
	 */
	private static final String[] EXPECTED_PARAMETERS = {
	    "utm_source",
	    "utm_medium",
	    "utm_term",
	    "utm_content",
	    "utm_campaign"
	};

	public static String getAdSource(Context context) {
		Map<String, String> params = TTReferralReceiver.retrieveReferralParams(context); 
		// Gives null when no utm_source has been stored yet.
		return params.get("utm_source");
		
	}
	
	/**
	 *  This method retrieves the referral params stored in preferences.
	 */
    public static synchronized Map<String, String> retrieveReferralParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        for (String key: EXPECTED_PARAMETERS) {
            String val = prefs.getString(key, null);
            // Keys never stored are left out of the map rather than mapped to null.
            if (val != null) {
                params.put(key, val);
            }
        }

		return params;
    }

    /**
     *  This method stores the expected referral params in preferences.
     */
    public static synchronized void storeReferralParams(Context context, Map<String, String> params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();

        for (String key: EXPECTED_PARAMETERS) {
            String val = params.get(key);
            // A key missing from params is not removed from preferences, so a value saved earlier
            // survives a later referrer that lacks it.
            if (val != null) {
                editor.putString(key, val);
            }
        }

        // commit writes synchronously, so the values are on disk before processAdSource reads
        // them.
        editor.commit();
    }

    /**
     *  The action method. We receive and extract all referral params here.
     */
    @Override
    public void onReceive( Context context, Intent intent ) {
		// Touch the extras so a malformed parcel fails here and the broadcast is ignored
		try {
			Bundle b = intent.getExtras();
			if(b!=null) {
				b.containsKey(null);
			}
		} catch (Exception e) {
			return;
		}	
    	
        Map<String, String> params = new HashMap<String, String>();

        String action = intent.getAction();
        // Other broadcast actions store nothing.
        if (action.equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer == null || referrer.length() == 0) {
                return;
            }

            try {
                // Decoding happens before the split, so an encoded referrer such as
                // "utm_source%3Dgoogle%26utm_medium%3Dcpc" becomes
                // "utm_source=google&utm_medium=cpc" and then yields two pairs.
                referrer = URLDecoder.decode(referrer);
            } catch (Exception ex) {
                return;
            }

            String[] pairs = referrer.split("&");
            for (String pair: pairs) {
                // "a=b=c" splits to [a, b, c] and stores only b; "a=" splits to [a] and is
                // skipped; a repeated key keeps its last value.
                String[] kva = pair.split("=");
                if (kva.length >= 2) {
                    params.put(kva[0], kva[1]);
                }
            }

            storeReferralParams(context, params);
            if (Statistic.__this != null) {
                Statistic.__this.processAdSource();
            }
        }
    }
}
