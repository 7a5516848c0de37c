/*
 * Runs after the new active content has been set, then starts deleting the action's list with
 * MobileDeleteContentAction$5$1 as the completion listener.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.mobileappkit.content.task.SetActiveContentTask;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.mobileappkit.content.task.SetActiveContentTask;
import com.obsatro.navui.util.Log;

class MobileDeleteContentAction$5 implements SetActiveContentTask.SetActiveContentListener {
	final MobileDeleteContentAction action;

	MobileDeleteContentAction$5(MobileDeleteContentAction action) {
		this.action = action;
	}

	public void onSetActiveContent(Optional<Content> avContent) {
		if (Log.entryEnabled) {
			(new StringBuilder()).append("active content set to content:").append(avContent)
					.append(" performing deletion");
		}
		// avContent is only logged, so deletion proceeds even when it is absent.
		new DeleteContentTask(this.action.contentContext, this.action.contentsToDelete, new MobileDeleteContentAction$5$1(this)).run();
	}
}
