/*
 * A SetListener whose onFail callback ignores the failure message it is given.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

class Task_SetPrivateDataUsageConsentSetting$1 implements SetListener {
    @Override
    public void onFail(String s) {
    }
}
