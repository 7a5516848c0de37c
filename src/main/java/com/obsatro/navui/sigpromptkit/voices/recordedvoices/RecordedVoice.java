/*
 * Describes a recorded voice's identity, locale, gender and clip provider, plus the premium and
 * validity flags that SigCannedVoice reads.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import java.util.Locale;

public interface RecordedVoice {

    public int getId();

    public String getName();

    public Locale getLocale();

    public RecordedVoice$Gender getGender();

    public AudioClipsProvider getAudioChunksProvider();

    public boolean isPremium();

    public boolean isValid();
}
