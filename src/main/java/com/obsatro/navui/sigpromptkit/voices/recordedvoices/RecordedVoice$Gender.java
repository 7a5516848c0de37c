/*
 * Two-value gender of a recorded voice; SigCannedVoice treats MALE as true.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

public enum RecordedVoice$Gender {
    FEMALE,
    MALE
}
