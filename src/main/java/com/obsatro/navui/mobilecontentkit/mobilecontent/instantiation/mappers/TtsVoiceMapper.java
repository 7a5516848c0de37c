/*
 * Maps category 4 to text-to-speech voices. build sets isVoiceTts to true on the caller's builder
 * and wraps it in a MobileVoiceContent.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileVoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

public class TtsVoiceMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 4L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        universalBuilder.setIsVoiceTts(true);
        return new MobileVoiceContent(universalBuilder);
    }

    /**
     * Returns VOICE, as CannedVoiceMapper does, so one content type covers two categories and
     * EntitlementFactory.getCategories(VOICE) collects both 4 and 5 into its set.
     */
    @Override
    public long getInternalType() {
        return Content.Type.VOICE.getValue();
    }

    @Override
    public Family getFamily() {
        return Family.CONTENT;
    }

    /**
     * Only a VoiceContent with isTts true matches, and any other entitlement fails the instanceof
     * test before the cast is reached.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return (e instanceof VoiceContent ? ((VoiceContent) e).isTts() : false);
    }

}
