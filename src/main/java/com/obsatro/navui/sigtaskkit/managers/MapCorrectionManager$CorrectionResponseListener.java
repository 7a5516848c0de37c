/*
 * Callback that reports whether a map correction succeeded or failed, without details.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManager$CorrectionResponseListener {
    public void onCorrectionSuccess();
    public void onCorrectionFailed();        
}
