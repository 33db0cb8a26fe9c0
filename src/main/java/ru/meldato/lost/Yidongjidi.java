/*
 * Application subclass that loads the native library megjb when the process starts.
 */
package ru.meldato.lost;

import android.app.Application;

public class Yidongjidi extends Application {
	public void onCreate () {
		super.onCreate();
		
		System.loadLibrary("megjb");
	}
}
