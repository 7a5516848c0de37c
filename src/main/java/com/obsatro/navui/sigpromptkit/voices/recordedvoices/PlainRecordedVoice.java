/*
 * Immutable RecordedVoice that keeps the fields it was built with and derives premium status and
 * validity from an EncryptionChecker. A voice with a certificate counts as premium, which
 * SigCannedVoice maps to the Celebrity type.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.EncryptionChecker;

import java.util.Locale;

public class PlainRecordedVoice implements RecordedVoice {

    private final int id;
    private final String name;
    private final Locale locale;
    private final RecordedVoice$Gender gender;
    private final AudioClipsProvider audioChunksProvider;
    private final EncryptionChecker encryptionChecker;

    public PlainRecordedVoice(int id, String name, Locale locale, RecordedVoice$Gender gender, AudioClipsProvider audioChunksProvider, EncryptionChecker
            encryptionChecker) {
        this.id = id;
        this.name = name;
        this.locale = locale;
        this.gender = gender;
        this.audioChunksProvider = audioChunksProvider;
        this.encryptionChecker = encryptionChecker;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public RecordedVoice$Gender getGender() {
        return gender;
    }

    @Override
    public AudioClipsProvider getAudioChunksProvider() {
        return this.audioChunksProvider;
    }

    @Override
    public boolean isPremium() {
        return encryptionChecker.hasCertificate();
    }

    @Override
    public boolean isValid() {
        // Non-premium voices are always valid. A premium voice is valid only while the checker
        // accepts its certificate, and the checker is queried on every call, not cached.
        return isPremium() ? encryptionChecker.isCertificateValid() : true;
    }
}
