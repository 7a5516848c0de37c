package com.obsatro.navui.rendererkit;

/**
 * Controls how often a map renderer draws: a frame rate cap for each mode the application is in.
 */
public interface MapRenderControl {

    /**
     * A part of the application that asks for its own frame rate; one mode of each domain is active.
     */
    enum Domain {
        MAP,
        PLANNING,
        SEARCHING,
        SCREEN,
        TRANSITION,
        BACKGROUND
    }

    /**
     * A state of the application that can have a frame rate cap.
     */
    enum Mode {
        MAP_AREA(Domain.MAP),
        MAP_GUIDANCE_2D(Domain.MAP),
        MAP_GUIDANCE_3D(Domain.MAP),
        MAP_OVERVIEW(Domain.MAP),
        MAP_NO_CAP(Domain.MAP),
        PLANNING_ACTIVE_GUIDANCE_2D(Domain.PLANNING),
        PLANNING_ACTIVE_GUIDANCE_3D(Domain.PLANNING),
        PLANNING_ACTIVE_OVERVIEW(Domain.PLANNING),
        PLANNING_NO_CAP(Domain.PLANNING),
        SEARCHING_ACTIVE_MAP(Domain.SEARCHING),
        SEARCHING_BACKGROUND(Domain.SEARCHING),
        SEARCHING_NO_CAP(Domain.SEARCHING),
        SCREEN_ASR(Domain.SCREEN),
        SCREEN_NO_CAP(Domain.SCREEN),
        TRANSITION_ON(Domain.TRANSITION),
        TRANSITION_NO_CAP(Domain.TRANSITION),
        BACKGROUND_ON(Domain.BACKGROUND),
        BACKGROUND_NO_CAP(Domain.BACKGROUND);

        private final Domain domain;

        Mode(final Domain domain) {
            this.domain = domain;
        }

        public Domain getDomain() {
            return domain;
        }
    }

    int getMapWidth();

    int getMapHeight();

    /**
     * Sets the highest frame rate of the mode, in frames per second.
     */
    void setFPSCap(int fpsCap, Mode mode);

    /**
     * Makes the mode the active one of its domain.
     */
    void activateMapFpsCapping(Mode mode);

    void setBackgroundRendering(boolean state);

    void enableMapRendererLogging(boolean enable);
}
