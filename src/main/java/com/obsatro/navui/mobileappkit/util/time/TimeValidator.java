/*
 * Combines the states of the time validation strategies into one state and reports changes to
 * registered listeners. Each public call only posts a message to a handler on the main looper, and
 * handleMessage does the work. As a result, starting and stopping strategies, changing the
 * listener list and recomputing the state all run in order on one thread. Message 5 polls every
 * strategy again and notifies listeners only when the combined state changes. The last known time
 * is stored in the shared settings as a base-36 string.
 */
package com.obsatro.navui.mobileappkit.util.time;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeValidator
    implements Handler.Callback
{
	private TimeValidator$TimeState currentState;
	
	@com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
	private final AppContext appContext;
	private final Handler handler;
	private final List<TimeValidator$OnTimeStateChangeListener> listeners;
	private final List<TimeValidator$TimeValidationStrategy> strategies;

	public TimeValidator(AppContext appcontext)
	{
		// The state is WARNING until the first recompute decides otherwise.
		this.currentState = TimeValidator$TimeState.WARNING;
		appContext = appcontext;
		handler = new Handler(Looper.getMainLooper(), this);
		listeners = new ArrayList<>();
		strategies = new ArrayList<>();
	}

	public void startValidatingTime()
	{
		this.handler.sendEmptyMessage(1);
	}

	public void stopValidatingTime()
	{
		this.handler.sendEmptyMessage(2);
	}

	public void registerForNotifications(TimeValidator$OnTimeStateChangeListener listener)
	{
		Message message = this.handler.obtainMessage(3, listener);
		this.handler.sendMessage(message);
	}

	public void unregisterForNotifications(TimeValidator$OnTimeStateChangeListener listener)
	{
		// Dropping any pending registration, then posting the removal at the front of the queue,
		// keeps a registration that has not yet been handled from re-adding the listener after its
		// removal.
		this.handler.removeMessages(3, listener);
		Message msg = this.handler.obtainMessage(4, listener);
		this.handler.sendMessageAtFrontOfQueue(msg);
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:
				for (TimeValidator$TimeValidationStrategy strategy : strategies) {
					strategy.start();
				}
				break;
			case 2:
				for (TimeValidator$TimeValidationStrategy strategy : strategies) {
					strategy.stop();
				}
				break;
			case 3:
			{
				TimeValidator$OnTimeStateChangeListener listener = (TimeValidator$OnTimeStateChangeListener) message.obj;
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
				// A new listener receives the current state at once, and so does a listener that
				// was already registered.
				listener.onTimeStateChange(this.currentState);
				break;
			}
			case 4:
			{
				TimeValidator$OnTimeStateChangeListener listener = (TimeValidator$OnTimeStateChangeListener) message.obj;
				if (listeners.contains(listener))
					listeners.remove(listener);
				break;
			}
			case 5:
			{
				// the combined state is the worst state reported by any strategy
				boolean invalid = false;
				boolean warning = false;
				for (TimeValidator$TimeValidationStrategy strategy : strategies) {
					TimeValidator$TimeState s = strategy.getCurrentTimeState();
					// For strategy states NORMAL, WARNING and INVALID, both flags end up true and
					// INVALID wins. A null state sets neither flag and so counts as NORMAL.
					if (s == TimeValidator$TimeState.WARNING) {
						warning = true;
						continue;
					}
					if (s == TimeValidator$TimeState.INVALID) {
						invalid = true;
					}
				}

				TimeValidator$TimeState state;
				if (invalid) {
					state = TimeValidator$TimeState.INVALID;
				} else if (warning) {
					state = TimeValidator$TimeState.WARNING;
				} else {
					state = TimeValidator$TimeState.NORMAL;
				}
				if (this.currentState != state)
				{
					this.currentState = state;
					// The listener list changes only inside handleMessage, so this loop never runs
					// while the list is being modified.
					for (TimeValidator$OnTimeStateChangeListener listener : listeners) {
						listener.onTimeStateChange(this.currentState);
					}
				}
				break;
			}
			default:
				if (Log.errorEnabled) {
					new StringBuilder("Unhandled message: ").append(message);
				}
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this one as well.
		return false;
	}

	static long readLastKnownTime(AppContext appContext)
	{
		long time;
		SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
		if (settings.contains("com.obsatro.mobile.settings.MOBILE_LAST_KNOWN_LOCATION_TIME"))
		{
			String value = settings.getString("com.obsatro.mobile.settings.MOBILE_LAST_KNOWN_LOCATION_TIME",
					Long.toString(-1L));
			// Values are stored in base 36, so they are parsed with the same radix; the default of
			// -1 parses back to -1.
			time = Long.parseLong(value, 36);
		}
		else
		{
			time = -1L;
		}
		
		return time;
	}

	static void storeLastKnownTime(AppContext appContext, long time)
	{
		SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
		// The value is written in base 36 to match readLastKnownTime; for example, 35 is stored as
		// z.
		settings.putString("com.obsatro.mobile.settings.MOBILE_LAST_KNOWN_LOCATION_TIME", Long.toString(time, 36));
	}
}
