/*
 * Continues the default-name chain after one itinerary rename finishes. It keeps the checker's
 * lower-cased name list in step with storage, then asks the checker for the next rename.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;

import java.util.Locale;

class ItinerariesDefaultNameChecker$1 implements ItineraryStorageTask.ItineraryDescriptionUpdateListener {
    final ItinerariesDefaultNameChecker checker;
    final String oldFileName;
    final String newFileName;

    ItinerariesDefaultNameChecker$1(ItinerariesDefaultNameChecker checker, String oldFileName, String newFileName) {
        this.checker = checker;
        this.oldFileName = oldFileName;
        this.newFileName = newFileName;
    }

    @Override
    public void onItineraryUpdateDescriptionComplete(ItineraryStorageTask$Result resultCode,
            ItineraryDescription itinerary) {
        if (Log.DEBUG) {
            new StringBuilder("description.getName(): ").
                    append(itinerary.getName());
        }
        switch (resultCode) {
            // Only a successful rename swaps the old name for the new one, lowered with the same
            // locale that onItineraries used. Renaming "route1" to "My Trip" removes "route1" and
            // adds "my trip".
            case DONE:
                // existing names are kept lower-cased
                Locale locale = this.checker.context.getResources().getConfiguration().locale;
                this.checker.existingNames.remove(oldFileName.toLowerCase(locale));
                this.checker.existingNames.add(newFileName.toLowerCase(locale));
                break;
            default:
                break;
        }
        // Called for every result code, so a failed rename does not stop the remaining names.
        this.checker.processNext();
    }
}
