/*
 * Branches on whether the content being deleted includes the active content. If it does, a
 * best-fit replacement is looked up near the action's last known location and handled by
 * MobileDeleteContentAction$3. If not, the list is deleted directly and
 * MobileDeleteContentAction$4 notifies the listeners.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.mobileappkit.content.task.DoDeletingActiveContentTask;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.mobileappkit.content.task.DoDeletingActiveContentTask;
import com.obsatro.navui.mobileappkit.content.task.GetBestFitContentTask;

class MobileDeleteContentAction$2 implements DoDeletingActiveContentTask.DoDeleteActiveContentListener {
	final MobileDeleteContentAction action;

	MobileDeleteContentAction$2(MobileDeleteContentAction action) {
		this.action = action;
	}

	public void onDeleteActiveContentListener(boolean deletedContentActive)
	{
		if (deletedContentActive)
		{
			// The last location is an Optional and is passed on whether present or absent.
			GetBestFitContentTask getBestFitContentTask = new GetBestFitContentTask(this.action.getAppContext(), this.action.contentType, this.action.contentsToDelete, this.action.getLastLocation(), new MobileDeleteContentAction$3(this.action));
			getBestFitContentTask.run();
		} else
		{
			DeleteContentTask deleteContentTask = new DeleteContentTask(this.action.contentContext, this.action.contentsToDelete, new MobileDeleteContentAction$4(this.action));
			deleteContentTask.run();
		}
	}
}
