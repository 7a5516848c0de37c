package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;

public final class TracksUtils {

    private TracksUtils() {
        throw new AssertionError();
    }

    /**
     * Create a track name based on the track details.
     * 
     * @param context The context required to get resource values.
     * @param trackDetails track details - full detailed information about a track.
     * @return the track name.
     */
    public static String createTrackName(Context context, TrackDetails trackDetails) {
        // Both arguments are required. The track name must also be non-null, since equals is
        // called on it.
        if (context == null) {
            throw new NullPointerException("Null Context");
        }
        if (trackDetails == null) {
            throw new NullPointerException("Null TrackDetails");
        }
        String name = trackDetails.getName();
        String defaultName = trackDetails.getDefaultName();
        String formattedName = null;
        long endTime = trackDetails.getEndTime();
        // A name equal to both the default name and the end time as digits means no user-chosen
        // name was given.
        if (name.equals(defaultName) && defaultName.equals(Long.toString(endTime))) {
            // here details contain no specific track name, so the name is built from
            // the departure/destination names or the formatted end time
            if (endTime == 0) {
                /* end time is missing, but maybe we have departure and arrival names */
                String departureName = trackDetails.getDepartureName();
                String destinationName = trackDetails.getDestinationName();

                // Builds "departure to destination" only when both names are present. Otherwise
                // formattedName stays null for the fallback below.
                if (TextUtils.isEmpty(departureName) == false && TextUtils.isEmpty(destinationName) == false) {
                    formattedName = String.format(context.getString(R.string.navui_route_start_to_destination), departureName, destinationName);
                }
            } else {
                try {
                    formattedName = TimeFormattingUtil.toFormattedDisplayString(context, endTime, false);
                } catch (NumberFormatException e) {
                    // falls back to the name below
                } finally {
                    // This also runs after a NumberFormatException and then keeps the stored name,
                    // which here is the end time digits.
                    if (TextUtils.isEmpty(formattedName)) {
                        formattedName = name;
                    }
                }
            }
        } else {
            /* no date, just the name */
            formattedName = name;
        }
        // Reached with an empty custom name or with missing route names. An end time of 0 goes
        // straight to the default track name resource.
        if (TextUtils.isEmpty(formattedName)) {
            if (endTime == 0) {
                formattedName = context.getString(R.string.navui_track_default_name);
            } else {
                try {
                    formattedName = TimeFormattingUtil.toFormattedDisplayString(context, endTime, false);
                } catch (NumberFormatException e) {
                    // falls back to the default name below
                } finally {
                    if (TextUtils.isEmpty(formattedName)) {
                        formattedName = context.getString(R.string.navui_track_default_name);
                    }
                }
            }
        }
        return formattedName;
    }
}
