/*
 * Builds a VoiceInfo from a locale string and a boolean gender flag. Both fields are captured as
 * they are met, and buildEntity calls the VoiceInfo constructor, turning an
 * IllegalArgumentException from it into a ParseValidationException. locale is nulled in both
 * initState and clearState.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.VoiceInfo;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;

import java.io.IOException;

public class VoiceInfoParaser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("locale", "gender");
    private String locale;
    /**
     * Read with getBooleanValue and never reset, so a fresh instance starts at false.
     */
    private boolean gender;

    public VoiceInfoParaser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        locale = null;
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("locale".equals(field)) {
            locale = parser.getText();
        } else if ("gender".equals(field)) {
            gender = parser.getBooleanValue();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // No optional fields in this object
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        return buildVoiceInfo();
    }

    private VoiceInfo buildVoiceInfo() throws ParseValidationException {
        try {
            // Any validation of locale and gender is left to the VoiceInfo constructor.
            return new VoiceInfo(locale, gender);
        } catch (IllegalArgumentException e) {
            throw new ParseValidationException("Voice info could not be instantiated");
        }
    }

    @Override
    protected final void clearState() {
        locale = null;

        super.clearState();
    }
}
