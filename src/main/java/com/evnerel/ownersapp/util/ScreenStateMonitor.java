/*
 * Forwards screen-on, screen-off and user-present broadcasts to one ScreenStateListener, through a
 * receiver registered at runtime on the given context. Call register once before calling
 * unregister. unregister drops both the receiver and the listener.
 */
package com.evnerel.ownersapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {
	private Context context;
	private ScreenStateListener listener;
	private ScreenReceiver receiver;

	private class ScreenReceiver extends BroadcastReceiver {
		private String lastAction = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			// Other actions are ignored, and the filter lets only these three through.
			if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
				listener.onUserPresent();
			}
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();
		void onScreenOff();
		void onUserPresent();
	}

	public ScreenStateMonitor(Context context) {
		this.context = context;
		receiver = new ScreenReceiver();
	}

	public void register(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	public void unregister() {
		// The receiver is unregistered before the listener is cleared, so no broadcast can reach
		// onReceive with a null listener.
		context.unregisterReceiver(receiver);
		receiver = null;
		listener = null;
	}
}
