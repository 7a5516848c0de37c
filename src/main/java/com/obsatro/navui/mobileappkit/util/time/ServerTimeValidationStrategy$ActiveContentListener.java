/*
 * Handles the reply to the active MAP content request that ServerTimeValidationStrategy.start
 * issues. On success it chains an update-availability request through the strategy's
 * updateAvailableListener, and that reply decides the state. A cancellation, or an error of type
 * LOCAL_TIME_INVALID, marks the time INVALID, while other errors leave the state as it was.
 * requestId is -1 whenever no request is outstanding.
 */
package com.obsatro.navui.mobileappkit.util.time;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

final class ServerTimeValidationStrategy$ActiveContentListener
    implements ContentContext.RequestListener<Optional<Content>, GenericRequestError>
{
	public final ContentContext contentContext;
	public long requestId = -1L;
	public final ServerTimeValidationStrategy strategy;

	public ServerTimeValidationStrategy$ActiveContentListener(AppContext appContext, ServerTimeValidationStrategy strategy) {
		this.contentContext = ((ContentContext)appContext.getKit(ContentContext.KEY));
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
		// Clearing requestId first lets start issue a new request after any outcome.
		this.requestId = -1L;
		if (result.isPresent())
		{
			Content content = result.get();
			// The update check is issued only when none is pending, so repeated results never
			// stack requests.
			if ((this.strategy.updateAvailableListener.requestId == -1L) && (content != null)) {
				this.strategy.updateAvailableListener.requestId = this.strategy.updateAvailableListener.contentContext.isUpdateAvailable(content, this.strategy.updateAvailableListener);
			}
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
