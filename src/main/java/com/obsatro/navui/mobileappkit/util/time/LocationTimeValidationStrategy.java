/*
 * Judges the clock from the timestamps of location fixes, comparing each fix with the latest fix
 * seen so far. A fix that does not go back in time advances that mark and persists it through
 * TimeValidator.storeLastKnownTime. Each real change of state is posted to the handler as message
 * 5.
 */
package com.obsatro.navui.mobileappkit.util.time;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;

public final class LocationTimeValidationStrategy
    implements LocationListener, TimeValidator$TimeValidationStrategy
{
	private AppContext appContext;
	private Handler handler;
	private long lastFixTime = -1L;
	private LocationManager locationManager;
	private TimeValidator$TimeState timeState;

	private void setTimeState(TimeValidator$TimeState timeState)
	{
		if (timeState != this.timeState)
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
	public void onLocationChanged(Location location)
	{
		long time = location.getTime();
		// The first fix has nothing to compare against, so it can only yield WARNING.
		if (this.lastFixTime == -1L) {
			this.lastFixTime = time;
			TimeValidator.storeLastKnownTime(this.appContext, time);
			setTimeState(TimeValidator$TimeState.WARNING);
		} else if (time >= this.lastFixTime) {
			this.lastFixTime = time;
			TimeValidator.storeLastKnownTime(this.appContext, time);
			setTimeState(TimeValidator$TimeState.NORMAL);
		} else if (this.lastFixTime - time < 90000000L) {
			setTimeState(TimeValidator$TimeState.WARNING);
		} else {
			setTimeState(TimeValidator$TimeState.INVALID);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void start()
	{
		this.locationManager.requestLocationUpdates("passive", 60000L, 0.0F, this);
	}

	@Override
	public void stop()
	{
		this.locationManager.removeUpdates(this);
	}
}
