package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * View that shows information that is needed to identify the system used by the end user
 */
public interface NavAboutMobileView extends NavView<NavAboutMobileView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavAboutMobileView. For each
     * attribute, the return type is mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes { // NO_UCD
        /**
         * Title used as heading of the About View (for example: ABOUT THIS MOBILE APP).
         * 
         */
        HEADER_LABEL_TEXT(CharSequence.class),
        /**
         * Text for the application version label (for example: APPLICATION).
         */
        APP_VERSION_LABEL_TEXT(CharSequence.class),
        /**
         * Application version (for example: 8.5.10).
         */
        APP_VERSION_VALUE_TEXT(CharSequence.class),
        /**
         * Text for the map version label (for example: MAP DATA).
         */
        MAP_VERSION_LABEL_TEXT(CharSequence.class),
        /**
         * Map version (for example: 1138).
         */
        MAP_VERSION_VALUE_TEXT(CharSequence.class),
        /**
         * Text for the firmware version label (for example: FIRMWARE).
         */
        FIRMWARE_VERSION_LABEL_TEXT(CharSequence.class),
        /**
         * Firmware version.
         */
        FIRMWARE_VERSION_VALUE_TEXT(CharSequence.class),
        /**
         * Visibility of the firmware version label and value.
         */
        FIRMWARE_VERSION_VIEW_VISIBILITY(Visibility.class),
        /**
         * Click listener that shows firmware details to the user.
         */
        FIRMWARE_VERSION_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Text for the device identification label (for example: ID).
         */
        APP_ID_LABEL_TEXT(CharSequence.class),
        /**
         * The identification string for the current device or application.
         */
        APP_ID_VALUE_TEXT(CharSequence.class),
        /**
         * Click listener that shows device identification details to the user.
         */
        APP_ID_VALUE_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Text for the application environment label (for example: ENVIRONMENT).
         */
        APP_ENVIRONMENT_LABEL_TEXT(CharSequence.class),
        /**
         * Application environment (for example: QA2).
         */
        APP_ENVIRONMENT_VALUE_TEXT(CharSequence.class),
        /**
         * Changes the visibility of the Environment label and value, based on if there is one set or not.
         */
        APP_ENVIRONMENT_VIEW_VISIBILITY(Visibility.class),
        /**
         * Text for the copyright link (for example: the copyright notice).
         */
        COPYRIGHT_LINK_TEXT(CharSequence.class),
        /**
         * Click listener that open the copyright view.
         */
        COPYRIGHT_LINK_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Text for the licenses link (for example: OPEN SOURCE LICENSES).
         */
        LICENSES_LINK_TEXT(CharSequence.class),
        /**
         * Click listener that opens the licenses view.
         */
        LICENSES_LINK_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Changes the visibility of the Certifications link, based on if there are any certifications set or not.
         */
        CERTIFICATIONS_LINK_VIEW_VISIBILITY(Visibility.class),
        /**
         * Text for the certifications link (for example: CERTIFICATIONS).
         */
        CERTIFICATIONS_LINK_TEXT(CharSequence.class),
        /**
         * Click listener that opens the certifications view.
         */
        CERTIFICATIONS_LINK_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Text for the terms and conditions link (for example: Terms & conditions).
         */
        TERMS_AND_CONDITIONS_LINK_TEXT(CharSequence.class),
        /**
         * Click listener that opens the terms and conditions view.
         */
        TERMS_AND_CONDITIONS_LINK_CLICK_LISTENER(NavOnClickListener.class);

        /**
         * Java type expected for this attribute's value. Text entries use CharSequence, the
         * visibility flags use Visibility, and the click entries use NavOnClickListener. The
         * unqualified Visibility here resolves to the type in this package, not to
         * com.obsatro.navui.controlport.Visibility.
         */
        private final Class<?> valueType;

        /**
         * The class passed here must match the type named in the constant's javadoc, because
         * getType reports only this argument.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Reports the class a value for this attribute must have. When a constant is added, its
         * class is fixed in the constructor call above, not here.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

    }
}
