/*
 * Step reached only when the content being deleted includes the active content; it receives the
 * optional best-fit replacement found by GetBestFitContentTask.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.mobileappkit.content.task.GetBestFitContentTask;
import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.mobileappkit.content.task.GetBestFitContentTask;
import com.obsatro.navui.mobileappkit.content.task.SetActiveContentTask;
import com.obsatro.navui.util.Log;

class MobileDeleteContentAction$3 implements GetBestFitContentTask.OnBestFitContentListener {
	final MobileDeleteContentAction action;

	MobileDeleteContentAction$3(MobileDeleteContentAction action) {
		this.action = action;
	}

	/**
	 * Only when newBestFitContent.b() holds is its c() value made active, and deletion continues
	 * from MobileDeleteContentAction$5. Without one, the list is deleted straight away and
	 * MobileDeleteContentAction$4 notifies the listeners.
	 */
	public void onBestFitContent(Optional<Content> newBestFitContent) {
		if (newBestFitContent.isPresent()) {
			Content content = newBestFitContent.get();
			if (Log.entryEnabled)
				(new StringBuilder()).append("setNewActiveContentAndDeleteList - newBestFitContent:").append(content);
			// The replacement is made active before anything is deleted;
			// MobileDeleteContentAction$5 starts the deletion only after this task calls back.
			SetActiveContentTask setActiveContentTask = new SetActiveContentTask(this.action.contentContext, content,
					new MobileDeleteContentAction$5(this.action));
			setActiveContentTask.run();
		} else {
			// With no replacement, the same deletion runs without switching the active content
			// first.
			new DeleteContentTask(this.action.contentContext, this.action.contentsToDelete, new MobileDeleteContentAction$4(this.action)).run();
		}
	}
}
