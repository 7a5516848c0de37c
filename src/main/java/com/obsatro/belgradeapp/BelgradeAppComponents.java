package com.obsatro.belgradeapp;

import com.google.a.c.cu;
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
    public static final Map<String, Class<?>> serviceClasses = cu.<String, Class<?>>f()
            .a("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService", SoundPromptPlayerService.class)
            .a("tomtom.navui.audio.source.ISourceManagerService", SourceManagerService.class)
            .a("com.obsatro.navkit.NavKitLifeline", NavKitLifeline.class)
            .a("com.obsatro.navkit.NavKit", NavKit.class)
            .a("com.obsatro.navcloud.connector.NavCloudConnectorService", NavCloudConnectorService.class)
            .a("com.obsatro.positioning.START", Service.class)
            .a("com.obsatro.positioning.player.START", Player.class)
            .a("com.obsatro.positioning.player.STOP", Player.class)
            .a();

}
