/*
 * Gives a list of stored itineraries new default display names, one at a time, and reports when
 * all are done. The constructor pairs each default name with the file name at the same index.
 * checkNames fetches every stored itinerary and onItineraries records their names lower-cased.
 * processNext then renames the head pair, and each rename's listener calls processNext again until
 * both lists are empty. The task is released before the completion callback.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItinerariesDefaultNameChecker implements ItineraryStorageTask$ItineraryRetreivalListener {
    private final ItinerariesDefaultNameChecker$ItineraryNameCheckerCallback callback;
    final Context context;
    private ItineraryStorageTask storageTask;
    private final List<String> defaultNames;
    private final List<String> fileNames;
    List<String> existingNames;

    public ItinerariesDefaultNameChecker(AppContext appContext,
            ItinerariesDefaultNameChecker$ItineraryNameCheckerCallback callback, List<String> defaultNames,
            List<String> fileNames) {
        // Both lists must be non-null and the same size, with at least one default name; otherwise
        // the constructor throws.
        if (defaultNames == null || defaultNames.isEmpty() || (fileNames == null)
                || (defaultNames.size() != fileNames.size())) {
            throw new IllegalArgumentException("ItinerariesDefaultNameChecker parameter error");
        }

        this.context = appContext.getSystemPort().getApplicationContext();
        this.callback = callback;
        // Working copies, so removing entries in processNext never changes the caller's lists. In
        // both lists "Old_Trip" becomes "Old Trip".
        this.defaultNames = replaceUnderscores(defaultNames);
        this.fileNames = replaceUnderscores(fileNames);
        this.storageTask = appContext.getTaskKit().newTask(ItineraryStorageTask.class);
    }

    /* Replaces _ character from a list of itineraries names with spaces.
     */
    private static List<String> replaceUnderscores(List<String> sourceNames) {
        List<String> destnames = new ArrayList<String>();
        for (String itemName : sourceNames) {
            destnames.add(itemName.replace("_", " "));
        }
        return destnames;
    }

    public void checkNames() {
        storageTask.getItineraries(Integer.MAX_VALUE, this);
    }

    @Override
    public void onItineraries(List<ItineraryDescription> itinerariesList) {
        // existingNames is null until this runs, so processNext must not be called before it.
        existingNames = new ArrayList<String>();
        Locale locale = this.context.getResources().getConfiguration().locale;
        for (ItineraryDescription description : itinerariesList) {
            this.existingNames.add(description.getName().toLowerCase(locale));
        }
        processNext();
    }

    final void processNext() {
        if (defaultNames.isEmpty()) {
            if (storageTask != null) {
                storageTask.release();
                storageTask = null;
            }
            callback.onCheckCompleted();
            return;
        }

        // The first default name is made unique against existingNames, which the rename listener
        // updates after each success.
        String newName = TracksDefaultNameChecker.getUniqueName(defaultNames.get(0), existingNames, context.getResources().getConfiguration().locale);

        final String oldFileName = fileNames.get(0);

        if (Log.ENTRY) {
            new StringBuilder("oldFileName: ").append(oldFileName).append(" , newFileName: ").append(newName);
        }
        storageTask.setName(oldFileName, newName, new ItinerariesDefaultNameChecker$1(this, oldFileName, newName));

        // The head entries are dropped after the rename request is sent, so the next processNext
        // call works on the following pair.
        defaultNames.remove(0);
        fileNames.remove(0);

    }
}
