package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Listener for clicks on a directive (a button bar or menu entry).
 */
public interface NavOnDirectiveClickedListener extends Model$ModelCallback {

    /**
     * Called when a directive was clicked.
     * @param directiveId the id of the clicked directive
     */
    void onDirectiveClicked(int directiveId);
}
