package com.obsatro.navui.systemport;

import android.os.Bundle;

/**
 * SystemDialogFragment
 * <p>
 * Interface for the implementation of Platform dependent AppKit Fragment classes that will do the presentation in a Dialog
 * </p>
 * 
 */
public interface SystemDialogFragment extends SystemFragment {

    /**
     * Will set a result code and bundle when the dialog is finished (user pressed a button or back to close the dialog) See
     * {@link android.app.Activity#setResult(int) Activity.setResult}
     * 
     * @param resultCode Acts as a result code
     * @param resultBundle AppKit Bundle to return some arguments
     */
    void setResult(int resultCode, Bundle resultBundle);

}
