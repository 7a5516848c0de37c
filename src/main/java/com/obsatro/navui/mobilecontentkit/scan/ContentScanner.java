package com.obsatro.navui.mobilecontentkit.scan;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.handlers.InstalledVoiceSource;
import com.obsatro.navui.mobilecontentkit.handlers.VoiceSource;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationHandler;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The content scanner is responsible for refreshing internal data after a scan.
 * </p>
 */
public class ContentScanner {
    private final AppContext context;
    private final VoiceSource voiceSource;
    private final ContentLocationHandler contentLocationHandler;
    private final SystemSettings settings;

    private ContentScanner(
            final AppContext _context,
            final ContentRequestExecutionContext _executionContext,
            final VoiceSource _voiceSource) {

        context = _context;
        contentLocationHandler = _executionContext.getContentLocationManager();
        // Settings store looked up once here and reused for every refresh.
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        voiceSource = _voiceSource;
    }

    /**
     * Refresh the install path of the currently installed TTS voices. The
     * current base path is fetched and stored in the TTS voice search path
     * setting.
     */
    public void refreshInstalledTTSVoicesPath() {
        final Optional<File> basePath = contentLocationHandler.getBasePath(Content.Type.VOICE);
        // The search path is written only when the base path passes the check and exists on disk;
        // otherwise the earlier value is left as it was.
        if (basePath.isPresent() && basePath.get().exists()) {
            settings.putString("com.obsatro.navui.setting.VoiceTTSSearchPath",
                    basePath.get().getAbsolutePath());
        }
    }

    /**
     * This should be called after installing or uninstalling a TTS voice to
     * make the new voices available to the system.
     */
    public void refreshInstalledTTSVoices() {
        // Order matters: the search-path setting is updated first, so the release and rescan that
        // follow run with the current path.
        refreshInstalledTTSVoicesPath();
        final PromptContext promptContext = context.getPromptKit();
        promptContext.releaseVoices();
        promptContext.rescanAvailableVoices();
    }

    /**
     * This should be called after installing or uninstalling a CANNED voice to
     * make the new voices available to the system.
     */
    public void refreshInstalledCannedVoices() {
        final PromptContext promptContext = context.getPromptKit();
        final List<VoiceContent> voiceContents = voiceSource.getVoices();
        final List<String> cannedVoicesPaths = new ArrayList<>();

        // An empty voice list still falls through to the release and rescan below, with an empty
        // path list.
        if (voiceContents.isEmpty()) {
            if (Log.debugEnabled) {
            }
        } else {
            for (final VoiceContent voiceContent : voiceContents) {
                // Only canned voices contribute paths; TTS voices are skipped.
                if (voiceContent.isTts()) {
                    continue;
                }
                final Optional<File> destinationPath =
                        Optional.fromNullable(contentLocationHandler.getDestinationPath(voiceContent));

                // Voices whose destination fails the check or does not exist on disk are left out
                // silently; the others contribute a path via prepareCannedVoicesPath.
                if (destinationPath.isPresent() && destinationPath.get().exists()) {
                    cannedVoicesPaths.add(VoiceContentLocation.prepareCannedVoicesPath(destinationPath.get()));
                } else if (Log.errorEnabled) {
                    final StringBuilder stringBuilder = new StringBuilder(
                            "There is no destination path for the content: ");
                    stringBuilder.append(voiceContent.getName());
                }
            }
        }

        // The new path list is set between releasing and rescanning, so the rescan runs with it.
        promptContext.releaseVoices();
        promptContext.setLegacyVoicePaths(cannedVoicesPaths);
        promptContext.rescanAvailableVoices();
        cannedVoicesPaths.clear();
        voiceContents.clear();
    }

    /**
     * Creates a {@link ContentScanner}.
     * 
     * @param _context The {@link AppContext} used by the {@link ContentScanner}.
     * @param _executionContext The {@link ContentRequestExecutionContext} used by the
     *        {@link ContentScanner} to process the {@link ContentRequest}s.
     * @return A new instance of the class.
     */
    public static ContentScanner create(
            final AppContext _context,
            final ContentRequestExecutionContext _executionContext) {

        Preconditions.checkNotNull(_context, "Cannot create a ContentScanner with a null AppContext.");
        Preconditions.checkNotNull(_executionContext, "Cannot create a ContentScanner with a null ContentRequestExecutionContext.");
        // The voice source reads from the same local repository as the execution context.
        final VoiceSource voiceSource = InstalledVoiceSource.create(_executionContext.getLocalRepository());
        return new ContentScanner(_context, _executionContext, voiceSource);
    }
}
