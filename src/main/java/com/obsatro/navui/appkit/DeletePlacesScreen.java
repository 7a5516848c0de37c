package com.obsatro.navui.appkit;

/**
 * Dialog screen used to request confirmation to delete one, several or all favourite places.
 */
public interface DeletePlacesScreen extends AppScreen {

}
