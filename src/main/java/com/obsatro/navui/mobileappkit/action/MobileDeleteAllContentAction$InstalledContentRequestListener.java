/*
 * Second step of deleting all content. It receives the installed content as pairs, gathers the
 * first element of each pair, releases the prompt kit's voices, and asks the installation manager
 * to uninstall the gathered list, handing the result to a DeleteContentRequestListener. If the
 * lookup fails, listeners are notified at once and nothing is uninstalled.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MobileDeleteAllContentAction$InstalledContentRequestListener implements ContentContext.RequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> {
	final MobileDeleteAllContentAction action;

	MobileDeleteAllContentAction$InstalledContentRequestListener(MobileDeleteAllContentAction action) {
		this.action = action;
	}

	public void onCancel() {
	}

	public void onDone(List<Pair<Content, Optional<Content>>> installedContent) {
		List<Content> contentToDelete = new ArrayList<Content>();

		for (Iterator<Pair<Content, Optional<Content>>> iterator = installedContent.iterator(); iterator.hasNext();) {
			Pair<Content, Optional<Content>> pair = iterator.next();
			// Only pair.first is deleted and the Optional second element is ignored. Three pairs
			// give a three-item list; an empty answer still leads to an uninstall call with an
			// empty list.
			contentToDelete.add(pair.first);
		}

		this.action.promptContext.releaseVoices();
		this.action.contentContext.getContentInstallationManager()
				.uninstallContent(contentToDelete, new MobileDeleteAllContentAction$DeleteContentRequestListener(this.action));
	}

	public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
		if (Log.errorEnabled)
			(new StringBuilder()).append("installled content request error: ").append(responseError.getErrorType().name());

		this.action.notifyListeners();
	}

	public void onProgress(float progress) {
	}
}
