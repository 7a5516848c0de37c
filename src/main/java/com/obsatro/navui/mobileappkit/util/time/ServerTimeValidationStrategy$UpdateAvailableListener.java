/*
 * Handles the reply to the update-availability request chained by the active content listener. A
 * present result sets the strategy's state to NORMAL. A cancellation or a LOCAL_TIME_INVALID error
 * sets INVALID, while other errors and an absent result leave the state unchanged. requestId holds
 * the id of the pending request, or -1 when none is outstanding, and every outcome clears it.
 */
package com.obsatro.navui.mobileappkit.util.time;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

final class ServerTimeValidationStrategy$UpdateAvailableListener
    implements ContentContext.RequestListener<Optional<Content>, GenericRequestError>
{
	public final ContentContext contentContext;
	public long requestId = -1L;
	public final ServerTimeValidationStrategy strategy;

	public ServerTimeValidationStrategy$UpdateAvailableListener (AppContext appContext, ServerTimeValidationStrategy strategy)
	{
		this.contentContext = ((ContentContext) appContext.getKit(ContentContext.KEY));
		this.strategy = strategy;
	}

	@Override
	public final void onCancel()
	{
		this.requestId = -1L;
		this.strategy.setTimeState(TimeValidator$TimeState.INVALID);
	}

	@Override
	public final void onDone(Optional<Content> result)
	{
		this.requestId = -1L;
		// Only a present result is taken as proof that the local time is acceptable.
		if (result.isPresent()) {
			this.strategy.setTimeState(TimeValidator$TimeState.NORMAL);
		}
	}

	@Override
	public final void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error)
	{
		this.requestId = -1L;
		if (error.getErrorType() == GenericRequestError.LOCAL_TIME_INVALID) {
			this.strategy.setTimeState(TimeValidator$TimeState.INVALID);
		}
	}

	@Override
	public final void onProgress(float progress) {}
}
