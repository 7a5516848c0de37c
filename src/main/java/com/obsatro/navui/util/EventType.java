package com.obsatro.navui.util;

/**
 *  Event types that are sent throughout the application. Some event types are composed of
 *  dependent event types, see {@link #getDependentEventTypes()}.
 * 
 */
public enum EventType {
	/** Testing event */
	TEST_EVENT1, 
	/** Testing event */
	TEST_EVENT2, 
	/**
     * Indicates that the NavCloud Live Services Screen was visible.
	 */
	LIVESERVICESSCREEN_SHOWN, 
	/**
     * Indicates that the NavCloud backend rejected the log in attempt.
	 */
	AUTHENTICATION_REFUSED,
	/**
     * Indicates that the NavCloud backend accepted the log in attempt.
	 */
	AUTHENTICATION_SUCCESS,
	/**
     * Indicates that the NavCloud Live Services Screen was showing a message that Live Services are disabled.
	 */
	LIVE_SERVICES_DISABLED,
	/**
     * Indicates that the NavCloud Live Services Screen was showing a message that Live Services are enabled.
	 */
	LIVE_SERVICES_ENABLED,
	/**
     * Indicates that the NavCloud Services / Cloud Calculation Screen is shown.
	 */
	NAVCLOUDSCREEN_SHOWN,
	/**
     * Indicates that the NavCloud route is rejected.
	 */
	NAVCLOUD_ROUTE_REJECTED,
	/**
     * Indicates that the NavCloud route is accepted.
	 */
	NAVCLOUD_ROUTE_ACCEPTED,
	/**
     * Indicates that the NavCloud destination is outside current map.
	 */
	NAVCLOUD_DESTINATION_OUTSIDE_CURRENT_MAP,
	/**
     * Indicates that the NavCloud route is not possible.
	 */
	NAVCLOUD_ROUTE_NOT_POSSIBLE,
	/**
     * Indicates that the NavCloud route is proposed.
	 */
	NAVCLOUD_ROUTE_PROPOSED,
	/**
     * Indicates that the NavCloud route is cleared.
	 */
	NAVCLOUD_ROUTE_CLEARED,
	/**
     * Indicates that the NavCloud user is logged in.
	 */
	NAVCLOUD_LOGGED_IN,
	/**
     * Indicates that the NavCloud user is not logged in.
	 */
	NAVCLOUD_LOGGED_OUT,
	 /**
     * Indicates that the transition ended and the fragment is fully visible.
     */
    FRAGMENT_ANIMATION_COMPLETE,
     /**
     * Indicates that the vignette animation ended.
     */
    VIGNETTE_ANIMATION_COMPLETE,
	/**
     * Indicates that the main menu was fully loaded.
	 */
	MAINMENU_LOADED,
	/**
     * Indicates that the home screen was visible.
	 */
	HOMESCREEN_SHOWN,
	/**
     * Indicates that the home screen was no longer visible.
	 */
	HOMESCREEN_HIDDEN,
	/**
     * Indicates that the main menu is shown.
	 */
	MAINMENUSCREEN_SHOWN(MAINMENU_LOADED, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the main menu is hidden.
	 */
	MAINMENUSCREEN_HIDDEN,
	/**
     * Indicates that the Search screen is shown.
	 */
	SEARCHSCREEN_SHOWN,
	/**
     * Indicates that the Online Search screen is shown.
	 */
	ONLINE_SEARCHSCREEN_SHOWN,
	/**
     * Indicated that the Sub category search has started.
	 */
	SUBCATEGORY_SEARCHSCREEN_SHOWN,
	/**
     * Indicates that the Search screen is hidden.
	 */
	SEARCHSCREEN_HIDDEN,
	/**
     * Indicates that the My Places list is shown.
	 */
	MYPLACES_LIST_SHOWN,
	/**
     * Indicates that the My Places screen is shown.
	 */
	MYPLACESSCREEN_SHOWN(MYPLACES_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the My Routes list is shown.
	 */
	MYROUTES_LIST_SHOWN,
	/**
     * Indicates that the My Routes screen is shown.
	 */
	MYROUTESSCREEN_SHOWN(MYROUTES_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the Map list is shown.
	 */
	MAPLIST_SHOWN,
	/**
     * Indicates that the Map List screen is shown.
	 */
	MAPLISTSCREEN_SHOWN(MAPLIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that a notification about a map or voice update was shown.
	 */
	MAPNOTIFICATION_SHOWN,
	/**
     * Indicates that the Updates List is shown.
	 */
	MAPUPDATES_LIST_SHOWN,
	/**
     * Indicates that the MapUpdatesScreen is shown.
	 */
	MAPUPDATESSCREEN_SHOWN(MAPUPDATES_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the add maps screen is shown.
	 */
	ADDMAPSSCREEN_LIST_SHOWN,
	/**
     * Indicates that the add maps screen is shown.
	 */
	ADDMAPSSCREEN_SHOWN(ADDMAPSSCREEN_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the delete maps screen is shown.
	 */
	DELETEMAPSSCREEN_LIST_SHOWN,
	/**
     * Indicates that the delete maps screen is shown.
	 */
	DELETEMAPSSCREEN_SHOWN(DELETEMAPSSCREEN_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the MapUpdatesProgressScreen is shown.
	 */
    MAPUPDATES_PROGRESS_SHOWN,
    /**
     * Indicates that the MapUpdatesProgressScreen transition ended and it is fully visible.
     */
    MAPUPDATESPROGRESSSCREEN_SHOWN(MAPUPDATES_PROGRESS_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the NotifyMapStatusChangedScreen is shown.
     */
    NOTIFYMAPSTATUS_CHANGED_SHOWN,
    /**
     * Indicates that the NotifyMapStatusChangedScreen transition ended and it is fully visible.
     */
    NOTIFYMAPSTATUSCHANGEDSCREEN_SHOWN(NOTIFYMAPSTATUS_CHANGED_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the No Maps screen is shown.
	 */
    NO_MAPS_SHOWN,
    /**
     * Indicates that the No Maps has finished animation.
     */
    NOMAPSSCREEN_SHOWN(NO_MAPS_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the Map Install Confirmation is shown.
     */
    MAPINSTALLCONFIRMATION_SHOWN,
    /**
     * Indicates that the Map Install Confirmation screen has finished animation.
     */
    MAPINSTALLCONFIRMATIONSCREEN_SHOWN(MAPINSTALLCONFIRMATION_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the Maps Update Error popup is shown.
     */
    MAPUPDATE_ERROR_SHOWN,
	/**
     * Indicates that the settings screen is shown.
	 */
	SETTINGSSCREEN_SHOWN,
	/**
     * Indicates that the map was loaded and ready to be drawn.
	 */
	MAP_DRAWN,
	/**
     * Indicates that the screen was rotated from portrait to landscape or landscape to portrait.
	 */
	SCREEN_ROTATED,
	/**
     * Indicates that the onscreen keyboard is shown.
	 */
	KEYBOARD_SHOWN,
	/**
     * Indicates that the onscreen keyboard is hidden.
	 */
	KEYBOARD_HIDDEN,
	/**
     * Indicates that the location selection screen (such as home and work selection screen) is visible.
	 */
	LOCATION_SELECTIONSCREEN_SHOWN,
	/**
     * Indicates that the location preview screen is visible.
	 */
	LOCATION_PREVIEWSCREEN_SHOWN,
	/**
     * Indicates that the instruction preview screen is visible.
	 */
	INSTRUCTION_PREVIEWSCREEN_SHOWN,
	/**
     * Indicates that the Submenu list is shown.
	 */
	SUBMENU_LOADED,
	/**
     * Indicates that the SubMenuScreen is shown.
	 */
	SUBMENUSCREEN_SHOWN(SUBMENU_LOADED, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the Notification List is shown.
	 */
    NOTIFICATIONSCREEN_LOADED,
    /***
     * Indicates that Notification Screen is shown
     */
    NOTIFICATIONSCREEN_SHOWN(NOTIFICATIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
	/**
     * Indicates that the avoid road types screen is shown.
	 */
	AVOID_ROAD_TYPESCREEN_SHOWN,
    /**
     * Indicates that the store route type list is shown
	 */
    STOREROUTESCREEN_LOADED,
    /**
     * Indicates that the store route screen is shown
	 */
    STOREROUTESCREEN_SHOWN(STOREROUTESCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the store track screen list is shown
	 */
    STORETRACKSCREEN_LOADED,
    /**
     * Indicates that the store track screen is shown
	 */
    STORETRACKSCREEN_SHOWN(STORETRACKSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the store location screen list is shown
	 */
    STORELOCATIONSCREEN_LOADED,
    /**
     * Indicates that the store location screen is shown
	 */
    STORELOCATIONSCREEN_SHOWN(STORELOCATIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the waypoint reordering screen is loaded
     */
    WAYPOINT_REORDERINGSCREEN_LOADED,
    /**
     * Indicates that the waypoint reordering screen is shown
     */
    WAYPOINT_REORDERINGSCREEN_SHOWN(WAYPOINT_REORDERINGSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that All commands list is shown
     */
    ASR_ALL_COMMANDSSCREEN_LIST_SHOWN,
    /**
     * Indicates that All commands list screen is shown
     */
    ASR_ALL_COMMANDSSCREEN_SHOWN(ASR_ALL_COMMANDSSCREEN_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the send street name correction screen is shown.
     */
    SEND_STREET_NAME_CORRECTIONSCREEN_LOADED,
    /**
     * Indicates that the send street name correction screen transition ended and it is fully visible.
     */
    SEND_STREET_NAME_CORRECTIONSCREEN_SHOWN(SEND_STREET_NAME_CORRECTIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the speed limit correction screen is shown.
     */
    SPEEDLIMIT_CORRECTIONSCREEN_LOADED,
    /**
     * Indicates that the speed limit correction screen transition ended and it is fully visible.
     */
    SPEEDLIMIT_CORRECTIONSCREEN_SHOWN(SPEEDLIMIT_CORRECTIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the report road restriction screen is shown.
     */
    REPORT_ROAD_RESTRICTIONSCREEN_LOADED,
    /**
     * Indicates that the report road restriction screen transition ended and it is fully visible.
     */
    REPORT_ROAD_RESTRICTIONSCREEN_SHOWN(REPORT_ROAD_RESTRICTIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the report turn restriction screen is shown.
     */
    REPORT_TURN_RESTRICTIONSCREEN_LOADED,
    /**
     * Indicates that the report turn restriction screen transition ended and it is fully visible.
     */
    REPORT_TURN_RESTRICTIONSCREEN_SHOWN(REPORT_TURN_RESTRICTIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the confirmation screen of map error report is shown.
     */
    MAP_ERROR_REPORT_CONFIRMATIONSCREEN_LOADED,
    /**
     * Indicates that the confirmation screen of map error report transition ended and it is fully visible.
     */
    MAP_ERROR_REPORT_CONFIRMATIONSCREEN_SHOWN(MAP_ERROR_REPORT_CONFIRMATIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the find alternative route screen is shown.
     */
    FIND_ALTERNATIVESCREEN_LOADED,
    /**
     * Indicates that the find alternative route screen transition ended and it is fully visible.
     */
    FIND_ALTERNATIVESCREEN_SHOWN(FIND_ALTERNATIVESCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the avoid road block screen is shown.
     */
    AVOID_ROAD_BLOCKSCREEN_LOADED,
    /**
     * Indicates that the avoid road block screen transition ended and it is fully visible.
     */
    AVOID_ROAD_BLOCKSCREEN_SHOWN(AVOID_ROAD_BLOCKSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the change route type screen is shown
     */
    CHANGE_ROUTE_TYPESCREEN_LOADED,
    /**
     * Indicates that the change route type screen transition ended and it is fully visible.
     */
    CHANGE_ROUTE_TYPESCREEN_SHOWN(CHANGE_ROUTE_TYPESCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the Control Center's user interface is shown
     */
    CONTROL_CENTERSCREEN_LOADED,
    /**
     * Indicates that the Control Center's user interface transition ended and it is fully visible
     */
    CONTROL_CENTERSCREEN_SHOWN(CONTROL_CENTERSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the export progress screen is shown.
     */
    EXPORT_PROGRESSSCREEN_LOADED,
    /**
     * Indicates that the export progress screen transition ended and it is fully visible.
     */
    EXPORT_PROGRESSSCREEN_SHOWN(EXPORT_PROGRESSSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the failure dialog about export progress is shown.
     */
    EXPORT_PROGRESSSCREEN_FAILURE_DIALOG_SHOWN,
    /**
     * Indicates that the place installing screen is shown.
     */
    COMMUNITY_POI_INSTALLINGSCREEN_SHOWN,
    /**
     * Indicates that the installer place list screen is shown.
     */
    INSTALLPLACELISTSCREEN_SHOWN,
    /**
     * Indicates that the list instructions screen is shown.
     */
    LISTINSTRUCTIONSSCREEN_SHOWN,
    /**
     * Indicates that the instructions were successfully fetched and filled.
     */
    INSTRUCTIONS_FETCHED,
    /**
     * Indicates that the instructions list is scrolled to last element.
     */
    INSTRUCTIONS_SCROLLED_TO_LAST_ELEMENT,
    /**
     * Indicates that the Map Color Scheme have changed.
     */
    MAP_COLOR_SCHEME_CHANGED,
    /**
     * Indicates that the slider popup is shown.
     */
    SLIDER_POPUP_SHOWN,
    /**
     * Indicates that the slider popup is dismissed.
     */
    SLIDER_POPUP_DISMISSED,
    /**
     * Indicates that the route decision screen is show
     */
    ROUTE_DECISIONSCREEN_LOADED,
    /**
     * Indicates that the route decision screen transition ended and it is fully visible.
     */
    ROUTE_DECISIONSCREEN_SHOWN(ROUTE_DECISIONSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the update list is shown.
     */
    AUTOMATIC_UPDATE_LIST_SHOWN,
    /**
     * Indicates that the automatic update screen transition ended and it is fully visible.
     */
    AUTOMATIC_UPDATESCREEN_SHOWN(AUTOMATIC_UPDATE_LIST_SHOWN, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the corrput map region screen is shown
     */
    CORRUPT_MAP_REGIONSCREEN_SHOWN,
    /**
     * Indicates that a new community POI is available
     */
    NEW_COMMUNITY_POI_AVAILABLE,
    /**
     * Indicates that the community POI starts the processing of the downloaded file
     */
    COMMUNITY_POI_PROCESSING_STARTED,
    /**
     * Indicates that the vehicle type setting list is shown
     */
    VEHICLETYPELISTSCREEN_LOADED,
    /**
     * Indicates that the vehicle type setting list is hidden
     */
    VEHICLETYPELISTSCREEN_HIDDEN,
    /**
     * Indicates that the vehicle type setting screen is shown
     */
    VEHICLETYPELISTSCREEN_SHOWN(VEHICLETYPELISTSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the vehicle profile setting screen is shown
     */
    VEHICLEPROFILESCREEN_LOADED,
    /**
     * Indicates that the vehicle profile setting screen is hidden
     */
    VEHICLEPROFILESCREEN_HIDDEN,
    /**
     * Indicates that the vehicle profile setting screen is shown
     */
    VEHICLEPROFILESCREEN_SHOWN(VEHICLEPROFILESCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
    /**
     * Indicates that the HazMat setting screen is shown
     */
    HAZMATSCREEN_LOADED,
    /**
     * Indicates that the HazMat setting screen is hidden
     */
    HAZMATSCREEN_HIDDEN,
    /**
     * Indicates that the HazMat setting screen is shown
     */
    HAZMATSCREEN_SHOWN(HAZMATSCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
	/**
	 * Indicates that GPS mode is fixed.
	 */
    GPS_FIX,
    /**
     * Indicates that the navigation application is currently using a NMEA log to simulate location updates.
     */
    SIMULATED_POSITION,
    /**
     * Indicates that a vehicle's position is extrapolated.
     */
    DEAD_RECKONING,
    /**
     * Indicates that a position is unknown, i.e., neither of the DEAD_RECKONING, GPS_FIX or SIMULATED_POSITION states occurs.
     */
    NO_POSITION,
    /**
     * Indicates that a position has not been known for a while, i.e., dead reckoning to no position.
     */
    POSITION_LOST,
    /**
     * Indicates that a position is available, i.e., position changes from unknown to known.
     */
    POSITION_AVAILABLE,
	/**
	 * Indicates that a location has successfully been saved. 
	 */
	LOCATION_SAVED,
	/**
	 * Indicates that a location has been renamed. 
	 */
	LOCATION_RENAMED,
	/**
	 * Indicates that all locations have been retrieved from the database. 
	 */
	ALL_LOCATIONS_RETRIEVED,
	/**
	 * Indicates that a selected location has been deleted. 
	 */
	SELECTED_LOCATION_DELETED,
    /**
     * Indicates that the home location has been saved and stored in the settings. 
     */
    HOME_LOCATION_SAVED,
    /**
     * Indicates that the work location has been saved and stored in the settings. 
     */
    WORK_LOCATION_SAVED,
    /**
     * Indicates that an import resolve request has been started.
     */
    IMPORT_RESOLVE_REQUEST_STARTED,
    /**
     * Indicates that an import resolve request has completed.
     */
    IMPORT_RESOLVE_REQUEST_COMPLETED,
	/**
	 * Indicates that the HMI list widget has gained focus.
	 */
    LIST_WINDOW_FOCUS_GAINED,
    /**
     * Indicates that the HMI list widget has lost focus.
     */
    LIST_WINDOW_FOCUS_LOST,
	/**
	 * A route has been requested.
	 */
	ROUTE_PLANNING_STARTED,
	/**
	 * A route has been planned, but not yet activated.
	 */
	ROUTE_PLANNING_COMPLETE, 
	/**
	 * A Route Planning request has completed, but has failed.
	 */
	ROUTE_PLANNING_FAILED,
	/**
	 * A route is being replanned.
	 */
	ROUTE_REPLANNING_STARTED,
	/**
	 * A route has been replanned, but not yet activated.
	 */
	ROUTE_REPLANNING_COMPLETE,
	/**
	 * A route has been activated.
	 */
	ROUTE_ACTIVE,
	/**
	 * User activates route.
	 */
	ROUTE_ACTIVATION_REQUESTED,
	/**
	 * The vehicle has arrived at the route destination.
	 */
	ROUTE_ARRIVED_AT_DESTINATION,
	/**
	 * No route is currently active. 
	 */
	ROUTE_INACTIVE, 
	/**
     * This event indicates that the main route has been planned.
	 */
	ROUTE_PLANNED, 
	/**
	 * The previously planned route is destroyed.
	 */
	ROUTE_PLAN_DESTROYED,
	/**
	 * A route has been proposed.
	 */
	ROUTE_PROPOSED,
	/**
	 * An alternative route has been calculated.
	 */
	ROUTE_ALTERNATIVE_RECEIVED,
	 /**
	 * The alternative route is being invalidated.
	 */
	ROUTE_ALTERNATIVE_INVALIDATING,
	/**
	 * Indicates that the existing alternative route should not be used anymore.
	 */
	ROUTE_ALTERNATIVE_INVALIDATED,
	/**
	 * New decision point is added.
	 */
	DECISION_POINT_ADDED,
	/**
	 * A decision point has been deleted.
	 */
	DECISION_POINT_DELETED,
	/**
	 * The decision point monitor is activated.
	 */
	DECISION_POINT_MONITOR_ACTIVATED,
	/**
	 * The route status has changed to on route. 
	 */ 
	STARTED_DRIVING_ON_ROUTE,
	/**
	 * The route status has changed to off route.
	 */
	STOPPED_DRIVING_ON_ROUTE,
	/**
	 * None of the candidate departures allow creation of a route to the destination.
	 */
	NO_ROUTE_POSSIBLE, 
	/**
	 * Indicates that no possible alternative route was found.
	 */
	NO_ALTERNATIVE_POSSIBLE, 
	/**
	 * Decision points for the calculated route are available.
	 */
	ROUTE_DECISION_POINTS_AVAILABLE, 
	/**
	 * Indicates that the active and alternative routes were swapped.
	 */
	ACTIVE_AND_ALTERNATIVE_ROUTES_SWAPPED,
	/**
	 * Indicates that the no alternatives mode was enabled.
	 */
	NO_ALTERNATIVES_MODE_ENABLED,
	/**
	 * Indicates that no truck route could be planned.
	 */
	NO_TRUCK_ROUTE_POSSIBLE, 
	/**
     * Indicates that no bus route could be planned.
	 */
	NO_BUS_ROUTE_POSSIBLE, 
	/**
     * Indicates that the start of a Track was reached and the planned route is ready for starting navigation.
	 */
	TRACK_START_REACHED,
	/**
     * Indicates that a plan to the nearest point on the Track was requested.
	 */
	TRACK_PLAN_TO_NEAREST_POINT,
	/**
     * Indicates that a plan to the starting point of the Track was requested.
	 */
	TRACK_PLAN_TO_STARTING_POINT,
	/**
	 * The departure of a route has been set.
	 */
	ROUTE_SET_DEPARTURE,
    /**
     * Route planning of a thrilling route is in progress.
     */
    THRILLING_ROUTE_PLANNING_INPROGRESS,
    /**
	 * Route planning of a thrilling route has started.
	 */
	THRILLING_ROUTE_PLANNING_STARTED,
	/**
	 * A thrilling route has been planned.
	 */
	THRILLING_ROUTE_PLANNED,
	/**
	 * The destination icon on Find Thrilling Route Screen is shown
	 */
	FINDTHRILLINGROUTESCREEN_DESTINATION_ICON_SHOWN,
	/**
	 * The find thrilling route screen is loaded
	 */
	FINDTHRILLINGROUTESCREEN_LOADED,
	/**
	 * The find thrilling route screen transition animation completed
	 */
	FINDTHRILLINGROUTESCREEN_SHOWN(FINDTHRILLINGROUTESCREEN_LOADED, FRAGMENT_ANIMATION_COMPLETE),
	/**
	 * Indicates that the navigation application has disabled track learning.
	 */
	TRACK_LEARNING_DISABLED,
	/**
     * Indicates that the navigation application has enabled track learning.
	 */
	TRACK_LEARNING_ENABLED,
	/**
	 * Indicates that track recording is started.
	 */
	TRACK_RECORDING_STARTED,
	/**
	 * Indicates that track recording is stopped.
	 */
	TRACK_RECORDING_STOPPED,
	/**
	 * Indicates that track recording is not executed.
	 */
	TRACK_RECORDING_NOT_EXECUTED,
	/**
	 * Route import request is sent.
	 */
    ROUTE_IMPORT_REQUEST_SENT,
    /**
     * Route is imported.
     */
    ROUTE_IMPORTED,
	/**
     * The distance from the current location to the next instruction when the user is far away.
	 */
	FAR_AWAY_DISTANCE, 
	/**
     * The distance from the current location to the next instruction when the user is close to an Early Warning instruction.
	 */
	EARLY_WARNING_DISTANCE, 
	/**
     * The distance from the current location to the next instruction when positioning is not accurate.
	 */
	NON_ACCURATE_POSITIONING_DISTANCE, 
	/**
     * The distance from the current location to the next instruction when the user is close to a <u>lane guidance</u> or a
     * <u>junction view</u>.
	 */
	LANE_GUIDANCE_DISTANCE, 
	/**
     * Indicates that the NIP text override is enabled
	 */
    NIP_TEXT_OVERRIDE_ON,
    /**
     * Indicates that the NIP text override is disabled
     */
    NIP_TEXT_OVERRIDE_OFF,
	/**
     * Indicates that the first alternative route bar has been pinched open in NIP HMI.
	 */
	ALTERNATIVE_ROUTE_IN_ROUTEBAR, 
	/**
     * Indicates that the first traffic incident bar has been pinched open in NIP HMI.
	 */
	ZOOMED_IN_TRAFFIC_INCIDENT_IN_ROUTEBAR, 
	/**
     * Indicates that the time line bar has been pinched open in NIP HMI.
	 */
	TIMELINE_IN_ROUTEBAR, 
	/**
     * Indicates that the route progress bar has been pinched open in NIP HMI.
	 */
	ROUTE_PROGRESS_IN_ROUTEBAR, 
	/**
     * Indicates that the route preview bar has been pinched open in NIP HMI.
	 */
	ROUTE_PREVIEW_IN_ROUTEBAR, 
	/**
     * Indicates that the speed camera indicator bar has been pinched open in NIP HMI.
	 */
	SPEED_CAMERA_CONFIRMATION_IN_ROUTEBAR, 
	/**
     * Indicates that the first <u>zoomable decision point</u> in the route bar has been pinched open.
	 */
	ZOOMED_IN_DECISION_POINT_IN_ROUTEBAR, 
	/**
     * Indicates that the MyRoutes directives for route planning have been modified.
	 */
	MYROUTES_DIRECTIVES_UPDATED,
	/**
     * Indicates that the next instruction has changed.
     * The next instruction is the next instruction available on the active route after the current location.
	 */
	NEXT_INSTRUCTION_CHANGED, 
	/**
     * Indicates that the NIP has measured the <u>lane guidance</u> distance.
	 */
	LANE_GUIDANCE_MEASURED, 
	/**
     * Indicates that the lane guidance view is shown.
	 */
	LANE_GUIDANCE(LANE_GUIDANCE_MEASURED, LANE_GUIDANCE_DISTANCE),
	/**
	 * Navigation application has been exited.
	 */
	NAVAPP_EXITED,
	/**
	 * Map has been focused to nothing.
	 */
	MAP_FOCUSED_ON_NONE, 
	/**
	 * Map has been focused on the route.
	 */
	MAP_FOCUSED_ON_ROUTE,
	/**
	 * Map has been focused to current location.
	 */
	MAP_FOCUSED_ON_CURRENT_LOCATION,
	/**
	 * Map has been focused on the departure point.
	 */
	MAP_FOCUSED_ON_DEPARTURE_POINT, 
	/**
	 * Map has been focused on bounding box.
	 */
	MAP_FOCUSED_ON_BOUNDINGBOX, 
	/**
	 * Map has been rotated.
	 */
	MAP_ROTATED, 
	/**
	 * PAN_NONE.
	 */
	MAP_PAN_NONE, 
	/**
	 * Map has been panned.
	 */
	MAP_PANNED,
	/**
	 * Map has been panned up.
	 */
	MAP_PANNED_UP, 
	/**
	 * Map has been panned down.
	 */
	MAP_PANNED_DOWN, 
	/**
	 * Map has been panned left.
	 */
	MAP_PANNED_LEFT, 
	/**
	 * Map has been panned right.
	 */
	MAP_PANNED_RIGHT,
    /**
     * Map has been panning up started.
     */
    MAP_PANNING_UP_STARTED,
    /**
     * Map has been panning down started.
     */
    MAP_PANNING_DOWN_STARTED,
    /**
     * Map has been panning left started.
     */
    MAP_PANNING_LEFT_STARTED,
    /**
     * Map has been panning right started.
     */
    MAP_PANNING_RIGHT_STARTED,
	/**
	 * Continuous panning up started.
	 */
	CONTINUOUS_MAP_PANNING_UP_STARTED,
	/**
	 * Continuous panning down started.
	 */
	CONTINUOUS_MAP_PANNING_DOWN_STARTED,
	/**
	 * Continuous panning left started.
	 */
	CONTINUOUS_MAP_PANNING_LEFT_STARTED,
	/**
	 * Continuous panning right started.
	 */
	CONTINUOUS_MAP_PANNING_RIGHT_STARTED,
	/**
	 * Continuous panning ongoing.
	 */
	CONTINUOUS_MAP_PANNING_ONGOING,
	/**
	 * Continuous panning stopped.
	 */
	CONTINUOUS_MAP_PANNING_STOPPED,
	/**
	 * Map has been zoomed in.
	 */
	ZOOM_IN, 
	/**
	 * Map has been zoomed out.
	 */
	ZOOM_OUT,
	/**
	 * Map has been zoomed in by pinching.
	 */
	PINCH_IN,
	/**
	 * Map has been zoomed out by pinching.
	 */
	PINCH_OUT,
	/**
	 * Indicates that new traffic incidents have been received.
	 */
	TRAFFIC_INCIDENT,
	/**
	 * Indicates that traffic updates are available.
	 */
	TRAFFIC_AVAILABLE,
	/**
	 * Indicates that one of the received traffic incidents is on the active route.
	 */
	TRAFFIC_INCIDENT_ON_ACTIVE_ROUTE,
	/**
	 * Verbal interface opened the microphone.
	 */
	ASR_MIC_OPENED,
	/**
	 * Verbal interface closed the microphone.
	 */
	ASR_MIC_CLOSED,
	/**
	 * Verbal interface not available dialog start.
	 */
	ASR_CURRENTLY_UNAVAILABLE_DIALOG,
    /**
     * Verbal interface barge-in button was clicked by user.
     */
    ASR_BARGE_IN_CLICKED,
    /**
     * Verbal interface language change has completed.
     */
    ASR_LANGUAGE_CHANGE_COMPLETE,
	/**
	 * Verbal interface finished.
	 */
	ASR_FINISHED,
    /**
     * Wake up word recognition enabled.
     */
    WUW_STARTED,
    /**
     * Wake up word recognition stopped.
     */
    WUW_STOPPED,
    /**
     * Wake up word recognition complete.
     */
    WUW_COMPLETED,
    /**
     * Wake up word detected.
     */
    WUW_DETECTED,
	/**
     * ETA is spoken.
	 */
	TTS_ROUTE_ETA,
	/**
     * Traffic alert is spoken.
	 */
	TTS_TRAFFIC_ALERT, 
	/**
     * User muted the voice instructions
	 */
    VOICE_MUTE,
    /**
     * User unmuted the voice instructions
     */
    VOICE_UNMUTE,
	/**
     * User muted everything from the Navigation application using the soft mute button.
	 */
    VOLUME_MUTE,
    /**
     * User unmuted the volume for the Navigation application using the soft mute button.
     */
    VOLUME_UNMUTE,
    /**
     * Indicates that the custom panel is visible.
	 */
	CUSTOMPANEL_SHOWN,
	/**
     * <iphrase>You have arrived</iphrase> is spoken.
	 */
	SPOKEN_ARRIVE, 
	/**
     * <iphrase>You have arrived. Your destination is to the left.</iphrase> is spoken.
	 */
	SPOKEN_ARRIVE_LEFT, 
	/**
     * <iphrase>You have arrived. Your destination is to the right.</iphrase> is spoken.
	 */
	SPOKEN_ARRIVE_RIGHT, 
	/**
     * <iphrase>Depart</iphrase> is spoken. 
	 */
	SPOKEN_DEPART, 
	/**
     * <iphrase>Continue straight</iphrase> is spoken.
	 */
	SPOKEN_STRAIGHT, 
	/**
     * <iphrase>Keep right</iphrase> is spoken.
	 */
	SPOKEN_KEEP_RIGHT, 
	/**
     * <iphrase>Bear right</iphrase> is spoken.
	 */
	SPOKEN_BEAR_RIGHT, 
	/**
     * <iphrase>Turn right</iphrase> is spoken.
	 */
	SPOKEN_TURN_RIGHT, 
	/**
     * <iphrase>Turn sharp right</iphrase> is spoken.
	 */
	SPOKEN_SHARP_RIGHT, 
	/**
     * <iphrase>Keep left</iphrase> is spoken.
	 */
	SPOKEN_KEEP_LEFT, 
	/**
     * <iphrase>Bear left</iphrase> is spoken.
	 */
	SPOKEN_BEAR_LEFT, 
	/**
     * <iphrase>Turn left</iphrase> is spoken.
	 */
	SPOKEN_TURN_LEFT, 
	/**
     * <iphrase>Turn sharp left</iphrase> is spoken.
	 */
	SPOKEN_SHARP_LEFT, 
	/**
     * <iphrase>Make U-Turn</iphrase> is spoken.
	 */
	SPOKEN_MAKE_U_TURN, 
	/**
     * <iphrase>Enter the motorway</iphrase> is spoken.
	 */
	SPOKEN_ENTER_MOTORWAY, 
	/**
     * <iphrase>Enter the freeway</iphrase> is spoken.
	 */
	SPOKEN_ENTER_FREEWAY, 
	/**
     * <iphrase>Enter the highway</iphrase> is spoken.
	 */
	SPOKEN_ENTER_HIGHWAY, 
	/**
     * <iphrase>Take the exit</iphrase> is spoken.
	 */
	SPOKEN_TAKE_EXIT, 
	/**
     * <iphrase>Take the left exit</iphrase> is spoken.
	 */
	SPOKEN_MOTORWAY_EXIT_LEFT, 
	/**
     * <iphrase>Take the right exit</iphrase> is spoken.
	 */
	SPOKEN_MOTORWAY_EXIT_RIGHT, 
	/**
     * <iphrase>Take the ferry</iphrase> is spoken.
	 */
	SPOKEN_TAKE_FERRY, 
	/**
     * <iphrase>Ahead, keep right</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_KEEP_RIGHT, 
	/**
     * <iphrase>Ahead, turn right</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_RIGHT_TURN, 
	/**
     * <iphrase>Ahead, keep left</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_KEEP_LEFT, 
	/**
     * <iphrase>Ahead, turn left</iphrase> is spoken.
	 */    
	SPOKEN_AHEAD_LEFT_TURN, 
	/**
     * <iphrase>Ahead, make a U-turn</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_U_TURN, 
	/**
     * <iphrase>Ahead, take the exit</iphrase>  is spoken.
	 */
	SPOKEN_AHEAD_EXIT, 
	/**
     * <iphrase>Ahead, take the right exit</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_EXIT_RIGHT, 
	/**
     * <iphrase>Ahead, take the left exit</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_EXIT_LEFT, 
	/**
     * <iphrase>Ahead, take the ferry</iphrase> is spoken.
	 */
	SPOKEN_AHEAD_TAKE_FERRY, 
	/**
     * <iphrase>Take the nth right</iphrase> is spoken. <iphrase>nth</iphrase> is variable.
	 */
	SPOKEN_TAKE_NTH_RIGHT, 
	/**
     * <iphrase>Take the nth left</iphrase> is spoken. <iphrase>nth</iphrase> is variable.
	 */    
	SPOKEN_TAKE_NTH_LEFT, 
	/**
     * <iphrase>Enter the roundabout</iphrase> is spoken.
	 */
	SPOKEN_ROUNDABOUT_CROSS, 
	/**
     * <iphrase>Take the left exit of the roundabout</iphrase> is spoken.
	 */
	SPOKEN_ROUNDABOUT_LEFT, 
	/**
     * <iphrase>Take the right exit of the roundabout</iphrase> is spoken.
	 */
	SPOKEN_ROUNDABOUT_RIGHT, 
	/**
     * <iphrase>Enter the roundabout and leave at the entrence</iphrase> is spoken.
	 */
	SPOKEN_ROUNDABOUT_BACK, 
	/**
     * <iphrase>As soon as possible, make a U-Turn</iphrase> is spoken.
	 */	
	SPOKEN_TRY_MAKE_U_TURN,
	/**
     * <iphrase>Follow signposted <value>&lt;road-id&gt;</value> </iphrase> is spoken.
	 */
	SPOKEN_FOLLOW, 
	/**
     * <iphrase>Switch to the parallel road to <value>&lt;road-id&gt;</value></iphrase> is spoken.
	 */
	SPOKEN_SWITCH_PARALLEL_ROAD, 
	/**
     * <iphrase>Switch to the main road to <value>&lt;road-id&gt;</value></iphrase> is spoken.
     */
	SPOKEN_SWITCH_MAIN_ROAD, 
	/**
     * <iphrase>Enter the entrance <value>&lt;name&gt;</value></iphrase> is spoken.
	 */
	SPOKEN_ENTRANCE_RAMP, 
	/**
     * <iphrase>At the road end</iphrase> is spoken.
	 */
	SPOKEN_AT_ROAD_END, 
	/**
     * <iphrase>After <value>&lt;distance&gt;</value></iphrase> is spoken.
	 */
	SPOKEN_AFTER_DISTANCE, 
	/**
     * <iphrase>then</iphrase> is spoken.
	 */
	SPOKEN_THEN, 
	/**
     * Indicates that an address has been added during destination entry.
	 */
	TTS_DESTINATION_ADDRESS_ADDED,
	/**
     * Indicates that the voice selection screen is shown.
	 */
	VOICESELECTIONSCREEN_SHOWN,
	/**
     * Indicates that a voice is selected which is not available.
	 */ 
	VOICESELECTIONSCREEN_VOICE_UNAVAILABLE,
	/**
	 * Signals TTS service to speak canned introduction message.
	 */
	CANNED_VOICE_INTRODUCTION_MESSAGE,
	/**
     * Signals TTS service to speak introduction message (using TTS).
	 */
	TTS_VOICE_INTRODUCTION_MESSAGE,
	/**
     * Signals that voice introduction message has been finished.
	 */
	VOICE_INTRODUCTION_MESSAGE_FINISHED,
	/**
	 * Signals display canned volume notification.
	 */
	CANNED_VOLUME_NOTIFICATION,
    /**
     * Signals display tts volume notification.
     */
    TTS_VOLUME_NOTIFICATION,
    /**
     * Signals display alert volume notification.
     */
    ALERT_VOLUME_NOTIFICATION,
	/**
	 * Signals that display canned volume notification has been finished.
	 */
	VOLUME_NOTIFICATION_FINISHED,
	/**
     * Indicates that the voice which is set isn't suitable for TTS output.
	 */
	TTS_VOICE_UNSUPPORTED_DIALOG, 
	/**
     * Indicates that the voice which is set does not support miles.
	 */
	TTS_VOICE_MILES_YARDS_DIALOG,
	/**
     * Indicates that the voice instruction preferences screen have been shown
	 */
	VOICE_INSTRUCTION_PREFERENCESSCREEN_SHOWN,
	/**
	 * Indicates that the user has enabled the Early Warning feature.
	 */
	VOICE_INSTRUCTION_WITH_EARLY_WARNING,
	/**
	 * Indicates that the user has enabled the Signposts feature.
	 */
	VOICE_INSTRUCTION_WITH_SIGNPOSTS,
	/**
	 * Indicates that the user has enabled the road numbers feature.
	 */
	VOICE_INSTRUCTION_WITH_ROAD_NUMBERS,
	/**
	 * Indicates that the user has enabled the road names feature.
	 */
	VOICE_INSTRUCTION_WITH_STREET_NAMES,
	/**
	 * Indicates that the user has enabled the foreign road names feature.
	 */
	VOICE_INSTRUCTION_WITH_FOREIGN_STREET_NAMES,
	/**
	 * Indicates that the user selected to switch to 2D
	 */
	MAP_SWITCHED_TO_GUIDANCEVIEW_2D, 
	/**
	 * Indicates that the user selected to switch to 3D
	 */
	MAP_SWITCHED_TO_GUIDANCEVIEW_3D, 
	/**
     * The PageIndicator HMI widget has been shown/hidden and can be positioned correctly on screen
	 */
	PAGE_INDICATOR,
    /**
     * Indicates that the screen is displayed
     */
    SCREEN_DISPLAYED,
    /**
     * Indicates that search is complete
     */
    SEARCH_COMPLETE,
    /**
     * Indicates that user have entered wrong house number event.
     */
    UNMATCHED_HOUSE_NUMBER,
    /**
     * Indicates that the SONIP is shown.
     */
    SONIP_APPEARED,
    /**
     * Indicates that the SONIP is dismissed.
     */
    SONIP_DISAPPEARED,
    /**
     * The synthetic junction view is shown.
     */
    JV_SYNTHETIC_APPEARED,	
    /**
     * The realistic junction view is shown.
     */
    JV_REALISTIC_APPEARED,
    /**
     * The junction view is hidden.
     */
    JV_DISAPPEARED,
    /**
     * The split screen is shown.
     */
    ALG_SPLIT_SCREEN_APPEARED,
    /**
     * The split screen is hidden.
     */
    ALG_SPLIT_SCREEN_DISAPPEARED,
    /**
     * Indicates that the green panel is shown
     */
    GREEN_PANEL_APPEARED,
    /**
     * Indicates that the green panel is hidden
     */
    GREEN_PANEL_DISAPPEARED,
    /**
     * Indicates that the context menu popup is shown
     */
    MAP_CTX_POPUP_LOADED,
    /**
     * Indicates that the context menu popup is hidden
     */
    MAP_CTX_POPUP_CLOSED,
    /**
     * Notifies that the content of the context menu popup has changed
     */
    CONTEXT_MENU_LIST_CHANGED,
    /**
     * Indicates that the visible square buttons popup is shown
     */
    BUTTON_SELECTION_POPUP_SHOWN,
    /**
     * Indicates that the visible square buttons popup is dismissed
     */
    BUTTON_SELECTION_POPUP_DISMISSED,
    /**
     * Indicates that we show button bar overflow view
     */
    BUTTON_BAR_OVERFLOW_SHOWN,
    /**
     * Indicates that we hide button bar overflow view
     */
    BUTTON_BAR_OVERFLOW_HIDDEN,
    /**
     * Notifies that the icon selection popup has fully loaded.
     */
    ICON_SELECTION_POPUP_LOADED,
    /**
     * Notifies that the icon selection popup has fully dismissed.
     */
    ICON_SELECTION_POPUP_CLOSED,
    /**
     * Indicates that the icon selection popup is shown in full mode
     */
    ICON_SELECTION_POPUP_FULLMODE_SHOWN,
    /**
     * Indicates that the icon selection popup in full mode is hidden
     */
    ICON_SELECTION_POPUP_FULLMODE_HIDDEN,
    /**
     * Indicates that the icon selection popup is shown in compact mode
     */
    ICON_SELECTION_POPUP_COMPACTMODE_SHOWN,
    /**
     * Indicates that the icon selection popup in compact mode is hidden
     */
    ICON_SELECTION_POPUP_COMPACTMODE_HIDDEN,
    /**
     * Indicates that an {@link #ICON_SELECTION_POPUP_FULLMODE_SHOWN} was detected.
     */
    ICON_SELECTION_POPUP_FULLMODE_ONSCREEN(ICON_SELECTION_POPUP_LOADED, ICON_SELECTION_POPUP_FULLMODE_SHOWN),
    /**
     * Indicates that an {@link #ICON_SELECTION_POPUP_FULLMODE_SHOWN} has been hidden.
     */
    ICON_SELECTION_POPUP_FULLMODE_DISMISSED(ICON_SELECTION_POPUP_CLOSED, ICON_SELECTION_POPUP_FULLMODE_HIDDEN),
    /**
     * Indicates that an {@link #ICON_SELECTION_POPUP_COMPACTMODE_SHOWN} was detected.
     */
    ICON_SELECTION_POPUP_COMPACTMODE_ONSCREEN(ICON_SELECTION_POPUP_LOADED, ICON_SELECTION_POPUP_COMPACTMODE_SHOWN),
    /**
     * Indicates that an {@link #ICON_SELECTION_POPUP_COMPACTMODE_SHOWN} has been hidden.
     */
    ICON_SELECTION_POPUP_COMPACTMODE_DISMISSED(ICON_SELECTION_POPUP_CLOSED, ICON_SELECTION_POPUP_COMPACTMODE_HIDDEN),
    /**
     * Notifies that selection part of selected edge is 2D and blocked
     */
    SELECTION_DIRECTION_BLOCKED_2D,
    /**
     * Notifies that selection part of selected edge is 2D and one way back
     */
    SELECTION_DIRECTION_ONE_WAY_BACK_2D,
    /**
     * Notifies that selection part of selected edge is 2D and one way to
     */
    SELECTION_DIRECTION_ONE_WAY_TO_2D,
    /**
     * Notifies that selection part of selected edge is 2D and two way
     */
    SELECTION_DIRECTION_TWO_WAY_2D,
    /**
     * Notifies that the turn is never restricted
     */
    TURN_RESTRICTION_NEVER,
    /**
     * Notifies that the turn is allowed
     */
    TURN_RESTRICTION_ALLOWED,
    /**
     * Notifies that the turn is not allowed
     */
    TURN_RESTRICTION_NOT_ALLOWED,
    /**
     * Indicates that the home screen transited to overview.
     */
    HOMESCREEN_MAP_SWITCH_TO_OVERVIEW,
    /**
     * Indicates that the home screen transited to guidance.
     */
    HOMESCREEN_MAP_SWITCH_TO_GUIDANCE,
    /**
     * Indicates that commuter home screen switched to overview.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_OVERVIEW,
    /**
     * Indicates that commuter home screen switched to snapping mode.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_SNAPPING,
    /**
     * Indicates that commuter home screen switched to decision mode.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_DECISION,
    /**
     * Indicates that commuter home screen switched to follow mode.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_FOLLOW,
    /**
     * Indicates that commuter home screen switched to overview mode in 3D.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_OVERVIEW_3D,
    /**
     * Indicates that commuter home screen switched to decision mode in 3D.
     */
    COMMUTER_HOMESCREEN_SWITCH_TO_DECISION_3D,
    /**
     * Indicates that the destination prediction request has completed and received a
     * response.
     */
    DESTINATION_PREDICTION_COMPLETED,        
    /**
     * Indicates that the destination prediction request has been sent.
     */
    DESTINATION_PREDICTION_REQUESTED,     
    /**
     * Indicates that the destination prediction has been checked.
     */
    DESTINATION_PREDICTION_CHECKED,
    /**
     * Indicates that the suggested destination has been shown in the route bar.
     */
    DESTINATION_PREDICTION_IN_ROUTEBAR,
    /**
     * Indicates that the commuter no GPS toast has been shown
     */
    COMMUTER_NO_GPS_TOAST,
    /**
     * Indicates that the registration status request is sent to the backend
     */
    REGISTRATION_STATUS_REQUEST_SENT,
    /**
     * Indicates that the registration number request is sent to the backend
     */
    REGISTRATION_NUMBER_REQUEST_SENT,
    /**
     * The map has been loaded.
     */
    MAP_LOADED,
    /**
     * The map is going to be loaded.
     */
    MAP_LOADING,
    /**
     * Up ahead ETA label is shown.
     */
    UP_AHEAD_ETA_LABEL_SHOWN,
    /**
     * Up ahead ETA delta label is shown.
     */
    UP_AHEAD_ETA_DELTA_LABEL_SHOWN,
    /**
     * Delta label has been changed.
     */
    DELTA_LABEL_CHANGED,
    /**
     * There is an error with delta value.
     */
    DELTA_VALUE_WRONG,
    /**
     * Notifies that the route status last line label is shown
     */
    STATUS_LABEL_SHOWN,
    /**
     * Notifies that the route status last line label is hidden
     */
    STATUS_LABEL_HIDDEN,
    /**
     * Indicates that the route status last line label state is calculating.
     */
    STATUS_LABEL_STATE_CALCULATING,
    /**
     * Indicates that the route status last line label state is showing ETA.
     */
    STATUS_LABEL_STATE_SHOW_ETA,
    /**
     * Indicates that the route status last line label state is showing GPS status.
     */
    STATUS_LABEL_STATE_SHOW_GPS_STATUS,
    /**
     * Indicates that the route status last line label state is importing the routes.
     */
    STATUS_LABEL_STATE_SHOW_IMPORTING_ROUTES,
    /**
     * Notifies that the ETA icon is shown
     */
    ETA_ICON_SHOWN,
    /**
     * Notifies that the ETA icon is hidden
     */
    ETA_ICON_HIDDEN,
    /**
     * Notifies that the alternative route color has changed
     */
    ALTERNATIVE_ROUTE_COLOR_CHANGED,
    /**
     * Notifies that demo mode is started
     */
    START_ROUTE_DEMO,
    /**
     * Notifies that demo mode is continued
     */
    CONTINUE_ROUTE_DEMO,
    /**
     * Notifies that demo mode is restarted
     */
    RESTART_ROUTE_DEMO,
    /**
     * Notifies that demo mode is stopped
     */
    STOP_ROUTE_DEMO,
    /**
     * Indicates that the night mode is enabled
     */
    NIGHT_MODE,
    /**
     * Indicates that the night mode is disabled
     */
    DAY_MODE,
    /**
     * Indicates that the my places are on delete mode
     */
    MY_PLACES_DELETE_MODE,
    /**
     * Indicates that the safety area has started
     */
    SAFETY_AREA_START,
    /**
     * Indicates that the safety area has ended
     */
    SAFETY_AREA_END,
    /**
     * Indicates that the report speed camera button has been pressed
     */
    REPORT_SPEED_CAMERA,
    /**
     * Indicates that the report speed camera notification toast timer has finished.
     */
    REPORT_SPEED_CAMERA_NOTIFICATION_TOAST_TIMER_FINISHED,
    /**
     * Indicates that the report speed camera notification toast has
     * been cancelled.
     */
    REPORTING_SPEED_CAMERA_NOTIFICATION_TOAST_CANCELLED,
    /**
     * Indicates that My routes could not be saved correctly
     */
    MY_ROUTES_SAVE_FAILED_NOTIFICATION,
    /**
     * Indicates that find alternative route planning is completed
     */
    FIND_ALTERNATIVE_PLANNING_COMPLETE,
    /**
     * Indicates that find alternative route buttons are hidden
     */
    FIND_ALTERNATIVE_BUTTONS_HIDDEN,
    /**
     * Indicates that find alternative route toggle button is clicked
     */
    FIND_ALTERNATIVE_TOGGLE,
    /**
     * Indicates that route decision toggle button is clicked
     */
    ROUTE_DECISION_TOGGLE,
    /**
     * Indicates that avoid road block planning is completed
     */
    AVOID_ROAD_BLOCK_PLANNING_COMPLETE,
    /**
     * Indicates that the primary avoid road block button is shown
     */
    AVOID_ROAD_BLOCK_BUTTON_PRIMARY_SHOWN,
    /**
     * Indicates that the first alternative avoid road block button is
     * is shown.
     */
    AVOID_ROAD_BLOCK_BUTTON_ALTERNATIVE_ONE_SHOWN,
    /**
     * Indicates that the second alternative avoid road block button
     * is shown.
     */
    AVOID_ROAD_BLOCK_BUTTON_ALTERNATIVE_TWO_SHOWN,
    /**
     * Indicates that avoid road block buttons are hidden
     */
    AVOID_ROAD_BLOCK_BUTTONS_HIDDEN,
    /**
     * Indicates that an audio alert for fixed speed camera will be played
     */
    AUDIO_ALERT_FIXED_CAMERA,
    /**
     * Indicates that an audio alert for mobile speed camera will be played
     */
    AUDIO_ALERT_MOBILE_CAMERA,
    /**
     * Indicates that an audio alert for mobile speed camera hotspot will be played
     */
    AUDIO_ALERT_MOBILE_CAMERA_HOTSPOT,
    /**
     * Indicates that an audio alert for average speed zone will be played
     */
    AUDIO_ALERT_AVERAGE_SPEED_ZONE,
    /**
     * Indicates that an audio alert for speed enforcement zone will be played
     */
    AUDIO_ALERT_SPEED_ENFORCEMENT_ZONE,
    /**
     * Indicates that an audio alert for red light camera will be played
     */
    AUDIO_ALERT_RED_LIGHT_CAMERA,
    /**
     * Indicates that an audio alert for traffic restriction camera will be played
     */
    AUDIO_ALERT_TRAFFIC_RESTRICTION_CAMERA,
    /**
     * Indicates that an audio alert for fixed danger zone will be played
     */
    AUDIO_ALERT_FIXED_DANGER_ZONE,
    /**
     * Indicates that an audio alert for fixed certified zone will be played
     */
    AUDIO_ALERT_FIXED_CERTIFIED_ZONE,
    /**
     * Indicates that an audio alert for mobile risk zone will be played
     */
    AUDIO_ALERT_MOBILE_RISK_ZONE,
    /**
     * Indicates that an audio alert for accident blackspot will be played
     */
    AUDIO_ALERT_ACCIDENT_BLACKSPOT,
    /**
     * Indicates that an audio alert for traffic jam will be played
     */
    AUDIO_ALERT_TRAFFIC_JAM,
    /**
     * Indicates that an audio alert for fixed speed camera speeding will be played
     */
    AUDIO_ALERT_FIXED_CAMERA_SPEEDING,
    /**
     * Indicates that an audio alert for mobile speed camera speeding will be played
     */
    AUDIO_ALERT_MOBILE_CAMERA_SPEEDING,
    /**
     * Indicates that an audio alert for mobile speed camera hotspot speeding will be played
     */
    AUDIO_ALERT_MOBILE_CAMERA_HOTSPOT_SPEEDING,
    /**
     * Indicates that an audio alert for average speed zone speeding will be played
     */
    AUDIO_ALERT_AVERAGE_SPEED_ZONE_SPEEDING,
    /**
     * Indicates that an audio alert for speed enforcement zone speeding will be played
     */
    AUDIO_ALERT_SPEED_ENFORCEMENT_ZONE_SPEEDING,
    /**
     * Indicates that an audio alert for red light camera speeding will be played
     */
    AUDIO_ALERT_RED_LIGHT_CAMERA_SPEEDING,
    /**
     * Indicates that an audio alert for traffic restriction camera speeding will be played
     */
    AUDIO_ALERT_TRAFFIC_RESTRICTION_CAMERA_SPEEDING,
    /**
     * Indicates that an audio alert for fixed danger zone speeding will be played
     */
    AUDIO_ALERT_FIXED_DANGER_ZONE_SPEEDING,
    /**
     * Indicates that an audio alert for fixed certified zone speeding will be played
     */
    AUDIO_ALERT_FIXED_CERTIFIED_ZONE_SPEEDING,
    /**
     * Indicates that an audio alert for mobile risk zone speeding will be played
     */
    AUDIO_ALERT_MOBILE_RISK_ZONE_SPEEDING,
    /**
     * Indicates that an audio alert for accident blackspot speeding will be played
     */
    AUDIO_ALERT_ACCIDENT_BLACKSPOT_SPEEDING,
    /**
     * Indicates that an audio alert for traffic jam speeding will be played
     */
    AUDIO_ALERT_TRAFFIC_JAM_SPEEDING,
    /**
     * Indicates that an audio alert for decision point will be played
     */
    AUDIO_ALERT_DECISION_POINT,
    /**
     * Indicates that an audio click was heard.
     */
    AUDIO_CLICK,
    /**
     * The popup started to show nudge animation
     */
    POPUP_NUDGE_STARTED,
    /**
     * The popup nudge animation has finished
     */
    POPUP_NUDGE_FINISHED,
    /**
     * Indicates that a location has successfully been marked.
     */
    LOCATION_MARKING_SUCCEEDED,
    /**
     * Indicates that location marking has failed.
     */
    LOCATION_MARKING_FAILED,
    /**
     * Indicates that a marked location has been deleted.
     */
    MARKED_LOCATION_DELETED,
    /**
     * Indicates that a map correction report has been made successfully.
     */
    MAP_CORRECTION_REPORT_SUCCESS,
    /**
     * Indicates that the timeline widget has been scrolled to the last element.
     */
    TIMELINE_SCROLLED_TO_LAST_ELEMENT,
    /**
     * Indicates that the timeline widget has been scrolled to the first element.
     */
    TIMELINE_SCROLLED_TO_FIRST_ELEMENT,
    /**
     * Indicates that the timeline widget has been scrolled up to previous element.
     */
    TIMELINE_SCROLLED_UP,
    /**
     * Indicates that the timeline widget has been scrolled down to next element.
     */
    TIMELINE_SCROLLED_DOWN,
    /**
     * Indicates that the zoom value has become max.
     */
    ZOOM_LEVEL_MAX,
    /**
     * Indicates that the zoom value has become high.
     */
    ZOOM_LEVEL_HIGH,
    /**
     * Indicates that the zoom value has become medium.
     */
    ZOOM_LEVEL_MEDIUM,
    /**
     * Indicates that the zoom value has become default.
     */
    ZOOM_LEVEL_DEFAULT,
    /**
     * Indicates that the lightbox has opened and is visible for user.
     */
    LIGHTBOX_OPENED,
    /**
     * Indicates that the lightbox has closed and is no longer visible for user.
     */
    LIGHTBOX_CLOSED,
    /**
     * Indicates that the lightbox has scrolled content.
     */
    LIGHTBOX_SCROLLED,
    /**
     * Indicates that the ui theme has been changed.
     */
    UI_THEME_CHANGED,
    /**
     * Indicates that the map colors have been sent to Taskkit.
     */
    MAP_COLORS_SENT_TO_TASKKIT,
    /**
     * Indicates that the map theme color has been overridden.
     */
    MAP_THEME_OVERRIDDEN,
    /**
     * Indicates that the locked mode is chosen to be activated
     */
    LOCKED_MODE,
    /**
     * Indicates that the unlocked mode is chosen to be activated
     */
    UNLOCKED_MODE,
    /**
     * Indicates that the safe drive mode is chosen to be activated
     */
    SAFE_DRIVE_MODE,
    /**
     * Indicates that the park mode is chosen to be activated
     */
    PARK_MODE,
    /**
     * Indicates that a search has been logged
     */
    SEARCH_LOGGED,
    /**
     * Indicates that Map Updates Reload Confirmation Screen Timer Started
     */
    MAP_UPDATES_RELOAD_CONFIRMATION_SCREEN_TIMER_STARTED,
    /**
     * Indicates that map updates reload confirmation screen timer is finished
     */
    MAP_UPDATES_RELOAD_CONFIRMATION_SCREEN_TIMER_FINISHED,
    /**
     * Indicates that map updates install is in progress
     */
    MAP_UPDATES_INSTALL_PROGRESS,
    /**
     * Indicates that map updates install is complete
     */
    MAP_UPDATES_INSTALL_COMPLETE,
    /**
     * Indicates that map updates uninstall is in progress
     */
    MAP_UPDATES_UNINSTALL_PROGRESS,
    /**
     * Indicates that map updates uninstall is complete
     */
    MAP_UPDATES_UNINSTALL_COMPLETE,
    /**
     * Indicates that the map updates item cancel button is enabled
     */
    MAP_UPDATES_LIST_ITEM_CANCEL_BUTTON_ENABLED,
    /**
     * Indicates that the map updates item install button is enabled
     */
    MAP_UPDATES_LIST_ITEM_INSTALL_BUTTON_ENABLED,
    /**
     * Indicates that a new map region download has started
     */
    NEW_MAP_REGION_DOWNLOAD_STARTED,
    /**
     * Indicates that installed maps have been retrieved
     */
    INSTALLED_MAPS_RETRIEVED,
    /**
     * Indicates that the map updates automatically downloaded toast is shown
     */
    MAP_UPDATES_AUTOMATICALLY_DOWNLOADED_TOAST,
    /**
     * Indicates that available Map Updates notification indicator is shown
     */
    MAP_UPDATES_AVAILABLE_NOTIFICATION,
    /**
     * Indicates that a map update is cancelled
     */
    MAP_UPDATES_CANCEL_MAP_UPDATE,
    /**
     * Indicates that map terrain information is shown
     */
    MAP_TERRAIN_INFORMATION_SHOWN,
    /**
     * Indicates that a route tube has been created with driving directions
     */
    ROUTE_TUBE_WITH_DRIVING_DIRECTIONS,
    /**
     * Indicates that a route tube has been created without driving directions
     */
    ROUTE_TUBE_WITHOUT_DRIVING_DIRECTIONS,
    /**
     * Indicates that an menu item's rendering position was fixed while the menu is moving
     */
    ITEM_STAYS_STILL_WHILE_MENU_MOVES,
    /**
     * Indicates that a route object notification is shown
     */
    ROUTE_OBJECT_NOTIFICATION_SHOWN,
    /**
     * Indicates that a route object notification has timed out
     */
    ROUTE_OBJECT_NOTIFICATION_TIMEOUT,
    /**
     * Indicates that a route object notification has been cancelled
     */
    ROUTE_OBJECT_NOTIFICATION_CANCELLED,
    /**
     * Indicates that a route object notification has ended
     */
    ROUTE_OBJECT_NOTIFICATION_ENDED,
    /**
     * Indicates that a locale setting change has been handled.
     */
    LOCALE_SETTING_CHANGED,
    /**
      * Indicates the glove friendly toggle state has changed
      */
    ZOOMVIEW_GLOVEFRIENDLY_TOGGLE_STATE, 
    /**
      * Indicates the glove friendly zoom state has changed
      */
    ZOOMVIEW_GLOVEFRIENDLY_ZOOM_STATE,
    /**
     * Indicates that the map chrome back button is hidden
     */
    MAP_CHROME_BACK_BUTTON_HIDDEN,
    /**
     * Indicates that a ZoomBasedOnRoadType camera operator has been activated on the route,
     * in top-down mode (2D).
     */
    MICHI_TOP_DOWN_FOLLOW_ROUTE_ZOOM_BASED_ON_ROAD_TYPE_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a ZoomBasedOnRoadType camera operator has been activated on the route,
     * in tilted mode (3D).
     */
    MICHI_TILTED_FOLLOW_ROUTE_ZOOM_BASED_ON_ROAD_TYPE_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a ZoomToNextInstruction camera operator has been activated on the route,
     * in top-down mode (2D).
     */
    MICHI_TOP_DOWN_FOLLOW_ROUTE_ZOOM_TO_NEXT_INSTRUCTION_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a ZoomToNextInstruction camera operator has been activated on the route,
     * in tilted mode (3D).
     */
    MICHI_TILTED_FOLLOW_ROUTE_ZOOM_TO_NEXT_INSTRUCTION_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a FollowRoute camera operator has been activated.
     */
    MICHI_FOLLOW_ROUTE_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a RemainingRoute camera operator has been activated.
     */
    MICHI_REMAINING_ROUTE_CAMERA_OPERATOR_ACTIVATED,
    /**
     * Indicates that a language for michi map has changed.
     */
    MICHI_LANGUAGE_CHANGED,
    /**
     * This semicolon ends the constant list, and the trailing comma before it is legal Java.
     * Constants that take dependents may only name constants declared above them. Naming a
     * constant declared further down, or the constant itself, is an illegal forward reference and
     * will not compile. For example, a new screen event that depends on
     * FRAGMENT_ANIMATION_COMPLETE must be declared below FRAGMENT_ANIMATION_COMPLETE. Declaration
     * order also fixes ordinal(), the order of values() and the natural ordering used by compareTo
     * and EnumSet iteration. Inserting a constant in the middle therefore shifts the ordinal of
     * every constant after it, while appending just above this line leaves existing ordinals
     * unchanged.
     */
    ;

    /**
     * This field is null for a plain event type. For a composite, it holds the event types named
     * in its declaration, in declaration order. The reference is final but the array is not, which
     * is why it is never handed out directly and the getter returns a clone. Nothing outside this
     * enum can reach the array, so the contents fixed when the enum class is initialised stay
     * fixed.
     */
    private final EventType[] dependentEventTypes;

    /**
     * Constants declared without parentheses use this constructor. Enum constructors are
     * implicitly private, so the modifier only restates the language rule.
     */
    private EventType() {
        // Null, not an empty array, marks "no dependents", and getDependentEventTypes() passes it
        // through unchanged. Switching to an empty array would change what callers receive for
        // every plain event type.
        dependentEventTypes = null;
    }

    /**
     * This constructor serves every constant written with arguments. Each argument list becomes a
     * fresh array created at that constant's declaration, so no two constants share an array.
     * Order and duplicates are kept exactly as written. MAINMENUSCREEN_SHOWN(MAINMENU_LOADED,
     * FRAGMENT_ANIMATION_COMPLETE) stores a two-element array with MAINMENU_LOADED at index 0 and
     * FRAGMENT_ANIMATION_COMPLETE at index 1. Writing the same constant twice, as in X(A, A),
     * stores both copies. A constant written with empty parentheses, X(), does not reach this
     * constructor: overload resolution prefers the no-argument constructor over a varargs match,
     * so X() gets null rather than an empty array. Every composite in the list names exactly two
     * dependents, but nothing here enforces that count.
     */
    private EventType(EventType... dependentEventTypes) {
        // The varargs array is stored without copying. This is sound only because enum
        // constructors can be called solely from the constant declarations above. No outside code
        // holds a reference to the array that could later change it.
        this.dependentEventTypes = dependentEventTypes;
    }

    /**
     * Returns a copy of the event types this event type is composed of, or null if there are none.
     *
     */
    public final EventType[] getDependentEventTypes() {
        // Callers must check for null before iterating, because event types without dependents
        // return null, not an empty array. A composite returns a new array on every call, so
        // changing or reordering the returned array never affects the constant or later callers. A
        // shallow clone is enough here because the elements are enum constants, which are
        // singletons and are not copied. The result is only one level deep. Nothing here expands a
        // dependent's own dependents or detects cycles. No dependent named in the list above is
        // itself a composite, so one level currently covers every case.
        // FRAGMENT_ANIMATION_COMPLETE, for example, appears in many arrays but has no dependents
        // of its own. Several composites share the same dependent, so a single
        // FRAGMENT_ANIMATION_COMPLETE event can be relevant to many composite types at once.
        return null == dependentEventTypes ? null : dependentEventTypes.clone();
    }

}
