/*
 * Carries the parameters for opening a content selection screen: content type, display mode,
 * recommendation mode, and the position, locale and screen model a recommendation may use. Each
 * setter changes this same instance and returns it so calls can be chained, and a later call
 * overwrites the mode chosen by an earlier one.
 */
package com.obsatro.navui.mobileappkit.content.controller;

import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.Locale;

public class ScreenRequest {
    private Content.Type contentType;
    private ContentSelectionScreen$DisplayMode displayMode;
    private Wgs84Coordinate position;
    /**
     * Starts as AVAILABLE, and the withRecommendation overloads and problemWithRecommendation
     * change it, with the last call deciding the final mode.
     */
    private ContentSelectionScreen$Mode mode;
    private Locale locale;
    private Model<NavContentSelectionView.Attributes> screenModel;

    public ScreenRequest() {
        mode = ContentSelectionScreen$Mode.AVAILABLE;
    }

    /**
     * Stores the position and switches to RECOMMENDED. A null position instead falls back to
     * ONLY_AVAILABLE and keeps any position stored earlier. For example, withRecommendation(coord)
     * followed by withRecommendation((Locale) null) ends in ONLY_AVAILABLE with the coordinate
     * still stored.
     */
    public ScreenRequest withRecommendation(final Wgs84Coordinate position) {
        ScreenRequest result = this;
        if (position == null) {
            result = problemWithRecommendation();
        } else {
            this.position = position;
            mode = ContentSelectionScreen$Mode.RECOMMENDED;
        }
        return result;
    }

    /**
     * The locale counterpart of the position overload, with the same fallback to ONLY_AVAILABLE on
     * null.
     */
    public ScreenRequest withRecommendation(final Locale locale) {
        ScreenRequest result = this;
        if (locale == null) {
            result = problemWithRecommendation();
        } else {
            this.locale = locale;
            mode = ContentSelectionScreen$Mode.RECOMMENDED;
        }
        return result;
    }

    /**
     * Forces ONLY_AVAILABLE whatever mode was set before. The null branches of both overloads use
     * it to give up on recommending.
     */
    public ScreenRequest problemWithRecommendation() {
        mode = ContentSelectionScreen$Mode.ONLY_AVAILABLE;
        return this;
    }

    /**
     * Sets the mode directly, with no null check, and replaces whatever the other overloads chose.
     */
    public ScreenRequest withRecommendation(final ContentSelectionScreen$Mode mode) {
        this.mode = mode;
        return this;
    }

    public ScreenRequest withContentType(final Content.Type contentType) {
        this.contentType = contentType;
        return this;
    }

    public ScreenRequest withDisplayMode(final ContentSelectionScreen$DisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public ContentSelectionScreen$Mode getMode() {
        return mode;
    }

    public Content.Type getContentType() {
        return contentType;
    }

    public ContentSelectionScreen$DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Position, locale and screen model stay null until their setters run, so callers must allow
     * for null.
     */
    public Wgs84Coordinate getPosition() {
        return position;
    }

    public Locale getLocale() {
        return locale;
    }

    public Model<NavContentSelectionView.Attributes> getScreenModel() {
        return screenModel;
    }

    public ScreenRequest withScreenModel(final Model<NavContentSelectionView.Attributes> screenModel) {
        this.screenModel = screenModel;
        return this;
    }
}
