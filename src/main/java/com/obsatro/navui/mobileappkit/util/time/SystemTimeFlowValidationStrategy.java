/*
 * Checks that the system clock moves forward one minute per minute. It records a base time and
 * counts tick broadcasts, expecting the clock to read the base plus that many minutes. A drift
 * over 2 minutes is INVALID, a drift over 2 seconds is WARNING, and anything smaller is NORMAL. A
 * time-set broadcast, or the first event after 60 counted minutes, starts the count again from a
 * new base.
 */
package com.obsatro.navui.mobileappkit.util.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;

import java.util.concurrent.TimeUnit;

public final class SystemTimeFlowValidationStrategy
    extends BroadcastReceiver
    implements TimeValidator$TimeValidationStrategy
{
	public static final long invalidToleranceMillis = TimeUnit.MINUTES.toMillis(2L);
	public static final long warningToleranceMillis = TimeUnit.SECONDS.toMillis(2L);
	private long baseTime;
	private final Context context;
	private long elapsedMinutes;
	private final Handler handler;
	private final SystemTimeFlowValidationStrategy$SystemTimeProvider timeProvider;
	private TimeValidator$TimeState timeState;

	public SystemTimeFlowValidationStrategy(Handler handler, AppContext appContext)
	{
		this.handler = handler;
		this.context = appContext.getSystemPort().getApplicationContext();
		this.timeState = TimeValidator$TimeState.WARNING;
		this.timeProvider = new SystemTimeFlowValidationStrategy$SystemTimeProvider();
	}

	private void reset()
	{
		// reset writes timeState directly without posting message 5, so listeners hear only of the
		// state chosen at the next event, and only if it differs from WARNING.
		this.timeState = TimeValidator$TimeState.WARNING;
		this.baseTime = -1L;
		this.elapsedMinutes = 0L;
	}

	private void setTimeState(TimeValidator$TimeState timeState)
	{
		if (this.timeState != timeState)
		{
			this.timeState = timeState;
			this.handler.sendEmptyMessage(5);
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
		if ((intent.getAction().equalsIgnoreCase("android.intent.action.TIME_SET")) || (this.elapsedMinutes == 60L)) {
			reset();
		}
		if ((this.elapsedMinutes == 0L) && (this.baseTime == -1L)) {
			// The first event after a reset records the base, so that event's clock is compared
			// with its own reading and always lands within tolerance.
			this.baseTime = this.timeProvider.currentTime();
		} else {
			this.elapsedMinutes += 1L;
		}
		long time = this.baseTime + TimeUnit.MINUTES.toMillis(this.elapsedMinutes);
		long currentTime = this.timeProvider.currentTime();
		// Example: with a base of 0, three ticks give an expected 180,000. A clock reading 183,000
		// is 3,000 off, which is above 2,000 but below 120,000, so the state is WARNING.
		if (Math.abs(currentTime - time) > invalidToleranceMillis) {
			setTimeState(TimeValidator$TimeState.INVALID);
		} else if (Math.abs(currentTime - time) > warningToleranceMillis) {
			setTimeState(TimeValidator$TimeState.WARNING);
		} else {
			setTimeState(TimeValidator$TimeState.NORMAL);
		}
	}

	@Override
	public void start()
	{
		reset();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		filter.addAction("android.intent.action.TIME_SET");
		this.context.registerReceiver(this, filter);
	}

	@Override
	public void stop()
	{
		this.context.unregisterReceiver(this);
	}
}
