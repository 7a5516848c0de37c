/*
 * Two-phase lifecycle of a correction location: gathering availability, then serving selections.
 */
package com.obsatro.navui.sigtaskkit.managers;

enum MapCorrectionManagerImpl$CorrectionLocation$State {
    AVAILABILITY, COMPLETE
}
