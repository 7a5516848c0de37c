package com.obsatro.navui.sigpromptkit.voices.recordedvoices.vif;

import android.util.SparseArray;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoice$Gender;

/**
 * Enum for vif genders.
 */
enum VifGender {
    /** Young female. */
    YOUNG_FEMALE(0, RecordedVoice$Gender.FEMALE),
    /** Female. */
    FEMALE(1, RecordedVoice$Gender.FEMALE),
    /** Male. */
    MALE(2, RecordedVoice$Gender.MALE);

    /**
     * Filled by the constructors, because enum constants are built before other static fields are
     * initialised. Giving this field an initializer would reset it after the constants register
     * and leave the map empty.
     */
    private static SparseArray<VifGender> byCode;

    private final int              code;

    private final RecordedVoice$Gender           gender;

    private VifGender(final int code, final RecordedVoice$Gender gender) {
        this.code = code;
        this.gender = gender;
        register(this.code, this);
    }

    public final RecordedVoice$Gender getGender() {
        return gender;
    }

    private synchronized static void register(final int code, final VifGender gender) {
        if (byCode == null) {
            byCode = new SparseArray<VifGender>();
        }
        byCode.put(code, gender);
    }

    /**
     * Gets the Vif Gender for a gender code.
     * 
     * @param code The int representing this gender
     * @return A vif gender, or null if the code is unknown.
     */
    public synchronized static VifGender getVifGender(final int code) {
        // Returns null for any code other than 0, 1 or 2.
        return byCode.get(code);
    }
}
