/*
 * Renames a recorded track and reports the result of the track update as a notification. onAction
 * accepts a TrackDetails and a new name in either order, hands them to a TrackTask with this
 * action as the update listener, and releases the task at once. onTrackDetailsUpdated turns the
 * reason code it receives into a message.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Context;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RenameTrackAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.util.List;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;

public class SigRenameTrackAction extends SigAction implements RenameTrackAction, TrackTask$TrackDetailsUpdateListener {

	public SigRenameTrackAction(final AppContext appContext, final Uri specifier) {
		super(appContext, specifier);
	}

	@Override
	protected boolean onAction() {
		final List<Object> arguments = getParameters();
		final int argumentCount = arguments.size();

		// Any count other than two fails before any task is created.
		if (argumentCount != 2) {
			throw new IllegalStateException("Expecting 2 argument got " + argumentCount);
		}

		String newName = null;
		TrackDetails details = null;

		// Arguments are sorted by type, so their order does not matter; with two Strings the
		// second one wins and details stays null, and a null argument is rejected with "null" in
		// the message.
		for (Object arg : arguments) {
			if (arg instanceof TrackDetails) {
				details = (TrackDetails) arg;
			} else if (arg instanceof String) {
				newName = (String) arg;
			} else {
				throw new IllegalArgumentException("got unexpected argument: "
						+ (null != arg ? arg.getClass() : null));
			}
		}

		// A TaskNotReadyException from newTask yields false instead of an exception.
		try {
			final TrackTask trackTask = getAppContext().getTaskKit().newTask(TrackTask.class);
			trackTask.setName(details, newName, this);
			trackTask.release();
			return true;
		} catch (TaskNotReadyException error) {
			return false;
		}
	}

	@Override
	public void onTrackDetailsUpdated(final TrackDetails details, int reason) {
		final Context ctx = getAppContext().getSystemPort().getApplicationContext();
		final SystemNotificationManager$SystemNotificationBuilder builder = getAppContext().getSystemPort().getNotificationMgr().getNotificationBuilder();

		if (Log.debugEnabled) {
			new StringBuilder("onTrackDetailsUpdated() track[").append(details.getName()).append("] err[").append(reason)
					.append("]");
		}

		// Codes 0, 2 and 1 count as a finished recording; other codes are only shown with a debug option
		if (reason == 0 || reason == 2 || reason == 1) {
			// Reasons 0, 1 and 2 produce a transient message with an icon taken from the theme.
			builder.setIcon(Theme.getResourceId(ctx, R.attr.ua))
					.setMessage(R.string.navui_track_recording_finished).setTransient(true).build().show();
		} else {
			// Other reasons show the raw code after the recorded text only when this debug setting
			// is on; it defaults to false, so with it unset a reason of 5 shows nothing.
			if (getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings")
					.getBoolean("com.obsatro.navui.setting.DebugTracksErrorCodeToasts", false)) {
				builder.setMessage(ctx.getResources().getString(R.string.navui_track_recorded) + "[" + reason + "]")
						.build().show();
			}
		}
	}
}
