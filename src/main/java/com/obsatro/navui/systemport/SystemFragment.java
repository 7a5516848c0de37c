package com.obsatro.navui.systemport;

import android.os.Bundle;

/**
 * Interface for the implementation of platform-dependent AppKit Fragment classes.
 */
public interface SystemFragment {

    /**
     * Get the current configuration changing state of the Activity.
     * 
     * @return <code>true</code> if Activity is in the middle of changing configuration, <code>false</code> otherwise.
     */
    boolean isChangingConfiguration();

    /**
     * Finish the hosting fragment.
     */
    void finish();

    /**
     * Will try to update the arguments of this instance.
     * 
     * This can be used to try to set new value to this instance.
     * 
     * 
     * @param parameters that need to be updated to this instance of SystemFragment.
     */
    void onArgumentsUpdated(Bundle parameters);

    /**
     * Called before the hosting Activity's {link android.app.Activity#onBackPressed() onBackPressed} method for the attached
     * fragment is called in reverse order of addition.
     * 
     * @return <code>true</code> if this Fragment consumes the back button press.
     */
    boolean onBackPressed();

}
