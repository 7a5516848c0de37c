/*
 * Callback through which DamManager hands a fetched DAM session to its listener.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.dam;

import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;

public interface DAMResponseListener {
    public void onSuccess(DAMSessionInformation response);
}
