package com.obsatro.navui.mobilecontentkit.scan;

import com.google.common.base.Preconditions;

import java.io.File;

/**
 * Util class for the content location of a voice.
 * 
 */
public class VoiceContentLocation {

    /**
     * This creates the canned voice path that can be passed on to the prompt kit so that
     * the voices on that location can be used by the CannedVoiceFactory.
     * 
     * @param _fileContingingVoiceContent The location where the canned voices are stored on.
     * @return The path of the voice location that can be passed to the prompt kit. 
     * 
     * @throws IllegalArgumentException when the _fileContingingVoiceContent does not exist.
     */
    public static String prepareCannedVoicesPath(final File _fileContingingVoiceContent) {
        // The location must be non-null and exist on disk.
        Preconditions.checkNotNull(_fileContingingVoiceContent, "Cannot prepare canned voices path with null location.");
        Preconditions.checkArgument(_fileContingingVoiceContent.exists(), 
                "Cannot create canned voices path with not existing location.");

        String realPath = _fileContingingVoiceContent.getAbsolutePath();
        // A plain suffix test: "/a/myvoices" also counts as ending in "voices". Otherwise a child
        // "voices" folder is used when present, e.g. "/a/en" becomes "/a/en/voices"; if absent the
        // given path is returned.
        if (!realPath.endsWith("voices")) {
            File voiceFolder = new File(realPath, "voices");
            if (voiceFolder.exists()) {
                realPath = voiceFolder.getAbsolutePath();
            }
        }
        return realPath;
    }
}
