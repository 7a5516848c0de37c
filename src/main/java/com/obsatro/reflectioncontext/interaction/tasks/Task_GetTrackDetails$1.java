/*
 * Adapter that completes a Guava SettableFuture from GetTrackDetailsListener callbacks. Received
 * details become the future's value, and errors complete the future with a
 * ReflectionTrackException.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackDetailsListener;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;

import java.util.List;
import com.obsatro.reflection2.iTrack.iTrack;

// completes the future handed out by getTrackDetails(ReflectionListenerRegistry, int[])
final class Task_GetTrackDetails$1 implements GetTrackDetailsListener {
	final SettableFuture future;

	Task_GetTrackDetails$1(SettableFuture future) {
		this.future = future;
	}

	@Override
	public final void onTrackDetailsReceived(List<iTrack.TiTrackDetails> trackDetails) {
		// A SettableFuture takes only its first completion. Later set or setException calls return
		// false and leave it unchanged.
		future.set(trackDetails);
	}

	@Override
	public final void onTrack(String error, boolean removeTrack) {
		future.setException(new ReflectionTrackException("Error while getting track details due to : "+error, removeTrack));
	}

	@Override
	public final void onFail(String error) {
		// A plain failure is reported as a track error with removeTrack set to true.
		onTrack(error, true);
	}
}
