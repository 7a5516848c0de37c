/*
 * Maps each scripted dialog to the script file name that is handed to the conversations controller
 * when an interaction starts.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

public enum ScriptUri {
    MAIN_MENU("mainMenu.js"),
    ALTERNATIVE_ROUTE("alternativeRoute.js"),
    DESTINATION_PREDICTION("destinationPrediction.js"),
    PROACTIVE_ASR("proactiveAsr.js"),
    ROUTE_SELECTION("routeSelectionFlow.js");

    ScriptUri(String uri) {
        this.uri = uri;
    }

    public final String getUri() {
        return uri;
    }

    private final String uri;
}
