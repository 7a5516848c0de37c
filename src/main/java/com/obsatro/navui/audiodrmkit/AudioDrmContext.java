package com.obsatro.navui.audiodrmkit;

/**
 * drm object to support an audio drm
 *
 */
public interface AudioDrmContext {
    /**
     * Get interface to Drm level.
     *
     * @return  Drm object that we created
     */
    public Drm getDrm();
}
