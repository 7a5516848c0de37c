/*
 * Final callback for deletion that follows setting a new active content. It reaches the action
 * through the enclosing MobileDeleteContentAction$5 and notifies its listeners unconditionally.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.util.Log;

import java.util.List;

class MobileDeleteContentAction$5$1 implements DeleteContentTask.DeleteContentListener {
	final MobileDeleteContentAction$5 setActiveListener;

	MobileDeleteContentAction$5$1(MobileDeleteContentAction$5 setActiveListener) {
		this.setActiveListener = setActiveListener;
	}

	public void onDeletedContent(Optional<List<Content>> deletedContent) {
		// hasListeners is reachable here because MobileDeleteContentAction overrides it in this
		// package; it is read only when entry logging is enabled.
		if (Log.entryEnabled) {
			(new StringBuilder()).append("content deleted=").append(deletedContent).append(
					" after setting active map, have listeners:").append(this.setActiveListener.action.hasListeners());
		}
		this.setActiveListener.action.notifyListeners();
	}
}
