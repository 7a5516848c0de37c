/*
 * Declares no methods, so implementing it requires no code.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManager$MapCorrectionSession {}
