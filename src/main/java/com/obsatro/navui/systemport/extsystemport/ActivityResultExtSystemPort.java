package com.obsatro.navui.systemport.extsystemport;

import android.content.Intent;

/**
 * Extended SystemPort interface for onActivityResult.
 */
public interface ActivityResultExtSystemPort extends ExtSystemPort {

    /**
     * Call when activity result comes in.
     * @param requestCode the int code originally supplied to startActivityForResult(), allowing
     *  you to identify who this result came from.
     * @param resultCode the int code returned by the child activity through its setResult().
     * @param data an Intent, which can return result data to the caller (various data can be
     *  attached to Intent "extras").
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Adds an ActivityResultListener. These listeners will receive result callbacks.
     * @param listener the listener to add
     */
    void addActivityResultListener(ActivityResultExtSystemPort$ActivityResultListener listener);

    /**
     * Remove an ActivityResultListener.
     * @param listener the listener to remove.
     */
    void removeActivityResultListener(ActivityResultExtSystemPort$ActivityResultListener listener);

    /**
     * Generate a requestCode, use this code in the requestCode the startActivityForResult method.
     * @return the generated code
     */
    int generateRequestCode();

}
