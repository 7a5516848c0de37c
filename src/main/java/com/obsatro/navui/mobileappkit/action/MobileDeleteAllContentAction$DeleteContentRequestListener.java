/*
 * Handles the outcome of the uninstall request made for the delete-all action. Success and error
 * both end in the action's notifyListeners, so observers get one completion signal either way.
 * Cancel and progress callbacks do nothing.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

class MobileDeleteAllContentAction$DeleteContentRequestListener implements ContentContext.RequestListener<Void, GenericRequestError> {
	final MobileDeleteAllContentAction action;

	MobileDeleteAllContentAction$DeleteContentRequestListener(MobileDeleteAllContentAction action) {
		this.action = action;
	}

	/**
	 * A cancelled request leaves the action's listeners unnotified.
	 */
	public void onCancel() {
	}

	public void onDone(Void result)
	{
		this.action.notifyListeners();
	}

	public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> responseError)
	{
		if (Log.errorEnabled)
			(new StringBuilder()).append("delete content request error: ").append(responseError.getErrorType().name());
		this.action.notifyListeners();
	}

	public void onProgress(float progress)
	{
	}
}
