package com.obsatro.navui.sigappkit.controllers.search;

import android.os.Bundle;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.List;

/**
 * The master controller manages the stack of search controllers and gives them access to the
 * tasks they need.
 */
public interface MasterController extends SearchController.SearchModifierListener {

    /**
     * The types of controller that can be put on the stack of the master controller.
     */
    public enum ControllerType {
        /**
         * Controllers on the stack are named by these values rather than by instance, so every
         * push, pop-and-add and replace call takes one, and previousTopControllerType reports one.
         */
        FULL_SEARCH,
        CITY_SEARCH,
        LOCATION_MODIFIER_LIST,
        COUNTRY_MODIFIER_LIST,
        FULL_ADDRESS_ENTRY,
        MAP_VIEW,
        ADD_CROSSING,
        HIERARCHICAL_ADD_CROSSING,
        COORDINATE_ENTRY,
        HIERARCHICAL_COORDINATE_ENTRY,
        SUBCATEGORY_SEARCH,
        HIERARCHICAL_SEARCH,
        HIERARCHICAL_SEARCH_FULL_ADDRESS_ENTRY,
        HIERARCHICAL_SEARCH_POI
    }

    /**
     * Pops to the root controller and adds the specified controller.
     * 
     * @param newController The new controller to display after popping.
     * @param searchResult the search result to pass to the new controller
     */
    void popToRootAndAddController(ControllerType newController, SearchResult searchResult);

    /**
     * Pops to the root controller and adds the specified controller.
     * 
     * @param newController The new controller to display after popping.
     */
    void popToRootAndAddController(ControllerType newController);

    /**
     * Pushes a new controller on to the master controller stack with extras but no search result.
     * The listener is notified once the controller is pushed.
     */
    void pushNewController(ControllerType newController, Bundle controllerExtras, 
        OnNewControllerPushedListener onPushedListener);

    /**
     * Pushes a new controller on to the master controller stack.
     * 
     * @param newController the new controller to push.
     * @param onPushedListener The listener to be notified when the controller is pushed on the stack.
     */
    void pushNewController(ControllerType newController, OnNewControllerPushedListener onPushedListener);

    /**
     * Pushes a new controller on to the master controller stack.
     * 
     * @param newController the new controller to push.
     * @param searchResult the search result to use.
     * @param onPushedListener The listener to be notified when the controller is pushed on the stack.
     */
    void pushNewController(ControllerType newController, SearchResult searchResult, 
        OnNewControllerPushedListener onPushedListener);
    
    /**
     * Pushes a new controller on to the master controller stack.
     * 
     * @param newController the new controller to push.
     * @param searchResult the search result to use.
     * @param controllerExtras extra parameters to be used by the controller.
     * @param onPushedListener The listener to be notified when the controller is pushed on the stack.
     */
    public void pushNewController(ControllerType newController, SearchResult searchResult, Bundle controllerExtras, 
        OnNewControllerPushedListener onPushedListener);
    /**
     * Pops the current controller off the stack.
     */
    void popCurrentController();

    /**
     * Pops to the top of the stack and replaces the root controller.
     * 
     * @param newController The new root controller.
     */
    void popToTopAndReplaceRootController(ControllerType newController);

    /**
     * Pops to the root controller.
     */
    void popToRootController();

    /**
     * Replaces the top controller.
     * 
     * @param newController The controller to replace the top controller with.
     */
    void replaceTopController(ControllerType newController);

    /** Returns the index of the given controller in the stack. */
    public int getControllerIndexInStack(BaseSearchController controller);

    /** Called when the user changes the location modifier. */
    void onLocationModifierChangedByUser(LocationModifierType modifierType);

    /** Returns the search task. */
    LocationSearchTask getSearchTask();

    /** Returns the POI icon task. */
    PoiIconTask getPoiIconTask();

    /** Returns the search logging task. */
    SearchLoggingTask getSearchLoggingTask();

    /** Returns the current position task. */
    CurrentPositionTask getCurrentPositionTask();

    /** Returns the route guidance task. */
    RouteGuidanceTask getRouteGuidanceTask();

    /** Returns the list of drive options that are available. 
     * 
     * @return the list of drive options that are available.
     */
    List<AddressOptions$AddressOptionType> getDriveOptionList();

    /**
     * Sets whether the map display bounds are updated automatically.
     * 
     * @param enabled True to enable automatic updates, false to disable.
     */
    void setAutomaticMapDisplayBoundUpdates(boolean enabled);

    /** Get the previous top controller. */
    ControllerType previousTopControllerType();

    /**
     * Receives the type that was actually pushed, so one listener can be shared by pushes of
     * different controller types. Every pushNewController variant takes one.
     */
    public interface OnNewControllerPushedListener {
        /**
         * Called once the new controller has been pushed.
         * 
         * @param pushedControllerType the type of the new controller pushed.
         */
        void onNewControllerPushed(ControllerType pushedControllerType);
    }
}
