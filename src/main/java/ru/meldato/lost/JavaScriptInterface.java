package ru.meldato.lost;

import android.util.Log;
import android.webkit.JavascriptInterface;

class JavaScriptInterface
    {
    	// set by the page's thread, read by the one that waits in waitResult
    	private volatile boolean isInWork = false;
    	private volatile String mRes = "";
    	
    	@JavascriptInterface // the one method that a page may reach
    	public void processHTML(String input) 
        {
    		Log.d( "JavaScriptInterface", "processHTML: " + input );
    		mRes = input;
    		isInWork = false;
        }
    	
    	public boolean tryLock()
    	{
    		boolean res = false;
    		if ( isInWork == false )
    		{
    			res = true;
    			isInWork = true;
    			mRes = "";
    		}
    		return res;
    	}
    	
    	public void unlock()
    	{
    		isInWork = false;
    	}
    	
    	public String waitResult( double sek ) // sek
    	{
    		int counter =(int)(sek/0.01) + 2;
    		while ( counter >= 0 )
    		{
    			if ( isInWork == true)
    			{
    				--counter;
    				try{ Thread.sleep( 10 ); }
    		        catch (InterruptedException ex) {}
    		        continue;
    			}
    			return mRes; // good end
    		}
    		
    		return ""; // bad end
    	}
}
