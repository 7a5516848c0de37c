package com.obsatro.belgradeapp;

import com.google.common.collect.ImmutableMap;
import com.obsatro.navcloud.connector.NavCloudConnectorService;
import com.obsatro.navkit.NavKit;
import com.obsatro.navkit.NavKitLifeline;
import com.obsatro.navui.audio.source.SourceManagerService;
import com.obsatro.navui.stockaudio.spp.SoundPromptPlayerService;
import com.obsatro.positioning.Service;
import com.obsatro.positioning.player.Player;

import java.util.Map;

/**
 * Services of the app, by name.
 */
public class BelgradeAppComponents {

    /**
     * Service classes
     */
    public static final Map<String, Class<?>> serviceClasses = ImmutableMap.<String, Class<?>>builder()
            .put("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService", SoundPromptPlayerService.class)
            .put("tomtom.navui.audio.source.ISourceManagerService", SourceManagerService.class)
            .put("com.obsatro.navkit.NavKitLifeline", NavKitLifeline.class)
            .put("com.obsatro.navkit.NavKit", NavKit.class)
            .put("com.obsatro.navcloud.connector.NavCloudConnectorService", NavCloudConnectorService.class)
            .put("com.obsatro.positioning.START", Service.class)
            .put("com.obsatro.positioning.player.START", Player.class)
            .put("com.obsatro.positioning.player.STOP", Player.class)
            .build();

}
