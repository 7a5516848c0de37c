/*
 * Turns an AppContext into a Phase through its single factory method.
 */
package com.obsatro.navui.lifecycle.library;

import com.obsatro.navui.appkit.AppContext;

public interface PhaseFactory {
    Phase createPhase(AppContext appContext);
}
