/*
 * Judges the clock by asking the content server. start requests the active MAP content, and the
 * two listeners this class owns set the state from the replies. The state starts as WARNING, and
 * each real change is posted to the handler as message 5.
 */
package com.obsatro.navui.mobileappkit.util.time;


import com.obsatro.navui.contentkit.Content;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;

public class ServerTimeValidationStrategy
    implements TimeValidator$TimeValidationStrategy
{
	private final AppContext appContext;
	private final Handler handler;
	private TimeValidator$TimeState timeState;
	private final ServerTimeValidationStrategy$ActiveContentListener activeContentListener;
	/**
	 * Package-visible so that the active content listener can chain its request through it.
	 */
	final ServerTimeValidationStrategy$UpdateAvailableListener updateAvailableListener;

	public ServerTimeValidationStrategy(Handler handler, AppContext appContext)
	{
		this.appContext = appContext;
		this.handler = handler;
		this.timeState = TimeValidator$TimeState.WARNING;
		this.activeContentListener = new ServerTimeValidationStrategy$ActiveContentListener(this.appContext, this);
		this.updateAvailableListener = new ServerTimeValidationStrategy$UpdateAvailableListener(this.appContext, this);
	}

	final void setTimeState(TimeValidator$TimeState timeState)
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
	public void start()
	{
		// start does nothing while a request is still outstanding, so repeated starts never run
		// two requests at once.
		if (this.activeContentListener.requestId == -1L) {
			this.activeContentListener.requestId = this.activeContentListener.contentContext.getActiveContent(Content.Type.MAP, this.activeContentListener);
		}
	}

	@Override
	public void stop() {}
}
