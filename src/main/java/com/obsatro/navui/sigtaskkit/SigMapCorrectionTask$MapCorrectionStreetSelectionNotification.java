/*
 * Delivers a street-name selection to one client listener. doRun removes the reference that posted
 * it, then passes the selection's validity and street name. If the manager answered with no
 * selection, it passes false and a null name instead.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$StreetSelection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class SigMapCorrectionTask$MapCorrectionStreetSelectionNotification extends ListenerSet$Callback<MapCorrectionTask.MapCorrectionStreetSelectionListener> {
    private final SigTask$BaseReference reference;
    final MapCorrectionManager$StreetSelection selection;
    final SigMapCorrectionTask task;

    public SigMapCorrectionTask$MapCorrectionStreetSelectionNotification(SigMapCorrectionTask task, final MapCorrectionTask.MapCorrectionStreetSelectionListener listener, final SigTask$BaseReference reference, final MapCorrectionManager$StreetSelection selection, final ListenerSet<MapCorrectionTask.MapCorrectionStreetSelectionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.selection = selection;
    }

    @Override
    public final void doRun() {
        this.task.removeReference(this.reference);
        if (this.selection != null) {
            // A non-null selection may still report itself invalid; the name is passed exactly as
            // the selection returns it, with no check here.
            getListener().onStreetSelected(this.selection.isValid(), this.selection.getStreetName());
            return;
        }
        getListener().onStreetSelected(false, null);
    }
}
