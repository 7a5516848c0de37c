package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts;

import android.content.Context;

/**
 * The texts of the instruction parts: each part id is the id of its string resource.
 */
public class InstructionStringsProvider {

    private final Context context;

    public InstructionStringsProvider(Context context) {
        this.context = context;
    }

    public String getString(int partId) {
        return context.getString(partId);
    }

    public String getString(int partId, Object... arguments) {
        return context.getString(partId, arguments);
    }
}
