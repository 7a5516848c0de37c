/*
 * Builds a spoken arrival-time prompt for the active route. It reads the estimated arrival time
 * from the route guidance task, chooses a 24-hour or 12-hour spoken form, and inserts that text
 * into a localized string resource.
 */
package com.obsatro.navui.sigappkit.controllers.utils;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.TimeFormattingUtilWrapper;

import java.util.Locale;

public class ArrivalTimePromptUtil {

	/**
	 * Retrieve arrival time {@link Context#getString(int)} prompt string
	 * @param context
	 * @param routeGuidance
	 * @return string or null if arrival time have not been estimated yet
	 */
	public String getArrivalTimePrompt(Context context, RouteGuidanceTask routeGuidance, boolean autoAdd) {
		String arrivalTimePrompt = null;
		long mEta = routeGuidance.getEstimatedTimeOfArrivalOnActiveRoute();
		// -1 means no estimate exists yet, so null is returned. Null is also returned when no
		// formatting instance is available.
		if (mEta != -1) {
			TimeFormattingUtilWrapper timeFormatUtil = TimeFormattingUtilWrapper.getInstance();
			if (timeFormatUtil != null) {
				final boolean use24Format = android.text.format.DateFormat.is24HourFormat(context);
				final boolean englishLang = Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.toString());
				if (Log.verboseEnabled) {
					new StringBuilder("getArrivalTimePrompt use24Format:").append(use24Format).append(" englishLang:").append(englishLang);
				}
				// The 12-hour form is used only when the device is not set to 24-hour mode and the
				// default language is English. A French device set to 12-hour mode, for example,
				// still gets the 24-hour form.
				String formattedTime = (use24Format || !englishLang) ? timeFormatUtil.getFormatted24HourTimeSpokenString(mEta) : timeFormatUtil.getFormattedAmPmTimeSpokenString(context, mEta);
				arrivalTimePrompt = context.getString(R.string.navui_trafficinfo_arrival_time, formattedTime);
			}
		}
		return arrivalTimePrompt;
	}
}
