/*
 * Compares the system clock with the last known time stored through TimeValidator. The check runs
 * at start, whenever that stored setting changes and whenever the system time is set. Each real
 * change of state jumps to the front of the handler's queue as message 5. start must run before
 * stop, because stop unregisters the receiver and Android throws for a receiver that was never
 * registered.
 */
package com.obsatro.navui.mobileappkit.util.time;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

public final class SystemTimeChangeValidationStrategy
    extends BroadcastReceiver
    implements TimeValidator$TimeValidationStrategy, SystemSettings.OnSettingChangeListener
{
	private final AppContext appContext;
	private final Context context;
	private final Handler handler;
	private TimeValidator$TimeState timeState;

	public SystemTimeChangeValidationStrategy(Handler handler, AppContext appContext)
	{
		this.handler = handler;
		this.appContext = appContext;
		this.context = appContext.getSystemPort().getApplicationContext();
		this.timeState = TimeValidator$TimeState.WARNING;
	}

	private void setTimeState(TimeValidator$TimeState timeState)
	{
		if (this.timeState != timeState)
		{
			this.timeState = timeState;
			// Posting at the front of the queue makes the recompute run ahead of any messages
			// already waiting.
			this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(5));
		}
	}

	@SuppressLint({"TTNonMonotonicTime"})
	private void checkCurrentTime()
	{
		long now = System.currentTimeMillis();
		long lastKnownTime = TimeValidator.readLastKnownTime(this.appContext);
		// With no stored time there is nothing to compare against, so the state is WARNING.
		if (lastKnownTime == -1L) {
			setTimeState(TimeValidator$TimeState.WARNING);
		} else if (now > lastKnownTime) {
			setTimeState(TimeValidator$TimeState.NORMAL);
		} else if (lastKnownTime - now < 90000000L) {
			setTimeState(TimeValidator$TimeState.WARNING);
		} else {
			setTimeState(TimeValidator$TimeState.INVALID);
		}
	}

	@Override
	public TimeValidator$TimeState getCurrentTimeState()
	{
		return this.timeState;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		checkCurrentTime();
	}

	@Override
	public void onSettingChanged(SystemSettings settings, String key)
	{
		checkCurrentTime();
	}

	@Override
	public void start()
	{
		checkCurrentTime();
		SystemSettings settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
		settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.settings.MOBILE_LAST_KNOWN_LOCATION_TIME");
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_SET");
		this.context.registerReceiver(this, filter);
	}

	@Override
	public void stop()
	{
		this.context.unregisterReceiver(this);
		SystemSettings settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
		settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.settings.MOBILE_LAST_KNOWN_LOCATION_TIME");
	}
}
