package com.obsatro.navui.sigappkit.controllers;

/**
 * The MapInteractionProperties contain all model-placeholders used by this controller. The ModelProviders that
 * extend this interface will get the appropriate models, which can then be used by the controller.
 */
public interface MapInteractionController$MapInteractionProperties {
    /**
     * Return placeholder for the JourneyItem model which defines the model keys used on tap. <br>
     * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
     * coordinates of the center of the current map view.
     */
    int getTapProperties();

    /**
     * Return placeholder for the JourneyItem model which defines the model keys used on long press.
     * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
     * coordinates of the center of the current map view.
     */
    int getLongPressProperties();

    /**
     * Return placeholder for the JourneyItem model which defines the model keys used on long press
     * released.
     * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
     * coordinates of the center of the current map view.
     */
    int getLongPressReleasedProperties();

    /**
     * Return placeholder for the JourneyItem model which defines the model keys used on doubletap.
     * Note that the PositionItem keys inside MapCtxPopupModel.KEY_CENTRE should be used to store the
     * coordinates of the center of the current map view.
     */
    int getDoubleTapProperties();
}
