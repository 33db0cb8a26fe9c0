package ru.meldato.lost;

import android.util.Log;

class JavaScriptInterface
    {
    	private boolean isInWork = false;
    	private String mRes = "";
    	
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
    	
    	public String weitResalt( double sek ) // sek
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
