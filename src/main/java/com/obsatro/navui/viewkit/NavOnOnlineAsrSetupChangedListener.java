/*
 * Callback that passes each online ASR setup field as it changes, with the base URL as text and
 * both ports as int.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

public interface NavOnOnlineAsrSetupChangedListener extends Model$ModelCallback {
    
    void onBaseUrlChanged(String baseUrl);
    
    void onHttpPortChanged(int httpPort);
    
    void onHttpsPortChanged(int httpsPort);
}
