/*
 * Maps category 5 to voices that are not text-to-speech. build wraps the builder in a
 * MobileVoiceContent, the same class TtsVoiceMapper builds for category 4.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileVoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

public class CannedVoiceMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 5L;
    }

    /**
     * Sets isVoiceTts to false on the caller's builder before construction, so a category-5 voice
     * is built as non-TTS whatever the caller set. The same builder still reads false afterwards.
     */
    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        universalBuilder.setIsVoiceTts(false);
        return new MobileVoiceContent(universalBuilder);
    }

    @Override
    public long getInternalType() {
        return Content.Type.VOICE.getValue();
    }

    @Override
    public Family getFamily() {
        return Family.CONTENT;
    }

    /**
     * The isTts check keeps this mapper disjoint from TtsVoiceMapper, so a VoiceContent maps to 5
     * only when isTts is false.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return (e instanceof VoiceContent && ! ((VoiceContent) e).isTts());
    }

}
