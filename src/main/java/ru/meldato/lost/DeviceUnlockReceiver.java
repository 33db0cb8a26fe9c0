/*
 * Forwards two system broadcasts to the running ApplicationDemo instance: user-present calls
 * handleDeviceUnlock, and screen-off calls handleDeviceLock.
 */
package ru.meldato.lost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//special class for catching unlock and screen off
final class DeviceUnlockReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context,
			final Intent intent) {
			// The two checks run independently, and any other action passes through without
			// effect.
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				Log.d("ru.meldato.lost", "_______________ACTION_USER_PRESENT____________");
				ApplicationDemo.__this.handleDeviceUnlock();
			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				Log.d("ru.meldato.lost", "_______________ACTION_SCREEN_OFF____________");
				ApplicationDemo.__this.handleDeviceLock();
			}
	}
}
