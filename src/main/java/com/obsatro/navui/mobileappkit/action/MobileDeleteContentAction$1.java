/*
 * Decides how deletion proceeds once the number of installed items of the action's content type is
 * known. For maps, deleting the only installed map, or every installed map, hands the list to a
 * confirmation dialog screen and notifies listeners. Any other map deletion goes through
 * DoDeletingActiveContentTask and continues in MobileDeleteContentAction$2. Other content types
 * release voices and are deleted directly, with MobileDeleteContentAction$4 notifying.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.InstalledCountContentTask;
import android.content.Intent;

import com.obsatro.navui.appkit.DeleteAllContentDialog;
import com.obsatro.navui.appkit.DeleteLastContentDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.mobileappkit.content.task.DoDeletingActiveContentTask;
import com.obsatro.navui.mobileappkit.content.task.InstalledCountContentTask;

import java.io.Serializable;

class MobileDeleteContentAction$1 implements InstalledCountContentTask.InstalledCallback {
	final MobileDeleteContentAction action;

	MobileDeleteContentAction$1(MobileDeleteContentAction action) {
		this.action = action;
	}

	public void onInfoAboutInstalled(int installedCount) {
		if (this.action.contentType == Content.Type.MAP) {
			// Example: 5 installed with 2 to delete gives 3 and the task branch; 3 installed with
			// 3 to delete gives 0 and the delete-all dialog. installedCount 1 is tested first, so
			// it opens the last-content dialog even when remaining is also 0.
			int remainingCount = installedCount - this.action.contentsToDelete.size();
			if (installedCount == 1) {
				Intent intent = new Intent(DeleteLastContentDialog.class.getSimpleName());
				intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
				intent.putExtra("argument-content-to-delete", (Serializable) this.action.contentsToDelete);
				this.action.getAppContext().getSystemPort().startScreen(intent);
				this.action.notifyListeners();
			} else if (remainingCount == 0) {
				Intent deleteAllIntent = new Intent(DeleteAllContentDialog.class.getSimpleName());
				deleteAllIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
				deleteAllIntent.putExtra("argument-content-to-delete", (Serializable) this.action.contentsToDelete);
				this.action.getAppContext().getSystemPort().startScreen(deleteAllIntent);
				this.action.notifyListeners();
			} else {
				(new DoDeletingActiveContentTask(this.action.contentContext, this.action.contentType, this.action.contentsToDelete,
						new MobileDeleteContentAction$2(this.action))).run();
			}
		} else {
			this.action.getAppContext().getPromptKit().releaseVoices();
			(new DeleteContentTask(this.action.contentContext, this.action.contentsToDelete, new MobileDeleteContentAction$4(this.action))).run();
		}
	}
}
