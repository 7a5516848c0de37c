package com.obsatro.navui.promptport;

import android.os.Parcelable;

import java.util.Locale;

/**
 * Extends Parcelable, so voices can be placed in a Bundle or Intent.
 */
public interface SystemVoice extends Parcelable {
    
    String getName();
    Locale getLocale();
    int getId();
    
    boolean getGender(); /* true represents male. false represents female. */
    boolean preInstalled(); /* true represents that the voice is already carried along with the vendor's installation.*/
}
