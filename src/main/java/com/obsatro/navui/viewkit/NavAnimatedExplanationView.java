package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

import java.util.List;

/**
 * The interface for the NavAnimatedExplanationView.
 * <p/>
 * Supported attributes were described at
 * {@link com.obsatro.navui.viewkit.NavAnimatedExplanationView.Attributes}.
 */
public interface NavAnimatedExplanationView extends NavView<NavAnimatedExplanationView.Attributes> {

    /**
     * The types of animations that can be used.
     */
    public enum ExplanationAnimation {
        /**
         * Lottie animation demonstration traffic sharing.
         */
        INFO_SHARING_TRAFFIC,
        /**
         * Lottie animation demonstration sharing my drive.
         */
        INFO_SHARING_MY_DRIVE,
        /**
         * Lottie animation demonstration speed cam sharing.
         */
        INFO_SHARING_SPEED_CAM,
        /**
         * Lottie animation demonstration improve map sharing
         */
        INFO_SHARING_IMPROVE_MAP,
        /**
         * Lottie animation demonstration improve app sharing
         */
        INFO_SHARING_IMPROVE_APP,
        /**
         * Animation telling users permission for phone state is needed.
         */
        PERMISSION_TELEPHONE,
        /**
         * Animation telling users permission for location is needed.
         */
        PERMISSION_LOCATION,
        /**
         * Animation telling users permission for storage is needed.
         */
        PERMISSION_STORAGE,
        /**
         * Animation telling users permission for contacts is needed.
         */
        PERMISSION_CONTACTS,
        /**
         * Animation telling users that drawing over other apps is now allowed and should be permitted in system
         * settings.
         */
        PERMISSION_DRAW_OVER_APPS
    };

    /**
     * The identifiers of the attributes that are applicable to objects of the type
     * NavAnimatedExplanationView.
     */
    enum Attributes implements Model$Attributes {

        /**
         * Informs whether the animation are currently running. <br/> Type: {@link java.lang.Boolean}.
         * <br/> <b>Note:</b>
         * <ul>
         * <li><em>True</em> means animation are shown to the user.</li>
         * <li><em>False</em> means animation are paused or stopped.</li>
         * </ul>
         */
        ANIMATION_RUNNING_STATE(Boolean.class),
        /**
         * The list of the animations that should be shown to the user in a sequence.<br/> Descendant
         * of: {@link java.util.Collection}<br/> <b>Parametrized type:</b>{@link ExplanationAnimation}
         */
        ANIMATION_LIST(List.class);

        /**
         * ANIMATION_LIST can only declare the raw List.class, because a Class object cannot carry
         * the element type. The elements are meant to be ExplanationAnimation values, and nothing
         * here enforces that.
         */
        private final Class<?> valueType;

        /**
         * Returns the class passed in the constructor: Boolean for the running state and List for
         * the animation sequence.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

        /**
         * The class passed here must match the type described in the constant's javadoc.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }
    };
}
