/*
 * Shows a redeem-code dialog for one of two pid values, sends the entered code to one of two HTTP
 * endpoints on a worker thread, and reports the answer on the main thread through a callback and a
 * toast. showConvertGameAlert must run first, because it stores the activity, callback and dialog
 * window in static fields that the button listeners, the request methods and payHandler all read.
 * A worker thread fills isExchangeSuccess, isDated and desc and then sends MsgFlag to payHandler.
 * payHandler picks the toast, calls the callback, saves isDated to shared preferences and
 * dismisses the progress dialog.
 */
package com.example.democonvert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertStart {
	public static final String TAG = "ConvertStart";

	public static final String ServerAddr_lost = "http://codeserver.example:8081/UserPool/userPool/newCheckCode/checkCode";
	public static final String ServerAddr_JH = "http://codeserver.example:8081/UserPool/userPool/adCount/checkcode";

	public static final String ExchangeSuccess = "success";
	public static final String Encoding = "utf-8";

	public static final String Dated = "dated";
	/**
	 * Values of isDated; handleMessage compares them by equals, and saveConvertDated stores
	 * whichever one is current.
	 */
	private static final String Converttime_over = "2";
	private static final String Converttime_before = "0";
	private static final String ProcessActivity = "1";

	private static final String WDJDatedFile = "wdjDated";
	private static final int MsgFlag = 111;
	/**
	 * Written by the worker thread before it sends MsgFlag, then read by payHandler on the main
	 * thread.
	 */
	static boolean isExchangeSuccess = false;
	static SharedPreferences preferences;
	
	
	/**
	 * Starts as Converttime_before; both result methods set it to ProcessActivity on every
	 * outcome, whether the response is null, unparsable or parsed.
	 */
	static String isDated = Converttime_before;
	/**
	 * Keeps the last value read from a response: a null response or a JSON error leaves the text
	 * of the previous request in place.
	 */
	static String desc = "";
	
	/**
	 * Bound to the main looper, so the callback, the toasts and the dismissal of loading run on
	 * the UI thread whatever thread sent the message.
	 */
	static Handler payHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Any other message code is ignored, so the callback and the preference write happen
			// only when a worker thread finishes.
			if (msg.what == MsgFlag) {
				instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// After any request isDated equals ProcessActivity, so this branch runs
						// and isExchangeSuccess alone chooses between onSuccess and onFailed.
						if (ProcessActivity
								.equals(isDated)
								&& !desc.equals(null)) {

							// 兑换码兑换成功
							if (isExchangeSuccess) {
								// type is set to the code only by getConvertActivityResult2025;
								// after a 2035 request it still holds null or the code from an
								// earlier 2025 request.
								callback.onSuccess(type);
								 
								Toast.makeText(instance, desc, Toast.LENGTH_LONG).show();

							} else {
								callback.onFailed();
								Toast.makeText(instance, desc, Toast.LENGTH_LONG).show();
							}
						} else if (Converttime_over
								.equals(isDated)) {
							
							Toast.makeText(
									instance,
									"活动时间已过，兑换失败",
									2000).show();
						} else if (Converttime_before
								.equals(isDated)) {
							Toast.makeText(instance, "活动时间尚未开启", 2000).show();
						}else {
							Toast.makeText(
									instance,
									"兑换失败",
									Toast.LENGTH_LONG)
									.show();
						}

						// Runs after every branch, so the preference always holds the state of the
						// latest request, and loading (set in the click handler before the thread
						// starts) is closed.
						saveConvertDated(isDated);
						loading.dismiss();

					}
				});
			}
		};

	};

	private static android.view.ViewGroup.LayoutParams para;

	public static AlertDialog dlg;
	static ConvertCallBack callback;
	public static Activity instance = null;
	public static Context contex = null;
	public static String type=null;
	public static String exchangeCode;
	/**
	 * Milliseconds; getServerBillingData uses it only as the connect timeout, so reading the
	 * response has no limit set here.
	 */
	public static int TimeOut = 10 * 1000;
	public static String uid ;
	public static ProgressDialog loading;
	public static Window window;

	public interface ConvertCallBack {
		/**
		 * 对应code码的商品
		 * 
		 * @param type
		 *            兑换码生效
		 */
		void onSuccess(String type);

		/**
		 * 兑换码兑换失败
		 */
		void onFailed();

		/**
		 * 操作返回
		 */
		void onCancel();
	}

	/**
	 * Shows an inflated dialog at once, then replaces its content depending on pid and screen
	 * size. A null pid throws at the first equals. A pid other than "2035" or "2025" leaves the
	 * first layout showing, with no button listeners attached.
	 */
	public static void showConvertGameAlert(Activity context, String uid,
			String pid, ConvertCallBack convertcallback) {

		instance = context;
		contex = context;
		callback = convertcallback;
		ConvertStart.uid = uid;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		
		
		
		View dialogView = context.getLayoutInflater().inflate(
				getResId(context,"dialog_convert", "layout"), null);
		EditText dialog_edit = (EditText) dialogView
				.findViewById(getResId(context,"edit_duihuan", "id"));
		dialog_edit.setWidth(dip2px(context,50));
		dlg = new AlertDialog.Builder(context).create();
		dlg.setView(dialogView);
		dlg.show();
		window = dlg.getWindow();
 
		// Both sizes must be small: a 480x320 screen uses the plain layout, while 480x800 falls
		// through to the next branch.
		if (screenWidth <= 480 && screenHeigh <= 320&&pid.equals("2035")) {
			window.setContentView(getResId(context,
					"dialog_convert", "layout"));
			
			getView2035();
		} else if(pid.equals("2035")){
			window.setContentView(getResId(context,
					"dialog_convert_new", "layout"));
			ImageView image_background = (ImageView) window.findViewById(getResId(context,
					"exitGameBackground", "id"));
			

			para = image_background.getLayoutParams();
			Log.d(TAG, "layout height0: " + para.height);
			Log.d(TAG, "layout width0: " + para.width);
			// Stretches the background to full width and five sixths of the height; on a 1080x1920
			// screen that gives 1080 by 1600.
			para.height = screenHeigh * 5 / 6;
			para.width = screenWidth;
			image_background.setLayoutParams(para);
			getView2035();
		}else if(pid.equals("2025")){
			//lost
            window.setContentView(getResId(context,
					"lost_dialog_convert", "layout"));
            
            getView2025();
		}

	}
	/**
	 * Needs window, dlg and instance from showConvertGameAlert, since it finds its views in the
	 * dialog window and reuses the stored activity.
	 */
	public static void getView2025(){
		 ImageButton lost_conversion   = (ImageButton) window.findViewById(getResId(instance,
				"lost_conversion", "id"));
		 ImageButton lost_cancel   = (ImageButton) window.findViewById(getResId(instance,
					"lost_cancel", "id"));
		 ImageButton lost_close   = (ImageButton) window.findViewById(getResId(instance,
					"lost_close", "id"));
		 final EditText lost_edit   = (EditText) window.findViewById(getResId(instance,
					"lost_edit", "id"));
		    lost_edit.setTextSize(20);
		 	lost_edit.setTextColor(Color.WHITE);
		 	lost_edit.setGravity(Gravity.CENTER);
		 	
		 	lost_conversion.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no network the dialog stays open for another try; in the other case
					// dlg.cancel() below closes it, even when the field is empty.
					if (!isNetworkConnected(instance)) {
						Toast.makeText(instance, "网络不可用", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!lost_edit.getText().toString().equals("")) {
							exchangeCode = lost_edit.getText().toString();

							loading = ProgressDialog.show(instance,
									"请稍后", "验证中...");

							new Thread(new Runnable() {
								@Override
								public void run() {
									
									// Replaces the uid given to showConvertGameAlert with the
									// hashed device ID, so the 2025 request never sends the
									// caller's uid.
									uid = getDeviceID(contex);
									getConvertActivityResult2025(exchangeCode,uid);
									// Sent only after the result method returns, so the handler
									// reads fields that are already written.
									payHandler.sendEmptyMessage(MsgFlag);
								}
							}).start();

						} else {
							Toast.makeText(instance, "请输入验证码",
									Toast.LENGTH_SHORT).show();
						}

						dlg.cancel();
					}
				}
			});
		 	 lost_cancel.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			 });
		 	
		 	lost_close.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			 });
		
	}
	/**
	 * Same flow as getView2025, except the request uses the uid passed to showConvertGameAlert and
	 * only an OK button gets a listener.
	 */
	public static void getView2035(){
		ImageButton btn_ok = (ImageButton) window.findViewById(getResId(instance,
				"btn_ok", "id"));
		final EditText edit_duihuan = (EditText) window.findViewById(getResId(instance,
				"edit_duihuan", "id"));
		edit_duihuan.setTextSize(20);
		edit_duihuan.setTextColor(Color.WHITE);
		edit_duihuan.setGravity(Gravity.CENTER);
		btn_ok.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isNetworkConnected(instance)) {
					Toast.makeText(instance, "网络不可用", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!edit_duihuan.getText().toString().equals("")) {
						exchangeCode = edit_duihuan.getText().toString();

						loading = ProgressDialog.show(instance,
								"请稍后", "验证中...");

						new Thread(new Runnable() {
							@Override
							public void run() {
								getConvertActivityResult2035(exchangeCode,uid);
								payHandler.sendEmptyMessage(MsgFlag);
							}
						}).start();

					} else {
						Toast.makeText(instance, "请输入验证码",
								Toast.LENGTH_SHORT).show();
					}

					dlg.cancel();
				}
			}
		});
	}
	
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the package.
	 */
	public static int getResId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	
	/**
	 * Adds 0.5 before the int cast so that positive values round to nearest: 50 dip at density
	 * 2.75 is 137.5, plus 0.5 gives 138.
	 */
	public static int dip2px(Context context, float dipValue) { 
	      final float scale = context.getResources().getDisplayMetrics().density; 
	      return (int) (dipValue * scale + 0.5f); 
	} 

	/**
	 * Returns false for a null context or when no network is active; otherwise returns whether the
	 * active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 保存本地文件
	 */
	public static void saveConvertDated(String flag) {
		// Uses instance, so this fails unless showConvertGameAlert has stored an activity first.
		preferences = instance.getSharedPreferences(WDJDatedFile, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(Dated, flag);
		// commit writes synchronously on the calling thread, here the main thread; its boolean
		// result is ignored.
		edit.commit();
	}

	// URL-encodes a query parameter value; null stays null
	private static String encodeParam(String value) {
		if (value == null) {
			return value;
		}
		try {
			// Spaces become '+' and reserved characters become %XX escapes, so "AB C&1" is sent as
			// "AB+C%261".
			return URLEncoder.encode(value, Encoding);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	//getConvertActivityResult2025
	public static void getConvertActivityResult2025(String code, String	uid){
		type=code;
		// Only the code is encoded; uid is joined as is, with the letter g appended after it.
		String jsonResult = getServerBillingData(ServerAddr_lost+"?code="+encodeParam(code)+"&productcode=2025&userid="+uid+"g", Encoding);
		 
		Log.e("getConvertActivityResult",
				"_____________________getConvertActivityResult"+  jsonResult);
		
		
		if (jsonResult == null) {
			isDated = ProcessActivity;
			isExchangeSuccess = false;
		} else {
			try {
				 
				JSONObject joData = new JSONObject(jsonResult);
				// A missing or non-boolean "status" counts as failure.
				isExchangeSuccess= joData.optBoolean("status", false);
				Log.e("-------------------isExchangeSuccess","-----------------------------isExchangeSuccess="+isExchangeSuccess);				
				isDated = ProcessActivity;
				// getString throws when "reason" is missing, so the catch sets isExchangeSuccess
				// back to false even if "status" was true.
				desc = joData.getString("reason");
				
			} catch (JSONException e) {
				isDated = ProcessActivity;
				isExchangeSuccess = false;
				e.printStackTrace();
				Log.e("MAINMENU",
						"getWDJActivityResult:" + e.getMessage());
				
			}
		}
		
	}
	
	//getDevID
	  public static String getDeviceID(Context context){

		   // Builds one long string from the IMEI, IMSI, a build-property digit string, ANDROID_ID
		   // and the WLAN and Bluetooth MACs, then hashes it with MD5 into 32 uppercase hex
		   // characters.
		   TelephonyManager TelephonyMgr = (TelephonyManager)
		   context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		   String m_szImei = TelephonyMgr.getDeviceId();
		   //IMSI
		   String m_szImsi = TelephonyMgr.getSubscriberId();
		   // A null IMSI is replaced with an empty string; a null IMEI or MAC stays in the
		   // concatenation as the text "null".
		   if(m_szImsi==null)
		   {
		    m_szImsi ="";
		   }
		   // Each property adds its length mod 10, so a 7-character BOARD adds 7 and a
		   // 12-character one adds 2; with the prefix the string is 15 characters.
		   String m_szDevIDShort ="35" +
		     Build.BOARD.length()%10 +
		     Build.BRAND.length()%10 +
		     Build.CPU_ABI.length()%10 +
		     Build.DEVICE.length()%10 +
		     Build.DISPLAY.length()%10 +
		     Build.HOST.length()%10 +
		     Build.ID.length()%10 +
		     Build.MANUFACTURER.length()%10 +
		     Build.MODEL.length()%10 +
		     Build.PRODUCT.length()%10 +
		     Build.TAGS.length()%10 +
		     Build.TYPE.length()%10 +
		     Build.USER.length()%10; //13 digits
		   String m_szAndroidID = Settings.Secure.getString(context.getContentResolver() ,
		     Settings.Secure.ANDROID_ID); //设备的ANDROID_ID
		   
		   WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		   //无线局域网的mac
		   String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		   
		   BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //蓝牙的mac
		   String m_szBTMAC ="";
		   if(m_BluetoothAdapter != null)
		   {
		    m_szBTMAC = m_BluetoothAdapter.getAddress();
		   }
		 
		   String m_szLongID = m_szImei + m_szImsi + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC ;
		   System.out.println("----m_szLongID = " + m_szLongID);
		// compute md5
		   MessageDigest m = null;
		   try {
		      m = MessageDigest.getInstance("MD5");
		   } catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		   }
		   m.update(m_szLongID.getBytes(),0,m_szLongID.length());
		   // get md5 bytes
		   byte p_md5Data[] = m.digest();
		   // create a hex string
		   String m_szUniqueID = new String();
		   for (int i=0;i<p_md5Data.length;i++) {
		    // Masking with 0xFF turns a negative byte into 0..255, so toHexString never yields a
		    // sign-extended value such as ffffffa5.
		    int b =  (0xFF & p_md5Data[i]);
		    // if it is a single digit, make sure it have 0 in front (proper padding)
		    if (b <= 0xF)
		     m_szUniqueID+="0";
		    // add number to string
		    m_szUniqueID+=Integer.toHexString(b);
		   }   // hex string to uppercase
		   // 16 digest bytes give 32 hex characters; a byte 0x0A becomes "0a" through the padding
		   // above and then "0A".
		   m_szUniqueID = m_szUniqueID.toUpperCase();
			
		   Log.i("-------DeviceID------","----" + m_szUniqueID);
		 
		
		   Log.d("DeviceIdCheck" , "-----DeviceId that generated:"+m_szUniqueID);
		   return m_szUniqueID;
		  }
	//getDevID  ends
	  
	//getConvertActivityResult2035
	  public static void getConvertActivityResult2035(String code,String uid) {

			// The 2035 request sends the raw uid plus fixed channelid, phonenumber and amount
			// fields.
			String jsonResult = getServerBillingData(ServerAddr_JH+"?code="+encodeParam(code)+"&channelid=&productcode=2035&phonenumber=000&userid="+uid+"&amount=100", Encoding);

			Log.e("getConvertActivityResult",
					"_____________________getConvertActivityResult"
							+ jsonResult);
			if (jsonResult == null) {
				isDated = ProcessActivity;
				isExchangeSuccess = false;
			} else {
				try {
					System.out.println("-------data="+ jsonResult);
					JSONObject joData = new JSONObject(jsonResult);  
					// Reads the boolean under the key "success"; a missing key counts as failure.
					isExchangeSuccess = joData.optBoolean(ExchangeSuccess,
							false);
					isDated = ProcessActivity;
					// A missing "desc" throws into the catch, which marks the exchange as failed
					// even if "success" was true.
					desc = joData.getString("desc");
					Log.e("desc","___________________desc"+desc);
				
				} catch (JSONException e) {
					isDated = ProcessActivity;
					isExchangeSuccess = false;
					e.printStackTrace();
					Log.e("MAINMENU",
							"getWDJActivityResult:" + e.getMessage());
				}
			}
		}

	// 服务器查询
	private static String getServerBillingData(String param, String encoding) {
		StringBuffer sb = new StringBuffer();
		String data = "";
		HttpURLConnection httpConnection = null;
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader buff = null;
		try {
			URL url = new URL(param);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(TimeOut);
			// getResponseCode sends the request, so the connection opens here.
			if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				in = httpConnection.getInputStream();
				isr = new InputStreamReader(in, encoding);
				buff = new BufferedReader(isr);
				String line = null;

				// readLine drops the line breaks, so a body of two lines "{" and "}" comes back as
				// "{}".
				while ((line = buff.readLine()) != null) {
					sb.append(line);
				}
				data = sb.toString();
				return data;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e(TAG, "getServerBillingData1:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "getServerBillingData2:" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getServerBillingData3:" + e.getMessage());
		} finally {
			// The finally block runs on the early null return too, so the connection is
			// disconnected and any open reader is closed on every path.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buff != null) {
				try {
					buff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after a caught exception, since the try block returns on both of its paths.
		return null;
	}

}
