/*
 * Connects the game's purchase and redemption requests to a carrier billing SDK and reports each
 * outcome back to native game code. createInstanceWithContext builds the single instance and picks
 * GameBaseInfo.currentBilling from the SIM operator code. instance() re-reads the operator and
 * attaches the instance to the current activity. buy sends the SDK request on the UI thread, and
 * its callback passes every result to onPurchaseStateChange, which queues nativeStateChange on the
 * GL thread with a success flag. Redemption codes take a similar path through duijiang and
 * duijiangSuccess into nativeDuijiangStateChange.
 */
package ru.meldato.lost.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.plugin.Billing.BillingSdkInterface;
import com.android.plugin.Billing.ReqCallBack;
import com.billing.BillingService;
import com.billing.Consts;
import com.billing.ResponseHandler;
import com.example.democonvert.ConvertStart;
import com.solvefen.push.tool.core.Updater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ru.meldato.lost.ApplicationDemo;

public class InApp {
	/**
	 * Singleton set by createInstanceWithContext; it is null until then, so instance() returns
	 * null if it runs first.
	 */
	public static InApp __this = null;
	static String TAG = "InApp";
	/**
	 * Cleared at the end of every two-argument onPurchaseStateChange; nothing in this class sets
	 * it to true.
	 */
	boolean isBillingShow = false;
	
	LostPurchaseObserver mObserver = null;
	ApplicationDemo mParent = null;
	BillingService mBillingService = null;
	
	/**
	 * Static, so the last id passed to buy1 is shared by every instance.
	 */
	public static String iid;
	
	public static final boolean sUseAmazonPurchase = false;
	
	/**
	 * Refreshed from ApplicationDemo.__this on each instance() call; buy, duijiang, shareTask,
	 * sendStringToServer and sendStringToFile's callers rely on it, so instance() must have run
	 * before them.
	 */
	static ApplicationDemo sActivity;
	private static boolean cu_init = false;
	
	/**
	 * Registering the observer with ResponseHandler routes billing-service responses back into
	 * this object through LostPurchaseObserver; the service gets the activity as its context
	 * first.
	 */
	private InApp(final ApplicationDemo parent) {
		mParent = parent;
		mObserver = new LostPurchaseObserver(mParent, this);
		mBillingService = new BillingService();
		Log.e("Billing", (mParent==null) + "  mParent");
		Log.e("Billing", (mObserver==null)+ "  mObserver");
		mBillingService.setContext(mParent);
		ResponseHandler.register(mObserver);
		
	}
	
	static public void createInstanceWithContext(final ApplicationDemo parent)
	{
		__this = new InApp(parent);
		
		// Updater.init is posted to the UI thread with the SDK's pid and cid turned into strings,
		// so it runs after this method's operator check rather than before it.
		parent.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				Updater.init(parent, ""+BillingSdkInterface.SdkGetPid(parent), ""+BillingSdkInterface.SdkGetCid(parent),"");
				
			}
		});
		TelephonyManager telManager = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE);   
        String operator = telManager.getSimOperator();
		// Every recognized operator code sets the same billing method; an unknown code leaves
		// currentBilling unchanged.
		if(operator != null)  
		{  
			   if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))  //移动
			   {  
			    	GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;	// yi dong
					
			   }  
			   else if(operator.equals("46001"))  //在中国，联通的代码为46001
			   {  
				   GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;

			   }  
			   else if (operator.equals("46003"))   //中国电信 代码为46003
			   {
				  GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi; 
				  
			   }  
			
		}
		
		// The flag guards a one-time setup step that here only sets cu_init; the catch resets it
		// so a later call could try again.
		if(GameBaseInfo.currentBilling == GameBaseInfo.billingLianTong)
		{
			if(!cu_init)
			{	
				try
				{
					cu_init = true;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					cu_init = false;
				}
			}
		}
	    
	}
	
	static public void talkingDataInit(Activity act)
	{
	}
	
	/**
	 * Besides returning the singleton, it stores it on the current activity and repeats the
	 * operator check, so currentBilling is recomputed on every call.
	 */
	public static InApp instance() {
		sActivity = ApplicationDemo.__this;
		sActivity.instance = __this;

		TelephonyManager telManager = (TelephonyManager)sActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if(operator != null)  
		{  
			   if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))  //移动
			   {  
			    	GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;	// yi dong
					
			   }  
			   else if(operator.equals("46001"))  //在中国，联通的代码为46001
			   {  
				GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;

			   }  
			   else if (operator.equals("46003"))   //中国电信 代码为46003
			   {
					  GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;
			  
			   }  
			
		}
		
		return __this;
	}
	
	/**
	 * Handles only two special ids: "quit" under billingYiDongJiDi reports a non-purchased change
	 * at once, and "link" under billingDianXin opens a web page; any other id is just stored in
	 * iid.
	 */
	void buy1(String id) {
		
		Log.e("InApp", " _________________ id= " + id);
		this.iid = id;
		
		if(GameBaseInfo.currentBilling == GameBaseInfo.billingYiDongJiDi &&
				id.equalsIgnoreCase("quit")){
			// An empty state is not PURCHASED, so this only clears isBillingShow and sends nothing
			// to native code.
			onPurchaseStateChange(id, "");
			sActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					}
				});
		}
		else if(GameBaseInfo.currentBilling == GameBaseInfo.billingDianXin &&
				id.equalsIgnoreCase("link")){
			
			Uri uri = Uri.parse("http://wapgame.189.cn/hd/yx?CAF=20110041");
			sActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
		
		}
		
		return;
	}	
	
	/**
	 * The parameter hides the static iid field, and the callback captures this parameter, so each
	 * request reports its own item.
	 */
	void buy(String iid){
	Log.e("buy", " ________________ iid="+iid);
		sActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				ReqCallBack cb = new ReqCallBack()
				{
					
					@Override
					public void queryServer(int status) {
						
					}
					
					@Override
					public void paySuccess(int status) {
						// the unlock item is not reported as purchased
						if (iid.equals("ru.meldato.lost.fee"))
                		{
                			onPurchaseStateChange(iid,"");
                		}
                		else
                		{
                			// Only the PURCHASED string reaches the four-argument
                			// onPurchaseStateChange and so nativeStateChange.
                			onPurchaseStateChange(iid, Consts.PurchaseState.PURCHASED.toString());
                		}
					}
					
					@Override
					public void payFail() {
						// Failure and cancel both pass an empty state, which only resets
						// isBillingShow.
						onPurchaseStateChange(iid, "");
					}
					
					@Override
					public void payCancel() {
						 onPurchaseStateChange(iid, "");
					}
				};
				Log.e("buy", " ________________ getCode="+GameBaseInfo.getInstance().getCode(iid));
				// The SDK receives the code GameBaseInfo maps to the item id, not the id string
				// itself.
				BillingSdkInterface.SdkReq(sActivity, GameBaseInfo.getInstance().getCode(iid),cb);
				
			}
		});
	}
	
	/**
	 * Maps an item id to an index into Talkingeven and logs that event name, e.g.
	 * "ru.meldato.lost.gold2" gives 2 and logs "_5RMB(1000G)_paysuccess". An id missing from TMen
	 * makes get return null, and unboxing it into count throws NullPointerException.
	 */
	public void addCount(int kindOfCount,final String iid)
	{
		
		final String[] Talkingeven = { 	 "_4RMB(Unlock)_paysuccess","_2RMB(300G)_paysuccess","_5RMB(1000G)_paysuccess",
				"_2RMB(15D)_paysuccess", "_5RMB(50D)_paysuccess","_10RMB(120D)_paysuccess",
				};
	    HashMap<String,Integer> TMen=new HashMap<String,Integer>();
	    TMen.put("ru.meldato.lost.fee", 0);
	    TMen.put("ru.meldato.lost.gold1", 1);
	    TMen.put("ru.meldato.lost.gold2", 2);
	    TMen.put("ru.meldato.lost.money5", 3);
	    TMen.put("ru.meldato.lost.money6", 4);
	    TMen.put("ru.meldato.lost.money7", 5);
	    int count = TMen.get(iid);
	    
	    Log.e("Talkingdat", Talkingeven[count]);
	    
	    // item details are looked up per billing method, nothing is recorded for method 5
	    if (GameBaseInfo.currentBilling == GameBaseInfo.billingSanFang) {
	    } else 
		if (GameBaseInfo.currentBilling == GameBaseInfo.billingYiDongJiDi) {//中国移动
			String countString = GameBaseInfo.getInstance().yiDong.get(iid);
			String name = GameBaseInfo.getInstance().getEventString(iid);
			String eventName = GameBaseInfo.getInstance().getName(iid);
			String price = GameBaseInfo.getInstance().getPrice(iid)+"";
			String code = GameBaseInfo.getInstance().getCode(iid)+"";
			String info = GameBaseInfo.getInstance().getInfo(iid);
			String yiDongCode = GameBaseInfo.getInstance().getYiDongCode(iid);
		}else if(GameBaseInfo.currentBilling == GameBaseInfo.billingYiDongMM){
			String name = GameBaseInfo.getInstance().getEventString(iid);
			String eventName = GameBaseInfo.getInstance().getName(iid);
			String price = GameBaseInfo.getInstance().getPrice(iid)+"";
			String code = GameBaseInfo.getInstance().getCode(iid)+"";
			String info = GameBaseInfo.getInstance().getInfo(iid);
		}else if(GameBaseInfo.currentBilling == GameBaseInfo.billingDianXin){	
			String name = GameBaseInfo.getInstance().getEventString(iid);
			String eventName = GameBaseInfo.getInstance().getName(iid);
			String price = GameBaseInfo.getInstance().getPrice(iid)+"";
			String code = GameBaseInfo.getInstance().getCode(iid)+"";
			String info = GameBaseInfo.getInstance().getInfo(iid);
		}
	    else if(GameBaseInfo.currentBilling == GameBaseInfo.billingLianTong)
		{
			String name = GameBaseInfo.getInstance().getEventString(iid);
			String eventName = GameBaseInfo.getInstance().getName(iid);
			String price = GameBaseInfo.getInstance().getPrice(iid)+"";
			String code = GameBaseInfo.getInstance().getCode(iid)+"";
			String info = GameBaseInfo.getInstance().getInfo(iid);
		}else if(GameBaseInfo.currentBilling == GameBaseInfo.billingTianYiKongJian){
			String name = GameBaseInfo.getInstance().getEventString(iid);
			String eventName = GameBaseInfo.getInstance().getName(iid);
			String price = GameBaseInfo.getInstance().getPrice(iid)+"";
			String code = GameBaseInfo.getInstance().getCode(iid)+"";
		}
		
		
	}
	
	/**
	 * Reports a payment as a GET request whose query carries the device IMEI, partner id, product
	 * id and price, joined without URL encoding. The network call runs on the caller's thread with
	 * a 10-second connect timeout, and any exception is printed and swallowed.
	 */
	public void sendStringToServer(String umengKey,String price)
	{
		TelephonyManager m = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = m.getDeviceId();
		try
		{
			Log.e("send to server url", "http://records.example:8080/paymentRecords/records?imei="+imei+"&partnerID="+GameBaseInfo.cid+"&productID="+GameBaseInfo.pid+"&payType="+price);
			URL url = new URL("http://records.example:8080/paymentRecords/records?imei="+imei+"&partnerID="+GameBaseInfo.cid+"&productID="+GameBaseInfo.pid+"&payType="+price);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(10000);
			con.setRequestMethod("GET");
			// Only a 200 response is read, with a single read of at most 2048 bytes.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) 
			{
				byte[] data = new byte[2048];
				int len = 0;
				InputStream is = con.getInputStream();
				len = is.read(data);
				String s = new String(data);		
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the text, the current time and a newline to a fixed file at the root of external
	 * storage, creating the file first if it does not exist; append mode keeps earlier lines. An
	 * IOException is printed, not rethrown.
	 */
	public void sendStringToFile(String file)
	{
		final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/部落探险电信统计.txt";
		final String content = file+"   "+Calendar.getInstance().getTime().toString()+"\n";
		Log.e("file path","========================="+"   "+filePath);
		Log.e("content","======================"+"    "+content);
		File f = new File(filePath);
		try
		{
			if(!f.exists())
				f.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(f,true);
			outputStream.write(content.getBytes());
			outputStream.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		
	}

	/**
	 * Goes through instance() so that sActivity is refreshed before buy uses it.
	 */
	static void onBuy(String iid) {
		InApp.instance().buy(iid);
	}
	
	/**
	 * Logs and returns false on every call.
	 */
	public static boolean isShowExitDialog() {
		Log.e("InApp", "____________ isShowExitDialog");
		return false;
	}	
	
	/**
	 * Shows the redemption dialog on the UI thread; only onSuccess acts, passing the award type to
	 * duijiangSuccess, while failure and cancel do nothing.
	 */
	public static void duijiang() {
		Log.e("InApp", "----------call duijiang:" );
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{  
				  
				ConvertStart.showConvertGameAlert(sActivity, "", "2025", new ConvertStart.ConvertCallBack() {
					
					@Override
					public void onSuccess(String awardsType) {
						InApp.instance().duijiangSuccess(awardsType);
					}
					
					@Override
					public void onFailed() {
						
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			      
			}
		});
	}
	
	/**
	 * Only the first character of awardsType picks the reward, e.g. "g123" becomes "g", which
	 * shows a toast and queues nativeDuijiangStateChange("ru.meldato.lost.dj.real", true). Null or
	 * empty input returns early, and an unmatched letter does nothing. The toast shows on the
	 * caller's thread, while the native call is queued on the GL thread.
	 */
	public void duijiangSuccess(String awardsType)
	{
		if(awardsType==null||"".equals(awardsType))
		{
			return;
		}
		awardsType = awardsType.substring(0, 1);
		System.out.println("---------awardsType:"+awardsType);
		if("g".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取5颗钻石", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.real", true,"","");
				}
			});
		}
		else if("b".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取50金币", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.money", true,"","");
				}
			});
			
		}
		else if("m".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取30滴水", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.water", true,"","");
				}
			});
			
		}
		else if("z".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个金属", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.metall", true,"","");
				}
			});
			
		}
		else if("p".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个火把", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.fire", true,"","");
				}
			});
			
		}
		else if("e".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个藤蔓", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.liana", true,"","");
				}
			});
			
		}
		else if("x".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个食物", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.food", true,"","");
				}
			});
			
		}
		else if("c".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个木头", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.wood", true,"","");
				}
			});
			
		}
		else if("l".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个石头", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.stone", true,"","");
				}
			});
			
		}
		else if("u".equals(awardsType))
		{
			Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个水晶", Toast.LENGTH_LONG).show();
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeDuijiangStateChange("ru.meldato.lost.dj.ccrystal", true,"","");
				}
			});
			
		}
	}
	
	/**
	 * Only logs and posts an empty task to the UI thread; nativeShareTaskStateChange is not called
	 * here.
	 */
	public static void shareTask() {
		Log.e("InApp", "----------call shareTask" );
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
			}
		});
	}
	
	/**
	 * Saves a PNG screenshot of the GL view's root, taken from its drawing cache, to external
	 * storage under a yyyyMMddHHmmss.png name. A null bitmap or a failed write only prints a
	 * message.
	 */
	public void jieping() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sdf.format(new Date())+".png";
		View view  = mParent.mGLView.getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap  bitmap = view.getDrawingCache();
		
		if (bitmap != null) {
			System.out.println("-----bitmap got!");
			FileOutputStream out;
			try {
				out = new FileOutputStream(fname);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("-------file " + fname + "output done.");
			} catch (Exception e) {
				System.out.println("-------file Exception:" + fname);
			}
		} else {
			System.out.println("----bitmap is NULL!");
		}		
	}
	
	public static native void soundChange(boolean isEnable);
	
	/**
	 * Forwards only a state equal to the PURCHASED string, with empty data and signature; null,
	 * empty and error states are dropped. isBillingShow is cleared in every case.
	 */
	public void onPurchaseStateChange(String iid, String purchaseState) {
		if(purchaseState != null) {
			if(purchaseState.compareTo(Consts.PurchaseState.PURCHASED.toString()) == 0) {
				onPurchaseStateChange(iid, purchaseState, "", "");
			}
		}
		isBillingShow = false;
	}
	
	/**
	 * succ starts false and is set only by the PURCHASED check below. The native call is queued on
	 * the GL thread so native state is changed only there, and the data and signature travel with
	 * it.
	 */
	public void onPurchaseStateChange(final String state, final String pstate, final String data, final String sig) {

		boolean succ = false;
		
		if(pstate!=null)
		{
			if(pstate==Consts.PurchaseState.PURCHASED.toString())
			{
				succ = true;
			}
		}

		// Copied into a final local because the anonymous Runnable can capture only effectively
		// final values.
		final boolean fok = succ;

		mParent.mGLView.queueEvent(new Runnable() {
			//this Runnable will be executed on GL thread
			public void run() { 
				nativeStateChange(state, fok,data,sig);
			 }
		});
		
	}
	
	/**
	 * Unbinds the billing service created in the constructor; resume does not rebind it.
	 */
	public void stop() {
		mBillingService.unbind();
	}
	
	public void resume() {
	}
	
	public static native void nativeStateChange(String id, boolean success,String signedData,
			String signature);
	
	public static native void nativeDuijiangStateChange(String id, boolean success,String signedData,
			String signature);
	
	public static native void nativeShareTaskStateChange(String id, boolean success, String signedData,
			String signature);
	
	public static native void nativeAmazonStateChange(String id, boolean success, String signedData,
			String signature);
	
	public static native void nativeExitGame();
}
