/*
 * Final callback for deletion paths that do not switch the active content first. It logs the
 * result when entry logging is on and notifies the action's listeners whether or not
 * deletedContent is present.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.util.Log;

import java.util.List;

class MobileDeleteContentAction$4 implements DeleteContentTask.DeleteContentListener {
	final MobileDeleteContentAction action;

	MobileDeleteContentAction$4(MobileDeleteContentAction action) {
		this.action = action;
	}

	public void onDeletedContent(Optional<List<Content>> deletedContent) {
		if (Log.entryEnabled)
			(new StringBuilder()).append("onDeletedContent - deletedContent:").append(deletedContent);
		this.action.notifyListeners();
	}
}
