/*
 * Turns typed command strings that start with "*#" into debug actions for the navigation app.
 * simpleDebugCommand is reached through executeCommand once onInitialize and onCreate have stored
 * the two contexts; it handles numeric codes that flip settings, publish pub-sub values, start
 * screens or queue notifications. debugCommand first needs a ready TaskKit and an active map. It
 * then tries a fixed series of regular expressions in order and returns whether the input was
 * handled. Static tables of test coordinates, route endpoints and search addresses feed the
 * position, route and search commands. Many commands hand their task to a small listener class
 * that releases it when its callback arrives or after a delay, and static fields keep the
 * registered receivers and the pending notifications between calls.
 */
package com.obsatro.navui.sigappkit.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ExtDebugAppContext;
import com.obsatro.navui.appkit.NavCloudAuthenticationScreen;
import com.obsatro.navui.appkit.OnlineAsrSetupScreen;
import com.obsatro.navui.appkit.ServicesAuthenticationScreen;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.ValueNotFoundException;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;
import android.os.Handler;
import android.os.Looper;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$EngineType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView.ViewState;
import com.obsatro.navui.viewkit.NavMockFreemiumPanelView;
import com.obsatro.navui.viewkit.NavVolumeSliderView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;

/**
 * A collection of debug features, triggered by numeric command codes.
 */
public class DebugCommands implements ExtDebugAppContext {

    /**
     * Test positions keyed by buildCoordinateKey, so the country code and the point number are
     * joined by an underscore, as "GBR_3". The country-coordinate command and the *#fsethome
     * branch of debugCommand read this map. Only the static block below writes to it, once at
     * class load.
     */
    private static final Map<String, DebugCommandWgs84Coordinate> countryCoordinates = new HashMap<String, DebugCommandWgs84Coordinate>();

    /**
     * Route endpoints for the F-route command. first is handed to planRoute as the start and
     * second as the destination. Keys use the same "NAME_n" form with the letters after "*#"
     * upper-cased, so *#fslg2 looks up "FSLG_2".
     */
    private static final Map<String, Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>> fslgRoutes = new HashMap<String, Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>>();

    /**
     * Free-text queries that command 10031 and HammerDebugger turn into low-priority address
     * searches, in list order. Reordering or extending the list changes what both of them run, and
     * an entry added twice is searched twice.
     */
    private static final List<String> debugSearchAddresses = new ArrayList<>();

    /**
     * Plain object used only as a blocker token. Notifications built by command 10302 name it as
     * their blocker, and commands 10300 and 10301 pass the same object to unblock and block, so
     * those commands act on the notifications queued with it.
     */
    private final static Object notificationLock = new Object();

    /**
     * Running number shared by commands 10302 and 10303. It is raised before each use, so the
     * first notification built reads "Notification 1" whichever command made it, and the count
     * keeps growing for as long as the class is loaded.
     */
    private static int notificationCounter = 0;
    /**
     * Notifications built by 10302 and 10303 wait here without being shown until command 10304
     * shows each in insertion order and empties the list.
     */
    private final static List<SystemNotification> pendingNotifications = new ArrayList<SystemNotification>();

    static {
        // USA points are numbered from 0 while every other country starts at 1, so *#usa0 finds an
        // entry but *#gbr0 does not, and a missing entry makes the country command return false.
        countryCoordinates.put(buildCoordinateKey("USA", 0), new DebugCommandWgs84Coordinate(40730348, -73980904, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 1), new DebugCommandWgs84Coordinate(42373447, -71118836, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 2), new DebugCommandWgs84Coordinate(39949161, -75150132, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 3), new DebugCommandWgs84Coordinate(38889880, -77005727, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 4), new DebugCommandWgs84Coordinate(35578871, -82576160, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 5), new DebugCommandWgs84Coordinate(33755245, -84370966, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 6), new DebugCommandWgs84Coordinate(30689408, -88048918, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 7), new DebugCommandWgs84Coordinate(40440268, -79996905, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 8), new DebugCommandWgs84Coordinate(39101775, -84510248, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 9), new DebugCommandWgs84Coordinate(41882191, -87624518, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 10), new DebugCommandWgs84Coordinate(42336278, -83052403, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 11), new DebugCommandWgs84Coordinate(38623928, -90194213, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 12), new DebugCommandWgs84Coordinate(35138410, -90030894, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 13), new DebugCommandWgs84Coordinate(39099593, -94550142, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 14), new DebugCommandWgs84Coordinate(41267356, -95986605, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 15), new DebugCommandWgs84Coordinate(44979189, -93271008, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 16), new DebugCommandWgs84Coordinate(43546371, -96730950, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 17), new DebugCommandWgs84Coordinate(46879760, -96814227, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 18), new DebugCommandWgs84Coordinate(32749186, -97330949, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 19), new DebugCommandWgs84Coordinate(35662457, -105978413, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 20), new DebugCommandWgs84Coordinate(39740425, -104981210, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 21), new DebugCommandWgs84Coordinate(42842335, -106323538, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 22), new DebugCommandWgs84Coordinate(46591768, -112005465, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 23), new DebugCommandWgs84Coordinate(47677828, -116782501, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 24), new DebugCommandWgs84Coordinate(47616676, -122325602, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 25), new DebugCommandWgs84Coordinate(45524525, -122673512, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 26), new DebugCommandWgs84Coordinate(37807970, -122408466, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 27), new DebugCommandWgs84Coordinate(36164618, -115143746, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 28), new DebugCommandWgs84Coordinate(32218756, -110970626, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 29), new DebugCommandWgs84Coordinate(40244419, -111658602, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 30), new DebugCommandWgs84Coordinate(48981006, -123066959, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 31), new DebugCommandWgs84Coordinate(48767618, -122493267, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 32), new DebugCommandWgs84Coordinate(48506142, -111857386, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 33), new DebugCommandWgs84Coordinate(48804207, -102245550, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 34), new DebugCommandWgs84Coordinate(48968611, -97227373, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 35), new DebugCommandWgs84Coordinate(42881055, -78877319, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 36), new DebugCommandWgs84Coordinate(44692881, -73456049, ISO3166Map.CountryId.COUNTRY_USA));
        countryCoordinates.put(buildCoordinateKey("USA", 37), new DebugCommandWgs84Coordinate(46126497, -67842464, ISO3166Map.CountryId.COUNTRY_USA));
        // A country code is only reached in this table when ISO3166Map.getCountryId resolves it
        // first, because debugCommand checks that before it builds the lookup key.
        countryCoordinates.put(buildCoordinateKey("CAN", 1), new DebugCommandWgs84Coordinate(46777654, -56175907, ISO3166Map.CountryId.COUNTRY_CAN));
        countryCoordinates.put(buildCoordinateKey("GBR", 1), new DebugCommandWgs84Coordinate(51525407, -139073, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 2), new DebugCommandWgs84Coordinate(51502078, -140097, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 3), new DebugCommandWgs84Coordinate(55953549, -3197408, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 4), new DebugCommandWgs84Coordinate(51622573, -3929511, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 5), new DebugCommandWgs84Coordinate(53411796, -2989397, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 6), new DebugCommandWgs84Coordinate(50373578, -4136996, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 7), new DebugCommandWgs84Coordinate(54972429, -1610720, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 8), new DebugCommandWgs84Coordinate(54602748, -5927746, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 9), new DebugCommandWgs84Coordinate(49186696, -2109418, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 10), new DebugCommandWgs84Coordinate(60153248, -1148683, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 11), new DebugCommandWgs84Coordinate(54152219, -4483613, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 12), new DebugCommandWgs84Coordinate(54992388, -7322989, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 13), new DebugCommandWgs84Coordinate(53537055, -1200878, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("GBR", 14), new DebugCommandWgs84Coordinate(51508128, -164845, ISO3166Map.CountryId.COUNTRY_GBR));
        countryCoordinates.put(buildCoordinateKey("IRL", 1), new DebugCommandWgs84Coordinate(53349411, -6245770, ISO3166Map.CountryId.COUNTRY_IRL));
        countryCoordinates.put(buildCoordinateKey("IRL", 2), new DebugCommandWgs84Coordinate(51897575, -8473635, ISO3166Map.CountryId.COUNTRY_IRL));
        countryCoordinates.put(buildCoordinateKey("IRL", 3), new DebugCommandWgs84Coordinate(52139704, -10269814, ISO3166Map.CountryId.COUNTRY_IRL));
        countryCoordinates.put(buildCoordinateKey("IRL", 4), new DebugCommandWgs84Coordinate(53274786, -9058056, ISO3166Map.CountryId.COUNTRY_IRL));
        countryCoordinates.put(buildCoordinateKey("FRA", 1), new DebugCommandWgs84Coordinate(48853336, 2350034, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 2), new DebugCommandWgs84Coordinate(50638003, 3063984, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 3), new DebugCommandWgs84Coordinate(49458376, 5927961, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 4), new DebugCommandWgs84Coordinate(48588872, 7742701, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 5), new DebugCommandWgs84Coordinate(45929625, 6122679, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 6), new DebugCommandWgs84Coordinate(44899037, 6638575, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 7), new DebugCommandWgs84Coordinate(43774921, 7497997, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 8), new DebugCommandWgs84Coordinate(41387885, 9159422, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 9), new DebugCommandWgs84Coordinate(42720140, 1837163, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 10), new DebugCommandWgs84Coordinate(43479705, -1564543, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("FRA", 11), new DebugCommandWgs84Coordinate(43314605, 5386031, ISO3166Map.CountryId.COUNTRY_FRA));
        countryCoordinates.put(buildCoordinateKey("AND", 1), new DebugCommandWgs84Coordinate(42508276, 1530629, ISO3166Map.CountryId.COUNTRY_AND));
        countryCoordinates.put(buildCoordinateKey("NLD", 1), new DebugCommandWgs84Coordinate(52376529, 4909104, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("NLD", 2), new DebugCommandWgs84Coordinate(52075339, 4293959, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("NLD", 3), new DebugCommandWgs84Coordinate(51455665, 5395746, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("NLD", 4), new DebugCommandWgs84Coordinate(52780287, 6904821, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("NLD", 5), new DebugCommandWgs84Coordinate(50846625, 5686712, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("NLD", 6), new DebugCommandWgs84Coordinate(52373385, 4892710, ISO3166Map.CountryId.COUNTRY_NLD));
        countryCoordinates.put(buildCoordinateKey("ITA", 1), new DebugCommandWgs84Coordinate(41908441, 12547073, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("ITA", 2), new DebugCommandWgs84Coordinate(44059312, 12565506, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("ITA", 3), new DebugCommandWgs84Coordinate(37083521, 15285673, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("ITA", 4), new DebugCommandWgs84Coordinate(45654968, 13774710, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("ITA", 5), new DebugCommandWgs84Coordinate(46890847, 11430416, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("ITA", 6), new DebugCommandWgs84Coordinate(45812918, 9076724, ISO3166Map.CountryId.COUNTRY_ITA));
        countryCoordinates.put(buildCoordinateKey("DEU", 1), new DebugCommandWgs84Coordinate(52512382, 13393064, ISO3166Map.CountryId.COUNTRY_DEU));
        countryCoordinates.put(buildCoordinateKey("AUT", 1), new DebugCommandWgs84Coordinate(47804407, 13033068, ISO3166Map.CountryId.COUNTRY_AUT));
        countryCoordinates.put(buildCoordinateKey("AUT", 2), new DebugCommandWgs84Coordinate(47500018, 9736472, ISO3166Map.CountryId.COUNTRY_AUT));
        countryCoordinates.put(buildCoordinateKey("AUT", 3), new DebugCommandWgs84Coordinate(48211055, 16373953, ISO3166Map.CountryId.COUNTRY_AUT));
        countryCoordinates.put(buildCoordinateKey("CHE", 1), new DebugCommandWgs84Coordinate(47553968, 7592497, ISO3166Map.CountryId.COUNTRY_CHE));
        countryCoordinates.put(buildCoordinateKey("CHE", 2), new DebugCommandWgs84Coordinate(47050198, 8307531, ISO3166Map.CountryId.COUNTRY_CHE));
        countryCoordinates.put(buildCoordinateKey("SVN", 1), new DebugCommandWgs84Coordinate(45513805, 13593607, ISO3166Map.CountryId.COUNTRY_SVN));
        countryCoordinates.put(buildCoordinateKey("SVN", 2), new DebugCommandWgs84Coordinate(46043644, 14515193, ISO3166Map.CountryId.COUNTRY_SVN));
        countryCoordinates.put(buildCoordinateKey("DNK", 1), new DebugCommandWgs84Coordinate(55687553, 12578144, ISO3166Map.CountryId.COUNTRY_DNK));
        countryCoordinates.put(buildCoordinateKey("DNK", 2), new DebugCommandWgs84Coordinate(56040524, 12580204, ISO3166Map.CountryId.COUNTRY_DNK));
        countryCoordinates.put(buildCoordinateKey("DNK", 3), new DebugCommandWgs84Coordinate(54945571, 8872941, ISO3166Map.CountryId.COUNTRY_DNK));
        countryCoordinates.put(buildCoordinateKey("PRT", 1), new DebugCommandWgs84Coordinate(38734318, -9142063, ISO3166Map.CountryId.COUNTRY_PRT));
        countryCoordinates.put(buildCoordinateKey("PRT", 2), new DebugCommandWgs84Coordinate(41126565, -8622251, ISO3166Map.CountryId.COUNTRY_PRT));
        countryCoordinates.put(buildCoordinateKey("PRT", 3), new DebugCommandWgs84Coordinate(32647253, -16904869, ISO3166Map.CountryId.COUNTRY_PRT));
        countryCoordinates.put(buildCoordinateKey("PRT", 4), new DebugCommandWgs84Coordinate(37739940, -25666165, ISO3166Map.CountryId.COUNTRY_PRT));
        countryCoordinates.put(buildCoordinateKey("PRT", 5), new DebugCommandWgs84Coordinate(38655890, -27219143, ISO3166Map.CountryId.COUNTRY_PRT));
        countryCoordinates.put(buildCoordinateKey("ROU", 1), new DebugCommandWgs84Coordinate(44433810, 26101110, ISO3166Map.CountryId.COUNTRY_ROU));
        countryCoordinates.put(buildCoordinateKey("EST", 1), new DebugCommandWgs84Coordinate(59435889, 24761510, ISO3166Map.CountryId.COUNTRY_EST));
        countryCoordinates.put(buildCoordinateKey("HRV", 1), new DebugCommandWgs84Coordinate(45778209, 15977941, ISO3166Map.CountryId.COUNTRY_HRV));
        countryCoordinates.put(buildCoordinateKey("ESP", 1), new DebugCommandWgs84Coordinate(36719932, -4353611, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 2), new DebugCommandWgs84Coordinate(42840770, -2614017, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 3), new DebugCommandWgs84Coordinate(43276174, -2182117, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 4), new DebugCommandWgs84Coordinate(43226694, -2734694, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 5), new DebugCommandWgs84Coordinate(42819046, -1713309, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 6), new DebugCommandWgs84Coordinate(38908934, 1432300, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 7), new DebugCommandWgs84Coordinate(39569275, 2648392, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 8), new DebugCommandWgs84Coordinate(39342794, 4108887, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 9), new DebugCommandWgs84Coordinate(35300801, -2966437, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("ESP", 10), new DebugCommandWgs84Coordinate(28459561, -16253414, ISO3166Map.CountryId.COUNTRY_ESP));
        countryCoordinates.put(buildCoordinateKey("MLT", 1), new DebugCommandWgs84Coordinate(35850239, 14491611, ISO3166Map.CountryId.COUNTRY_MLT));
        countryCoordinates.put(buildCoordinateKey("IND", 1), new DebugCommandWgs84Coordinate(28635308, 77224960, ISO3166Map.CountryId.COUNTRY_IND));
        countryCoordinates.put(buildCoordinateKey("IND", 2), new DebugCommandWgs84Coordinate(19075984, 72877656, ISO3166Map.CountryId.COUNTRY_IND));
        countryCoordinates.put(buildCoordinateKey("IND", 3), new DebugCommandWgs84Coordinate(22572646, 88363895, ISO3166Map.CountryId.COUNTRY_IND));
        countryCoordinates.put(buildCoordinateKey("IND", 4), new DebugCommandWgs84Coordinate(13060422, 80249583, ISO3166Map.CountryId.COUNTRY_IND));
        countryCoordinates.put(buildCoordinateKey("IND", 5), new DebugCommandWgs84Coordinate(12971599, 77594563, ISO3166Map.CountryId.COUNTRY_IND));
        countryCoordinates.put(buildCoordinateKey("NZL", 1), new DebugCommandWgs84Coordinate(-41286460, 174775850, ISO3166Map.CountryId.COUNTRY_NZL));
        countryCoordinates.put(buildCoordinateKey("NZL", 2), new DebugCommandWgs84Coordinate(-43532054, 172636225, ISO3166Map.CountryId.COUNTRY_NZL));
        countryCoordinates.put(buildCoordinateKey("NZL", 3), new DebugCommandWgs84Coordinate(-36848460, 174763332, ISO3166Map.CountryId.COUNTRY_NZL));
        countryCoordinates.put(buildCoordinateKey("AUS", 1), new DebugCommandWgs84Coordinate(-33867487, 151206990, ISO3166Map.CountryId.COUNTRY_AUS));
        countryCoordinates.put(buildCoordinateKey("AUS", 2), new DebugCommandWgs84Coordinate(-37811367, 144971829, ISO3166Map.CountryId.COUNTRY_AUS));
        countryCoordinates.put(buildCoordinateKey("AUS", 3), new DebugCommandWgs84Coordinate(-35308235, 149124224, ISO3166Map.CountryId.COUNTRY_AUS));
        countryCoordinates.put(buildCoordinateKey("ZAF", 1), new DebugCommandWgs84Coordinate(-33924869, 18424055, ISO3166Map.CountryId.COUNTRY_ZAF));
        countryCoordinates.put(buildCoordinateKey("ZAF", 2), new DebugCommandWgs84Coordinate(-25731340, 28218370, ISO3166Map.CountryId.COUNTRY_ZAF));
        countryCoordinates.put(buildCoordinateKey("ZAF", 3), new DebugCommandWgs84Coordinate(-26204103, 28047305, ISO3166Map.CountryId.COUNTRY_ZAF));

        // Keys must be upper case, because debugCommand upper-cases the letters before the lookup.
        // The letters must also begin with F, or fslgPattern never matches the command that would
        // reach them.
        fslgRoutes.put(buildCoordinateKey("FSLG", 1), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(51509343, -84200,
                ISO3166Map.CountryId.COUNTRY_GBR), new DebugCommandWgs84Coordinate(51508515, -70145, ISO3166Map.CountryId.COUNTRY_GBR)));
        fslgRoutes.put(buildCoordinateKey("FSLG", 2), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(51529990, -105240,
                ISO3166Map.CountryId.COUNTRY_GBR), new DebugCommandWgs84Coordinate(51537113, -100862, ISO3166Map.CountryId.COUNTRY_GBR)));
        fslgRoutes.put(buildCoordinateKey("FSLG", 3), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(51481276, -176768,
                ISO3166Map.CountryId.COUNTRY_GBR), new DebugCommandWgs84Coordinate(51480929, -188398, ISO3166Map.CountryId.COUNTRY_GBR)));
        fslgRoutes.put(buildCoordinateKey("FSLG", 4), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(51501030, -126670,
                ISO3166Map.CountryId.COUNTRY_GBR), new DebugCommandWgs84Coordinate(51500830, -115990, ISO3166Map.CountryId.COUNTRY_GBR)));
        fslgRoutes.put(buildCoordinateKey("FSLG", 5), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(51474327, -43023,
                ISO3166Map.CountryId.COUNTRY_GBR), new DebugCommandWgs84Coordinate(51473140, -32530, ISO3166Map.CountryId.COUNTRY_GBR)));
        // Any prefix that starts with F works, so *#fdef1 reaches this entry the same way *#fslg1
        // reaches the first one.
        fslgRoutes.put(buildCoordinateKey("FDEF", 1), new Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate>(new DebugCommandWgs84Coordinate(52500130, 13438190,
                ISO3166Map.CountryId.COUNTRY_DEU), new DebugCommandWgs84Coordinate(52495940, 13454340, ISO3166Map.CountryId.COUNTRY_DEU)));

        // The order of these additions is the order in which the search hammer receives its
        // queries.
        debugSearchAddresses.add("Voorbeeldstraat 1, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 2");
        debugSearchAddresses.add("Voorbeeldstraat 3, Teststad");
        debugSearchAddresses.add("Covent Garden, London");
        debugSearchAddresses.add("Gale St, London, United Kingdom ");
        debugSearchAddresses.add("Voorbeeldstraat 4, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 5, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 6, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 7, Teststad");
        debugSearchAddresses.add("Museumkwartier, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Voorbeeldstraat 8, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 9, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 10, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 11, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 12, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 13, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 14, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 15, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 16, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 17, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 18, Teststad");
        debugSearchAddresses.add("Prinsengracht 1, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 14, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 50, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 100, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 150, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 200, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 251, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 301, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 350, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 400, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 475, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 501, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 526, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 551, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 576, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 599, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 620, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 670, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 690, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 700, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 750, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 800, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Prinsengracht 850, Amsterdam, The Netherlands");
        debugSearchAddresses.add("Bijlmerpark 1, Amsterdam-Zuidoost");
        debugSearchAddresses.add("Voorbeeldstraat 19, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 20, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 21, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 22, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 23, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 24, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 25, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 26, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 27, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 28, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 29, Teststad");
        debugSearchAddresses.add("Loenderveense Plas, Loosdrecht");
        debugSearchAddresses.add("Voorbeeldstraat 30, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 31, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 32, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 33, Teststad");
        debugSearchAddresses.add("Hoogstraat 100, Middelburg");
        debugSearchAddresses.add("Hoogstraat 100, Rotterdam");
        debugSearchAddresses.add("Hoogstraat 100, Schiedam");
        debugSearchAddresses.add("Hoogstraat 100, Vlaardingen");
        debugSearchAddresses.add("Hoogstraat 100, Eindhoven");
        debugSearchAddresses.add("Voorbeeldstraat 34, Teststad");
        debugSearchAddresses.add("Voorbeeldstraat 35, Teststad");

        // These three entries give the same street with more of the place spelled out each time,
        // so one hammer run issues a separate query for each form.
        debugSearchAddresses.add("Union St");
        debugSearchAddresses.add("Union St, Swansea");
        debugSearchAddresses.add("Union St, Swansea, United Kingdom");

        debugSearchAddresses.add("Lombard Street West, Dublin");
        debugSearchAddresses.add("Lombard Street West, Dublin, Ireland");

        debugSearchAddresses.add("Karl-Liebknecht-Strasse/B2, Berlin, Germany");

        debugSearchAddresses.add("Prague, Czech Republic");

        debugSearchAddresses.add("some invalid address");
        debugSearchAddresses.add("King's landing");
        debugSearchAddresses.add("Mordor");
    }

    /**
     * Exactly three letters, then digits, as "*#gbr3". debugCommand upper-cases the letters and
     * uses the digits as the point number. "*#fslg1" does not match because its fourth character
     * is not a digit, so it goes on to fslgPattern.
     */
    private static final Pattern countryCoordinatePattern = Pattern.compile("\\*#([a-zA-Z]{3})([0-9]+)");
    /**
     * Latitude, longitude and accuracy separated by commas, as "*#cp52.5,-1.25,20". Both angles
     * take an optional sign and fraction; the accuracy takes unsigned digits only.
     */
    private static final Pattern coordinatePattern = Pattern.compile("\\*#cp([-+]?[0-9]*\\.?[0-9]+),([-+]?[0-9]*\\.?[0-9]+),([0-9]+)");
    /**
     * Only simpleDebugCommand uses this: "*#st40" publishes 40. "*#staletimeout=30" does not
     * match, because a digit must follow "st".
     */
    private static final Pattern sonipThresholdPattern = Pattern.compile("\\*#st([0-9]+)");
    private static final Pattern dpiPattern = Pattern.compile("\\\\*#sd([0-9]+)");
    /**
     * Any letters after "*#il-" match, but only "start" and "stop" do something. Other words make
     * debugCommand return false after the task is released.
     */
    private static final Pattern instructionLoggingPattern = Pattern.compile("\\*#il-([a-zA-Z]+)");
    /**
     * Same form as instructionLoggingPattern, with "*#dc-" controlling the current-position task's
     * driving context logging.
     */
    private static final Pattern drivingContextPattern = Pattern.compile("\\*#dc-([a-zA-Z]+)");
    /**
     * "*#sl-en-GB" stores "en-GB" exactly as typed. Any two letter groups joined by a hyphen are
     * accepted, with no check that they name a real locale.
     */
    private static final Pattern localePattern = Pattern.compile("\\*#sl-([a-zA-Z]+-[a-zA-Z]+)");
    /**
     * Digits directly after "*#", as "*#10031". Both entry points use this pattern. A code known
     * to only one of them does nothing in the other: simpleDebugCommand reaches its default case
     * and debugCommand returns false.
     */
    private static final Pattern commandNumberPattern = Pattern.compile("\\*#([0-9]+)");
    /**
     * Any word starting with F or f, followed by digits: "*#fslg2" gives the key "FSLG_2". It also
     * matches "*#fsethomegbr3", whose key "FSETHOMEGBR_3" is absent, and that absence is how
     * debugCommand reaches its set-home branch.
     */
    private static final Pattern fslgPattern = Pattern.compile("\\*#([Ff][a-zA-Z]+)([0-9]+)");
    /**
     * "*#speedlimit=80" yields 80, which debugCommand treats as km/h and converts to millimetres
     * per second.
     */
    private static final Pattern speedLimitPattern = Pattern.compile("\\*#speedlimit=([0-9]+)");
    /**
     * The second number is optional. "*#staletimeout=30" leaves group 2 null;
     * "*#staletimeout=30,60" gives 30 and 60.
     */
    private static final Pattern staleTimeoutPattern = Pattern.compile("\\*#staletimeout=([0-9]+)(?:,([0-9]+))?");
    /**
     * Three letters, as "*#sethome=nld". debugCommand upper-cases them and stores them without
     * checking them against ISO3166Map.
     */
    private static final Pattern homeCountryPattern = Pattern.compile("\\*#sethome=([a-zA-Z]{3})");

    /**
     * Set by onInitialize and passed on by executeCommand. While it is still null,
     * simpleDebugCommand's guard ignores every command.
     */
    private AppContext appContext;
    /**
     * Set by onCreate. Commands sent through executeCommand before onCreate meet a null context
     * and are ignored by simpleDebugCommand's guard.
     */
    private Context androidContext;

    /**
     * Builds a profile named Debug_Profile with one engine type and two fuel types. The limit is
     * given in metres per hour, so 100 km/h is 100000. The creation result arrives at
     * DebugProfileCreationListener, which releases the task, so the caller leaves the release to
     * that listener.
     */
    private static void createDebugVehicleProfile(final VehicleProfileTask task, final int speedLimit) {
        VehicleProfileTask$VehicleProfileBuilder builder = task.getVehicleProfileBuilder();
        builder.setName("Debug_Profile");
        builder.setSpeedLimitInMetersPerHour(speedLimit);
        builder.addEngineType(VehicleProfileTask$VehicleProfile$EngineType.ELECTRIC_ENGINE);
        builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_US87);
        builder.addFuelType(VehicleProfileTask$VehicleProfile$FuelType.ETHANOL);
        task.createVehicleProfile(builder, false, false, new DebugCommands.DebugProfileCreationListener(task));
    }

    /**
     * Passes a null Android context. The DPI restart then returns false, while the menu item
     * broadcasts, the voice selection launch and the test map update setup are skipped but still
     * return true.
     */
    public static boolean debugCommand(final String input, final AppContext appContext) {
        return debugCommand(input, appContext, null);
    }

    /**
     * Joins code and number with an underscore: ("GBR", 3) gives "GBR_3". The table fill and every
     * lookup must build keys this same way, and the typed letters are upper-cased before the call
     * because the stored keys are upper case.
     */
    private static String buildCoordinateKey(String countryName, int number) {
        return countryName + "_" + number;
    }

    /**
     * Returns null while the TaskKit is not ready, so every caller checks for null. A non-null
     * task belongs to the caller, who must release it.
     */
    private static PositionSimulationTask getPositionSimulationTask(AppContext appContext) {
        PositionSimulationTask task = null;
        TaskContext taskContext = appContext.getTaskKit();
        if (taskContext.isReady()) {
            task = taskContext.newTask(PositionSimulationTask.class);
        }
        return task;
    }

    /**
     * Does nothing when no task could be made; otherwise it sets the debug mode and releases the
     * task straight away.
     */
    private static void setSimulationDebugMode(final AppContext appContext, final boolean isActive) {
        PositionSimulationTask task = getPositionSimulationTask(appContext);
        if (task != null) {
            task.setDebugMode(isActive);
            task.release();
        }
    }

    /**
     * Writes the flag to the private settings store rather than pub-sub, then shows a toast naming
     * the new state; 10021 passes true and 10020 false.
     */
    private static void setHeartbeatMonitoring(final AppContext appContext, final boolean isActive) {
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.setting.monitor.navkit.heartbeat", isActive);
        appContext.getSystemPort().getNotificationMgr().makeText("Heartbeat monitoring " + (isActive ? "enabled" : "disabled")).show();
    }

    /**
     * Publishes a plain int on pub-sub. The commands pass 1 for 10086, 2 for 10087 and 0 for
     * 10088.
     */
    private static void setSearchTypeInHomeScreen(final AppContext appContext, final int type) {
        appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.search_type_in_home_screen", type);
    }

    private static void setShortcutMenuEnabled(final AppContext appContext, final boolean enabled) {
        appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.shortcut_menu_enabled", enabled);
    }

    /**
     * Only publishes the flag. Command 10040 registers the mock panel view before calling this,
     * and 10041 unregisters the view first.
     */
    private static void setCustomPanelEnabled(final AppContext appContext, final boolean enabled) {
        appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.custom_panel_enabled", enabled);
    }

    private static void setAutoMapSwitchOverviewForGuidance(final AppContext appContext, final boolean switchOnGuidance) {
        appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.auto_map_switch_overview_for_guidance", switchOnGuidance);
    }

    private static void setTestSearchProviderEnabled(final AppContext appContext, final boolean enabled) {

        // The flag is published before the cast below. The register and unregister calls need
        // appContext to be a SigAppContext; with any other context the cast throws
        // ClassCastException after the flag has already been written.
        appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.register_test_search_provider", enabled);

        if (enabled) {
            ((SigAppContext) appContext).registerTestSearchProvider();
        } else {
            ((SigAppContext) appContext).unregisterTestSearchProvider();
        }
    }

    /**
     * Private settings flag followed by a toast; 10026 passes true and 10027 false.
     */
    private static void setResourceStatsOnDemand(final AppContext appContext, final boolean state) {
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.setting.monitor.resourcestats.ondemand", state);
        appContext.getSystemPort().getNotificationMgr().makeText("On demand dump of resource stats is " + (state ? "enabled" : "disabled")).show();
    }

    /**
     * Calls the clear method before adding the new URL, then publishes the local map flag as true;
     * resetUpdateSource publishes it as false again. The map update test receiver also calls this
     * each time one of its actions arrives.
     */
    static void setupTestUpdateSource(final AppContext appContext, final MapManagementTask mapTask, final String testSourceUrl) {
        mapTask.debugClearTestUpdateSources();
        mapTask.debugSetupTestUpdateSource(testSourceUrl);
        appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.nds_map_local", true);
    }

    /**
     * A null URL is reported as the default source and any other URL as a dummy one; the URL
     * itself goes unchanged to debugResetUpdateSource. A TaskException from newTask or from the
     * reset leads to the toast saying the option needs NDS.
     */
    private static void resetUpdateSource(final AppContext appContext, final String resetSourceUrl) {
        try {
            MapManagementTask mapTask = appContext.getTaskKit().newTask(MapManagementTask.class);
            if (mapTask != null) {
                mapTask.debugResetUpdateSource(resetSourceUrl);
                appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.nds_map_local", false);
                appContext.getSystemPort().getNotificationMgr()
                        .makeText("Setting " + (resetSourceUrl == null ? "default" : "dummy") + " update source server").show();
            }
        } catch (TaskException e) {
            appContext.getSystemPort().getNotificationMgr().makeText("This option only works with NDS.").show();
        }
    }

    /**
     * A null state clears the override. Otherwise the name of a ViewState constant is stored, such
     * as "CONNECTED" for code 99005, and the toast repeats it.
     */
    private static void setAsrDeviceIconOverride(final AppContext appContext, final String state) {
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putString("com.obsatro.navui.setting.feature.AsrDeviceConnectionIconOverrideState", state);
        appContext.getSystemPort().getNotificationMgr()
                .makeText(state == null ? "Disabling ASR Device Icon state overriding" : "Setting Asr Device Icon override state: " + state).show();
    }

    /**
     * Same scheme as the ASR icon override: stores a PhoneNotificationsState name, or null to stop
     * overriding, and toasts the result.
     */
    private static void setPhoneNotificationsIconOverride(final AppContext appContext, final String state) {
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .putString("com.obsatro.navui.setting.feature.PhoneMessagesNotificationsIconOverrideState", state);
        appContext.getSystemPort()
                .getNotificationMgr()
                .makeText(
                        state == null ? "Disabling Phone Messages Notifications Icon state overriding" : "Setting Phone Messages Notifications Icon override state: "
                                + state).show();
    }

    /**
     * Sets the test source first, then registers a receiver for every action in the first column
     * of mapUpdateTestActions, so later broadcasts can switch the source. Registration uses the
     * application context, so the receiver does not depend on the activity that ran the command.
     */
    private static void setupTestMapUpdates(final AppContext appContext, final Context context, final String testSourceUrl) {
        try {
            MapManagementTask mapTask = appContext.getTaskKit().newTask(MapManagementTask.class);
            if (mapTask != null) {
                setupTestUpdateSource(appContext, mapTask, testSourceUrl);

                IntentFilter filter = new IntentFilter();
                for (String[] actionDef : mapUpdateTestActions) {
                    filter.addAction(actionDef[0]);
                }
                DebugCommands.MapUpdateTestBroadcastReceiver receiver = new DebugCommands.MapUpdateTestBroadcastReceiver(appContext, mapTask);
                // Kept for the add-test-maps action, whose table row carries no URL of its own.
                receiver.testSourceUrl = testSourceUrl;

                // An earlier receiver is replaced only when it belongs to the same appContext. In
                // that case it is unregistered and its map task released before the new receiver,
                // with its own map task, takes the static slot.
                if (mapUpdateTestReceiver != null && mapUpdateTestReceiver.appContext == appContext) {
                    context.getApplicationContext().unregisterReceiver(mapUpdateTestReceiver);
                    mapUpdateTestReceiver.mapTask.release();
                }
                mapUpdateTestReceiver = receiver;
                context.getApplicationContext().registerReceiver(receiver, filter);
                appContext.getSystemPort().getNotificationMgr().makeText("Setting up test source").show();
            }
        } catch (TaskException e) {
            appContext.getSystemPort().getNotificationMgr().makeText("This option only works with NDS.").show();
        }
    }

    @SuppressLint("SdCardPath")
    public static void simpleDebugCommand(final String input, final AppContext appContext, final Context androidContext) {
        if (ComparisonUtil.isNotEmpty(input) && appContext != null && androidContext != null) {
            Matcher m = commandNumberPattern.matcher(input);
            // find() takes the first "*#" that is directly followed by digits anywhere in the
            // input, so text around the code is ignored.
            if (m.find()) {
                // An oversized number matches no command.
                int commandNumber = -1;
                try {
                    commandNumber = Integer.parseInt(m.group(1));
                } catch (NumberFormatException e) {
                    // Ignore, incorrect input.
                }
                // Any unknown code, including the -1 left by a failed parse, reaches the default
                // case. The sonip threshold check below still runs afterwards on the same input.
                switch (commandNumber) {
                case 10000:
                    // demo mode 1; 1x realspeed
                    PositionSimulationTask pst = getPositionSimulationTask(appContext);
                    if (pst != null) {
                        // The demo is started before its speed is set, and the task is made and
                        // released within this case.
                        pst.startDemo();
                        pst.setSpeed((short) 100);
                        pst.release();
                    }
                    break;

                case 10001:
                    // demo mode 2; 3x realspeed
                    pst = getPositionSimulationTask(appContext);
                    if (pst != null) {
                        pst.startDemo();
                        pst.setSpeed((short) 300);
                        pst.release();
                    }
                    break;

                case 10005:
                    // Each screen launch builds an Intent whose action is the simple class name of
                    // the screen and adds FLAG_ACTIVITY_SINGLE_TOP before startScreen; 10008 and
                    // 20017 repeat this pattern.
                    Intent intent = new Intent(ServicesAuthenticationScreen.class.getSimpleName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    appContext.getSystemPort().startScreen(intent);
                    break;

                case 10006:
                    // Enable simulation debugging
                    setSimulationDebugMode(appContext, true);
                    break;

                case 10007:
                    // Disable simulation debugging
                    setSimulationDebugMode(appContext, false);
                    break;
                case 10008:
                    intent = new Intent(NavCloudAuthenticationScreen.class.getSimpleName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    appContext.getSystemPort().startScreen(intent);
                    break;

                case 10017:
                    setTestSearchProviderEnabled(appContext, true);
                    break;

                case 10018:
                    setTestSearchProviderEnabled(appContext, false);
                    break;

                case 10020:
                    setHeartbeatMonitoring(appContext, false);
                    break;
                case 10021:
                    setHeartbeatMonitoring(appContext, true);
                    break;

                case 10022:
                    // Publishes four test badge counts at once: 99, 150, 10 and 2. Command 10023
                    // sets the same four keys to 0, so both cases must name the same keys.
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count", 99);

                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_big", 150);
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_medium", 10);
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_small", 2);
                    break;

                case 10023:
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count", 0);

                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_big", 0);
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_medium", 0);
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.test_badge_count_small", 0);
                    break;

                case 10024:
                    setShortcutMenuEnabled(appContext, true);
                    break;

                case 10025:
                    setShortcutMenuEnabled(appContext, false);
                    break;

                case 10026:
                    // enable dumping of resource stats to file on demand
                    setResourceStatsOnDemand(appContext, true);
                    break;

                case 10027:
                    // disable dumping of resource stats to file on demand
                    setResourceStatsOnDemand(appContext, false);
                    break;

                case 10040:
                    // The mock panel view is created against the Android context and registered
                    // under its custom view key before the flag is published, so anything reacting
                    // to the flag finds the view already registered.
                    View panelView = appContext.getViewKit().newView(NavMockFreemiumPanelView.class, androidContext, null).getView();
                    appContext.getViewKit().registerCustomView("com.obsatro.navui.customview.freemium_panel", panelView);
                    setCustomPanelEnabled(appContext, true);
                    break;

                case 10041:
                    appContext.getViewKit().unRegisterCustomView("com.obsatro.navui.customview.freemium_panel");
                    setCustomPanelEnabled(appContext, false);
                    break;

                case 10042:
                    SystemSettings publicSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");
                    // Read, invert, write: a missing value counts as false, so the first use
                    // stores and shows true and each later use flips it. 10043 follows the same
                    // steps.
                    boolean showHighwayExitToggle = publicSettings.getBoolean("com.obsatro.navui.setting.show.highway.exit.toggle", false);
                    showHighwayExitToggle = !showHighwayExitToggle;

                    publicSettings.putBoolean("com.obsatro.navui.setting.show.highway.exit.toggle", showHighwayExitToggle);
                    appContext.getSystemPort().getNotificationMgr().makeText("Show highway exit toggle: " + showHighwayExitToggle).show();
                    break;
                case 10043:
                    SystemSettings publicSettings2 = appContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");
                    boolean hideActiveRouteOnAvoids = publicSettings2.getBoolean("com.obsatro.navui.setting.feature.AvoidHideActiveRoute", false);
                    hideActiveRouteOnAvoids = !hideActiveRouteOnAvoids;
                    publicSettings2.putBoolean("com.obsatro.navui.setting.feature.AvoidHideActiveRoute", hideActiveRouteOnAvoids);
                    appContext.getSystemPort().getNotificationMgr().makeText("hiding active route on avoids: " + hideActiveRouteOnAvoids).show();
                    break;

                case 10044:
                    SystemSettings publicToggleSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    // Unlike the neighbouring toggles, this one uses the private store and shows
                    // no toast.
                    boolean toggleVisibility = publicToggleSettings.getBoolean("com.obsatro.navui.setting.feature.hitareavisibility", false);
                    toggleVisibility = !toggleVisibility;

                    publicToggleSettings.putBoolean("com.obsatro.navui.setting.feature.hitareavisibility", toggleVisibility);
                    break;
                case 10045:
                    // 10045 and 10046 set the extended zoom view timer flag to true and false in
                    // the private settings.
                    setZoomViewGloveFriendlyTimer(appContext, true);
                    break;
                case 10046:
                    setZoomViewGloveFriendlyTimer(appContext, false);
                    break;

                case 10086:
                    setSearchTypeInHomeScreen(appContext, 1);
                    break;
                case 10087:
                    setSearchTypeInHomeScreen(appContext, 2);
                    break;
                case 10088:
                    setSearchTypeInHomeScreen(appContext, 0);
                    break;

                case 10300:
                    // Unblock messages from blocker
                    SystemNotificationManager notificationManager = appContext.getSystemPort().getNotificationMgr();
                    try {
                        notificationManager.unblock(notificationLock);
                    } catch (IllegalStateException ex) {
                        // Ignore invalid requests
                    }
                    break;

                case 10301:
                    // Block messages from blocker
                    notificationManager = appContext.getSystemPort().getNotificationMgr();
                    try {
                        notificationManager.block(notificationLock);
                    } catch (IllegalStateException ex) {
                        // Ignore invalid requests
                    }
                    break;
                case 10302:
                    // Create notification for blocker
                    SystemNotificationManager$SystemNotificationBuilder notificationBuilder = appContext.getSystemPort().getNotificationMgr()
                            .getNotificationBuilder();
                    // Pre-increment, so the counter is raised before the text is built.
                    notificationBuilder.setMessage("Notification " + (++notificationCounter) + " for blocker");
                    notificationBuilder.setTransient(false);
                    notificationBuilder.setCancelable(true);
                    // Naming the shared token as blocker ties this notification to commands 10300
                    // and 10301; the non-blocker variant in 10303 leaves this call out.
                    notificationBuilder.setBlocker(notificationLock);

                    // Built but not shown; it stays in pendingNotifications until command 10304.
                    pendingNotifications.add(notificationBuilder.build());
                    break;
                case 10303:
                    // Create notification for non-blocker
                    notificationBuilder = appContext.getSystemPort().getNotificationMgr().getNotificationBuilder();
                    notificationBuilder.setMessage("Notification " + (++notificationCounter) + " for non-blocker");
                    notificationBuilder.setTransient(false);
                    notificationBuilder.setCancelable(true);

                    pendingNotifications.add(notificationBuilder.build());
                    break;
                case 10304:
                    // Release pending notifications
                    showPendingNotifications();
                    break;

                case 20002:
                    // Trigger a voice rescan
                    androidContext.sendBroadcast(new Intent("com.obsatro.navui.promptkit.action.RESCAN_VOICES"));
                    appContext.getSystemPort().getNotificationMgr().makeText("Triggering voice rescan").show();
                    break;

                case 20003:
                    // Add extra voice path
                    List<String> legacyPaths = new ArrayList<String>(2);
                    legacyPaths.add("/mnt/sdcard/ttndata/files/premium_voices");
                    legacyPaths.add("/mnt/sdcard/ttndata/files/other_voices");
                    appContext.getPromptKit().setLegacyVoicePaths(legacyPaths);
                    appContext.getSystemPort().getNotificationMgr().makeText("Added voice path").show();
                    break;

                case 20004:
                    // Remove all voice paths
                    PromptContext pc = appContext.getPromptKit();
                    legacyPaths = new ArrayList<String>();
                    // Order matters: voices are released, the path list is replaced by an empty
                    // one, and only then is a rescan requested, so the rescan runs with no legacy
                    // paths set.
                    pc.releaseVoices();
                    pc.setLegacyVoicePaths(legacyPaths);
                    pc.rescanAvailableVoices();
                    appContext.getSystemPort().getNotificationMgr().makeText("Removed voice paths").show();
                    break;

                // Codes 20010 to 20012 each pass one SpeechState to setSpeechState, which shows a
                // toast only when a SpeechStateManager exists.
                case 20010:
                    // allow speech
                    setSpeechState(appContext, SpeechState.AVAILABLE);
                    break;

                case 20011:
                    // change speech state to not allowed
                    setSpeechState(appContext, SpeechState.NOT_ALLOWED);
                    break;

                case 20012:
                    // change speech state to disabled
                    setSpeechState(appContext, SpeechState.DISABLED);
                    break;

                case 20014:
                    SystemSettings privateSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    // Toggle with false as default, so the first use turns the focus override on
                    // and shows true.
                    boolean hack = privateSettings.getBoolean("com.obsatro.navui.setting.WuwIgnoreFocus", false);
                    hack = !hack;
                    privateSettings.putBoolean("com.obsatro.navui.setting.WuwIgnoreFocus", hack);
                    appContext.getSystemPort().getNotificationMgr().makeText("WUW ignore audio focus: " + hack).show();
                    break;

                case 20015:
                    privateSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    // The default here is true, so the first use turns the boost off and shows
                    // false. 20016 defaults to false instead.
                    boolean priorityBoost = privateSettings.getBoolean("com.obsatro.navui.setting.AsrInteractivePriorityBoost", true);
                    priorityBoost = !priorityBoost;
                    privateSettings.putBoolean("com.obsatro.navui.setting.AsrInteractivePriorityBoost", priorityBoost);
                    appContext.getSystemPort().getNotificationMgr().makeText("ASR interactive priority boost: " + priorityBoost).show();
                    break;

                case 20016:
                    // toggle wuw priority boost
                    privateSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    priorityBoost = privateSettings.getBoolean("com.obsatro.navui.setting.AsrWakeUpWordPriorityBoost", false);
                    priorityBoost = !priorityBoost;
                    privateSettings.putBoolean("com.obsatro.navui.setting.AsrWakeUpWordPriorityBoost", priorityBoost);
                    appContext.getSystemPort().getNotificationMgr().makeText("ASR wake up word priority boost: " + priorityBoost).show();
                    break;
                case 20017:
                    // launch OnlineAsrSetupScreen screen
                    intent = new Intent(OnlineAsrSetupScreen.class.getSimpleName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    appContext.getSystemPort().startScreen(intent);
                    break;
                case 20018:
                    privateSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    boolean loadFromFilesystem = privateSettings.getBoolean("com.obsatro.navui.setting.Asr.LoadScriptsFromFileSystem", false);
                    loadFromFilesystem = !loadFromFilesystem;
                    privateSettings.putBoolean("com.obsatro.navui.setting.Asr.LoadScriptsFromFileSystem", loadFromFilesystem);
                    appContext.getSystemPort().getNotificationMgr().makeText("ASR load scripts from filesystem: " + loadFromFilesystem).show();
                    break;
                case 20020:
                    setAsrBrandSearchEnabled(appContext, true);
                    break;

                case 20021:
                    setAsrBrandSearchEnabled(appContext, false);
                    break;

                case 22222:
                    privateSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                    String message;
                    // An absent value counts as "EmbeddedOnly" and so switches to "PreferFaster".
                    // Any stored mode other than "EmbeddedOnly" switches back to "EmbeddedOnly".
                    // Both messages ask for a restart.
                    String modeName = privateSettings.getString("com.obsatro.navui.setting.AsrHybridProcessingMode", "EmbeddedOnly");

                    if (modeName.equals("EmbeddedOnly")) {
                        privateSettings.putString("com.obsatro.navui.setting.AsrHybridProcessingMode", "PreferFaster");
                        message = "Please restart application to enable online speech recognition";
                    } else {
                        privateSettings.putString("com.obsatro.navui.setting.AsrHybridProcessingMode", "EmbeddedOnly");
                        message = "Please restart application to disable online speech recognition";
                    }
                    appContext.getSystemPort().getNotificationMgr().makeText(message).show();
                    break;

                // 30001 and 30002 publish the device connectivity flag on pub-sub directly, with
                // no toast.
                case 30001:
                    appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.device_connectivity_active", true);
                    break;

                case 30002:
                    appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.device_connectivity_active", false);
                    break;

                case 50001:
                    // set auto map switching for guidance to true
                    setAutoMapSwitchOverviewForGuidance(appContext, true);
                    break;

                case 50002:
                    // set auto map switching for guidance to false
                    setAutoMapSwitchOverviewForGuidance(appContext, false);
                    break;
                case 90001:
                    // enable safe drive mode intent
                    if (safeDriveModeReceiver == null) {
                        IntentFilter safeDriveModeFilter = new IntentFilter();
                        safeDriveModeFilter.addAction("com.obsatro.navui.ENABLE_SAFE_DRIVE_MODE");
                        safeDriveModeFilter.addAction("com.obsatro.navui.DISABLE_SAFE_DRIVE_MODE");
                        safeDriveModeReceiver = new DebugCommands$SafeDriveModeReceiver(appContext);
                        // Registered on the Android context given to this call; 90002 unregisters
                        // through the context of its own call.
                        androidContext.registerReceiver(safeDriveModeReceiver, safeDriveModeFilter);
                        appContext.getSystemPort().getNotificationMgr().makeText("Enabling safe drive mode intent.").show();
                    }
                    break;
                case 90002:
                    // disable safe drive mode intent
                    if (safeDriveModeReceiver != null) {
                        androidContext.unregisterReceiver(safeDriveModeReceiver);
                        safeDriveModeReceiver = null;
                        appContext.getSystemPort().getNotificationMgr().makeText("Disabling safe drive mode intent.").show();
                    }
                    break;

                // State overriding for ASR connection icon
                case 99001:
                    // null turns the override off; the four codes that follow store a ViewState
                    // name.
                    setAsrDeviceIconOverride(appContext, null);
                    break;
                case 99002:
                    setAsrDeviceIconOverride(appContext, ViewState.HIDDEN.name());
                    break;
                case 99003:
                    setAsrDeviceIconOverride(appContext, ViewState.DISCONNECTED.name());
                    break;
                case 99004:
                    setAsrDeviceIconOverride(appContext, ViewState.CONNECTING.name());
                    break;
                case 99005:
                    setAsrDeviceIconOverride(appContext, ViewState.CONNECTED.name());
                    break;

                // State overriding for Phone Messages Notifications icon
                case 99101:
                    setPhoneNotificationsIconOverride(appContext, null);
                    break;
                case 99102:
                    setPhoneNotificationsIconOverride(appContext, NavVolumeSliderView.PhoneNotificationsState.HIDDEN.name());
                    break;
                case 99103:
                    setPhoneNotificationsIconOverride(appContext, NavVolumeSliderView.PhoneNotificationsState.ENABLED.name());
                    break;
                case 99104:
                    setPhoneNotificationsIconOverride(appContext, NavVolumeSliderView.PhoneNotificationsState.DISABLED.name());
                    break;

                default:
                    break;
                }
            }

            // Runs after the numeric switch on the same input. A number beyond int range makes
            // Integer.valueOf throw NumberFormatException, which is ignored, so nothing is
            // published.
            Matcher sonipThresholdPatternMatcher = sonipThresholdPattern.matcher(input);
            if (sonipThresholdPatternMatcher.find()) {
                try {
                    int level = Integer.valueOf(sonipThresholdPatternMatcher.group(1));
                    appContext.getSystemPort().getPubSubManager().putInt("com.obsatro.navui.pubsub.sonip_threshold", level);
                } catch (NumberFormatException e) {
                    // Ignore, incorrect input.
                }
            }
        }
    }

    /**
     * Tries the patterns below in order and returns true once one has been handled, or false when
     * none applies or its arguments fail. Most branches return on any match. The
     * country-coordinate and F-route branches fall through to later patterns when their lookup
     * finds nothing suitable.
     */
    public static boolean debugCommand(final String input, final AppContext appContext, final Context androidContext) {
        final TaskContext taskContext = appContext.getTaskKit();

        // Don't issue debug commands when the TaskKit isn't ready.
        if (!taskContext.isReady()) {
            if (Log.warningEnabled) {
                new StringBuilder("Ignoring potential debug command ").append(input).append(" because TaskKit isn't ready.");
            }
            return false;
        }

        // The MapSelectionTask is needed only to read the active map. Without that task or without
        // an active map, every command, the numeric ones included, returns false.
        MapSelectionTask mapSelectionTask;
        try {
            mapSelectionTask = taskContext.newTask(MapSelectionTask.class);
            if (null == mapSelectionTask) {
                return false;
            }
        } catch (TaskNotReadyException tnre) {
            if (Log.warningEnabled) {
                new StringBuilder("Ignoring potential debug command ").append(input).append(" because TaskKit isn't ready.");
            }
            return false;
        }
        final MapDetails selectedMap = mapSelectionTask.getActiveMap();
        if (selectedMap == null) {
            return false;
        }
        // Starts true. The logging and coordinate branches set it to false when their argument is
        // unknown or fails to parse.
        boolean result = true;

        Matcher m = instructionLoggingPattern.matcher(input);
        if (m.find()) {
            // The guidance task is released after start, after stop, and also after an unknown
            // parameter.
            final RouteGuidanceTask task = taskContext.newTask(RouteGuidanceTask.class);
            String param = m.group(1);
            if ("start".equals(param)) {
                task.startInstructionLogging();
                appContext.getSystemPort().getNotificationMgr().makeText("Instruction logging enabled").show();
            } else if ("stop".equals(param)) {
                SystemNotification notification;
                // stopInstructionLogging is called, with the external storage directory, only when
                // that storage is mounted. Otherwise only the toast about the unwritten log is
                // shown.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    task.stopInstructionLogging(Environment.getExternalStorageDirectory());
                    notification = appContext.getSystemPort().getNotificationMgr().makeText("Instruction logging disabled");
                } else {
                    notification = appContext.getSystemPort().getNotificationMgr()
                            .makeText("Instruction logging disabled (log not written - no media)");
                }
                notification.show();
            } else {
                result = false;
            }
            task.release();
            return result;
        }

        m = drivingContextPattern.matcher(input);
        if (m.find()) {
            // Same start and stop flow as the instruction logging branch, applied to the
            // current-position task.
            final CurrentPositionTask task = taskContext.newTask(CurrentPositionTask.class);
            String param = m.group(1);
            if ("start".equals(param)) {
                task.startDrivingContextLogging();
                appContext.getSystemPort().getNotificationMgr().makeText("Driving context logging enabled").show();
            } else if ("stop".equals(param)) {
                SystemNotification notification;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    task.stopDrivingContextLogging(Environment.getExternalStorageDirectory());
                    notification = appContext.getSystemPort().getNotificationMgr().makeText("Instruction logging disabled");
                } else {
                    notification = appContext.getSystemPort().getNotificationMgr()
                            .makeText("Instruction logging disabled (log not written - no media)");
                }
                notification.show();
            } else {
                result = false;
            }
            task.release();
            return result;
        }

        m = coordinatePattern.matcher(input);
        if (m.find()) {
            // set fake location to specified lat,long coordinates
            final PositionSimulationTask task = taskContext.newTask(PositionSimulationTask.class);
            try {
                // Worked example: "*#cp52.37,4.89,10" passes 52.37 times 1000000, truncated to
                // int, 4.89 times 1000000 likewise, and accuracy 10. A float keeps only about
                // seven significant digits, so the products can differ from 52370000 and 4890000
                // in the last digits.
                final float lat = Float.parseFloat(m.group(1));
                final float lon = Float.parseFloat(m.group(2));
                final int accuracy = Integer.parseInt(m.group(3));
                task.setCurrentPosition((int) (lat * 1000000), (int) (lon * 1000000), accuracy);
            } catch (NumberFormatException nfex) {
                // The regex already ensures digits, so a parse failure mostly comes from an
                // accuracy beyond int range. The call then returns false, and the task is still
                // released below.
                result = false;
            }
            task.release();
            return result;
        }

        m = dpiPattern.matcher(input);
        if (m.find()) {
            // Only an Activity can be restarted here; any other context, or a null one, makes the
            // branch return false.
            if (androidContext instanceof Activity) {
                Activity androidActivity = (Activity) androidContext;
                DisplayMetrics metrics = androidActivity.getResources().getDisplayMetrics();
                int currentDpi = metrics.densityDpi;

                int value = -1;
                try {
                    value = Integer.parseInt(m.group(1));
                } catch (NumberFormatException nfex) {
                    return false;
                }

                Toast.makeText(androidContext, "DPI = " + value, Toast.LENGTH_LONG).show();

                // restart activity
                Intent intent = androidActivity.getIntent();

                // insert our special dpi value
                intent.putExtra("stockactivity-extra-density", value);
                // The density value is added to the Activity's own launch intent. finish followed
                // by startActivity relaunches the Activity, so the next start receives the new
                // value.
                androidActivity.finish();
                androidActivity.startActivity(intent);

                return true;
            }
            return false;
        }

        m = localePattern.matcher(input);
        if (m.find()) {
            // set new locale
            appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putString("com.obsatro.navui.setting.locale", m.group(1));
            return true;
        }

        m = speedLimitPattern.matcher(input);
        if (m.find()) {
            // Builds a car profile in which only the speed limit is set here. The creation
            // listener releases the task when the result is reported, so it is not released in
            // this branch.
            final VehicleProfileTask task = taskContext.newTask(VehicleProfileTask.class);
            VehicleProfileTask$VehicleProfileBuilder builder = task.getVehicleProfileBuilder();
            builder.setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.CAR);
            // convert km/h to mm/s
            builder.setSpeedLimitInMillimetersPerSecond((int) (Integer.parseInt(m.group(1)) * 1000 * 1000 / 3600.0));
            task.createVehicleProfile(builder, false, false, new DebugCommands.VehicleProfileCreationListener(task));
            return true;
        }

        m = staleTimeoutPattern.matcher(input);
        if (m.find()) {
            final SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            // The radius timeout is always written. This branch catches nothing, so a value beyond
            // int range throws NumberFormatException out of debugCommand.
            final int radiusTimeout = Integer.parseInt(m.group(1));

            settings.putInt("com.obsatro.navui.stale.route.radius.timeout", radiusTimeout);
            // groupCount() counts the groups in the pattern and is always 2 here. The null check
            // on group 2 is what shows whether a second number was typed.
            if (m.groupCount() > 1 && m.group(2) != null) {
                final int speedTimeout = Integer.parseInt(m.group(2));
                settings.putInt("com.obsatro.navui.stale.route.timeout", speedTimeout);
            }

            return true;
        }

        m = homeCountryPattern.matcher(input);
        if (m.find()) {
            final SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
            // Upper-cased so that "nld" and "NLD" store the same value.
            final String key = m.group(1).toUpperCase(Locale.UK);
            settings.putString("com.obsatro.navui.setting.home.country", key);
            return true;
        }

        m = countryCoordinatePattern.matcher(input);
        if (m.find()) {
            // A null task means no simulation task could be made, and the command fails before
            // anything is parsed.
            final PositionSimulationTask task = taskContext.newTask(PositionSimulationTask.class);
            if (null == task) {
                return false;
            }
            // Worked example: "*#gbr3" gives "GBR", its CountryId, point 3 and key "GBR_3". An
            // unknown code skips the lookup, releases the task below and falls through to the
            // F-route pattern.
            final String countryKey = m.group(1).toUpperCase(Locale.ENGLISH);
            final ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(countryKey);
            if (countryId != null) {
                // Point digits beyond int range throw NumberFormatException here, and this branch
                // does not catch it.
                final int pointNumber = Integer.parseInt(m.group(2));
                if (!selectedMap.getCountries().contains(countryId)) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Attempted to set location off map (").append(countryKey).append(")");
                    }
                }
                DebugCommandWgs84Coordinate coords = countryCoordinates.get(buildCoordinateKey(countryKey, pointNumber));
                // A known country without that point number returns false right away, so the later
                // patterns are not tried.
                if (coords == null) {
                    task.release();
                    return false;
                }
                // Only latitude and longitude are passed; unlike the *#cp command there is no
                // accuracy argument.
                task.setCurrentPosition(coords.getLatitude(), coords.getLongitude());
                task.release();
                return true;
            }
            task.release();
        }

        m = fslgPattern.matcher(input);
        if (m.find()) {
            // Worked example: "*#fslg2" looks up "FSLG_2" and plans a route between its two
            // points.
            Pair<DebugCommandWgs84Coordinate, DebugCommandWgs84Coordinate> locations = fslgRoutes.get(buildCoordinateKey(m.group(1).toUpperCase(Locale.ENGLISH),
                    Integer.parseInt(m.group(2))));
            if (locations != null) {
                final PositionSimulationTask task = taskContext.newTask(PositionSimulationTask.class);
                // The demo is stopped and cleared, and the simulation task released, before the
                // route is planned.
                task.stopAndClearDemo();
                task.release();

                final RoutePlanningTask routePlanningTask = taskContext.newTask(RoutePlanningTask.class);
                routePlanningTask.planRoute(locations.first.getLatitude(), locations.first.getLongitude(), locations.second.getLatitude(),
                        locations.second.getLongitude());
                routePlanningTask.release();
                return true;
            } else {
                // Set-home form, as "*#fsethomegbr3". The text after the ten-character marker is
                // "gbr3"; its first three characters give "GBR" and the rest gives point 3. The
                // marker check is case-sensitive, and the tail needs at least three characters, or
                // substring throws.
                if (input.contains("*#fsethome")) {
                    String countryAndPoint = input.substring(input.indexOf("*#fsethome") + 10);
                    final String key = countryAndPoint.toUpperCase(Locale.ENGLISH).substring(0, 3);
                    final ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(key);
                    if (countryId != null) {
                        // Everything after the three letters must be digits. fslgPattern only
                        // guaranteed digits somewhere after the word, so trailing text such as
                        // "3x" makes parseInt throw.
                        final int pointNumber = Integer.parseInt(countryAndPoint.substring(3));
                        selectedMap.getCountries().contains(countryId);
                        DebugCommandWgs84Coordinate coords = countryCoordinates.get(buildCoordinateKey(key, pointNumber));
                        if (coords != null) {

                            final LocationStorageTask task = taskContext.newTask(LocationStorageTask.class);
                            // The found coordinate, the storage task, the folder "/Home/" and the
                            // name "Home" all go to DebugCommands$LocationStorageListener; the
                            // task is not released in this method.
                            task.getLocationByCoordinate(coords, new DebugCommands$LocationStorageListener(appContext.getSystemPort(), task, "/Home/", "Home"));
                            return true;
                        }
                    }
                }
            }
        }

        m = commandNumberPattern.matcher(input);
        // Like the earlier patterns, this uses find(), so the "*#" code may sit anywhere in the
        // input. A number past Integer.MAX_VALUE makes parseInt throw NumberFormatException, and
        // the call then returns false.
        if (m.find()) {
            // This task is made before the number is read and is released in the finally block on
            // every path, including codes that never use it.
            final PositionSimulationTask task = taskContext.newTask(PositionSimulationTask.class);
            if (task == null) {
                return false;
            }
            try {
            // Worked example: "*#10002" parses to 10002 and stops the demo before the finally
            // block releases the task.
            int commandNumber = Integer.parseInt(m.group(1));
            switch (commandNumber) {
            case 999:
                // Uses only the system port's error reporter; the simulation task is still
                // released by finally.
                appContext.getSystemPort().getErrorReporter().sendUserErrorReport();
                return true;
            case 10000:
                // demo mode 1; 1x realspeed
                task.startDemo();
                task.setSpeed((short) 100);
                return true;

            case 10001:
                // demo mode 2; 3x realspeed
                task.startDemo();
                task.setSpeed((short) 300);
                return true;

            // 10002 only stops the demo, while 10003 stops and clears it.
            case 10002:
                task.stopDemo();
                return true;

            case 10003:
                task.stopAndClearDemo();
                return true;

            case 10005:
                final Intent intent = new Intent(ServicesAuthenticationScreen.class.getSimpleName());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                appContext.getSystemPort().startScreen(intent);
                return true;

            case 10006:
                // Enable simulation debugging
                task.setDebugMode(true);
                return true;

            case 10007:
                // Disable simulation debugging
                task.setDebugMode(false);
                return true;

            case 10010:
                // Without an Android context nothing is broadcast, yet the code still counts as
                // handled and returns true; 10011 behaves the same way.
                if (androidContext != null) {
                    // Enable menu items from other StockNavigationApp packages
                    setMenuItemsState(androidContext, true);
                }
                return true;

            case 10011:
                // Disable menu items from other StockNavigationApp packages
                if (androidContext != null) {
                    setMenuItemsState(androidContext, false);
                }
                return true;

            case 10012:
                setLiveServicesEnabled(appContext, true);
                return true;

            case 10013:
                setLiveServicesEnabled(appContext, false);
                return true;

            case 10015:
                // remove the whole My Places
                final LocationStorageTask locTask = taskContext.newTask(LocationStorageTask.class);
                locTask.removeLocations();
                appContext.getSystemPort().getNotificationMgr().makeText("Removing 'My Places'").show();
                return true;

            case 10016:
                final LocationStorageTask lsTask = taskContext.newTask(LocationStorageTask.class);
                // LocationStorageDebugger receives the home folder's locations and shows their
                // names in a toast.
                lsTask.getLocationsByFolder("/Home/", new DebugCommands.LocationStorageDebugger(appContext));
                return true;

            case 10028:
                // enable smart insertion
                final SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                settings.putBoolean("com.obsatro.navi.setting.routing.waypoint.smart.insertion", true);
                appContext.getSystemPort().getNotificationMgr().makeText("Smart waypoint insertion enabled").show();
                return true;
            case 10029:
                // disable smart insertion
                final SystemSettings settings1 = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                settings1.putBoolean("com.obsatro.navi.setting.routing.waypoint.smart.insertion", false);
                appContext.getSystemPort().getNotificationMgr().makeText("Smart waypoint insertion disabled").show();
                return true;
            case 10030:
                // get 'Home' location
                final LocationStorageTask locTaskHome = taskContext.newTask(LocationStorageTask.class);
                // HammerDebugger takes the first location in the home folder as the reference
                // point for the search hammer.
                locTaskHome.getLocationsByFolder("/Home/", new DebugCommands.HammerDebugger(taskContext));
                return true;
            case 10031:
                // run address searches for all debug addresses
                List<LocationSearchTask$SearchQuery> queries = new ArrayList<LocationSearchTask$SearchQuery>();
                for (final String address : debugSearchAddresses) {
                    // One address-only query per list entry, each at LOW priority. No home
                    // location is passed here, unlike in HammerDebugger.
                    final SigSearchQuery newQuery = new SigSearchQuery(address, EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES), null, null, -1, 1);
                    newQuery.setPriority(LocationSearchTask$SearchPriority.LOW);
                    queries.add(newQuery);
                }
                // The hammer gets the whole query list and the TaskContext and runs after start();
                // the toast is shown first.
                DebugCommands$DebugSearchHammer hammer = new DebugCommands$DebugSearchHammer(queries, taskContext);
                appContext.getSystemPort().getNotificationMgr().makeText("Stop, Hammer Time!").show();
                hammer.start();
                return true;
            case 10032:
                // get root locations
                final LocationStorageTask locTaskDebugMode = taskContext.newTask(LocationStorageTask.class);
                // DebugLocationResolver receives the root folder's locations and looks each of
                // them up again by coordinate.
                locTaskDebugMode.getLocationsByFolder("/", new DebugCommands.DebugLocationResolver(taskContext));
                return true;
            case 10035:
                SystemSettings prefs = appContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");
                // Reads the public feature flag, inverts it and writes the new value both to that
                // flag and to the private data usage consent, so the two end up equal whatever the
                // consent held before.
                boolean newCfg = !prefs.getBoolean("com.obsatro.navui.setting.feature.VISIBILITY", false);
                prefs.putBoolean("com.obsatro.navui.setting.feature.VISIBILITY", newCfg);
                prefs = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                prefs.putBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", newCfg);
                appContext.getSystemPort().getNotificationMgr().makeText("Features settings " + (newCfg ? "enabled" : "disabled")).show();
                return true;
            case 10036:
                SystemSettings privatePrefs = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                boolean oldFlag = privatePrefs.getBoolean("com.obsatro.navui.setting.DebugTracksErrorCodeToasts", false);
                privatePrefs.putBoolean("com.obsatro.navui.setting.DebugTracksErrorCodeToasts", !oldFlag);
                appContext.getSystemPort().getNotificationMgr().makeText("Tracks error Toasts " + (!oldFlag ? "enabled" : "disabled")).show();
                return true;
            case 10037:
                final RouteGuidanceTask guidanceTask = taskContext.newTask(RouteGuidanceTask.class);
                // InstructionDistanceDisplayer receives the next-instruction and distance updates
                // of this guidance task.
                guidanceTask.addNextInstructionListener(new DebugCommands.InstructionDistanceDisplayer(guidanceTask));
                return true;
            case 10054:
                SystemSettings systemPreferences = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                systemPreferences.putBoolean("com.obsatro.navui.setting.DebugMapRendererLogging", true);
                return true;
            case 10055:
                systemPreferences = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                systemPreferences.putBoolean("com.obsatro.navui.setting.DebugMapRendererLogging", false);
                return true;
            case 10056:
                final TrackTask trackTask = taskContext.newTask(TrackTask.class);
                // Asks for a track along the current route with arguments 10 and false and
                // TrackListTracker as listener, then releases the task at once.
                trackTask.createTrackAlongCurrentRoute(10, false, new DebugCommands.TrackListTracker());
                trackTask.release();
                return true;
            case 10057:
                SystemSettings systemPreferences1 = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                // Reads the flag with false as default and inverts it. The toast reflects the new
                // value before it is written.
                boolean isEnabled = !systemPreferences1.getBoolean("com.obsatro.navui.setting.DebugShowAbsoluteScale", false);

                if (isEnabled) {
                    appContext.getSystemPort().getNotificationMgr().makeText("Show absolute scale value enabled").show();
                } else {
                    appContext.getSystemPort().getNotificationMgr().makeText("Show absolute scale value disabled").show();
                }

                systemPreferences1.putBoolean("com.obsatro.navui.setting.DebugShowAbsoluteScale", isEnabled);

                return true;
            case 10058:
                final VehicleProfileTask vehicleProfileBrowserTask = taskContext.newTask(VehicleProfileTask.class);
                // Integer.MAX_VALUE as the count asks for every profile. VehicleProfileBrowser
                // releases the task after its single callback.
                vehicleProfileBrowserTask.getVehicleProfiles(Integer.MAX_VALUE, new DebugCommands.VehicleProfileBrowser(vehicleProfileBrowserTask));
                return true;
            case 10059:
                final VehicleProfileTask vehicleProfileDeleterTask = taskContext.newTask(VehicleProfileTask.class);
                // VehicleProfileDeleter requests removal of each profile returned and releases the
                // task a minute later.
                vehicleProfileDeleterTask.getVehicleProfiles(Integer.MAX_VALUE, new DebugCommands.VehicleProfileDeleter(vehicleProfileDeleterTask));
                return true;
            case 10060:
                SystemSettings settingsCreator = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                // Writes a truck configuration into the settings store only; no VehicleProfileTask
                // is involved.
                settingsCreator.putString("com.obsatro.navui.setting.InternalVehicleType", VehicleProfileTask$VehicleProfile$VehicleType.TRUCK.name());
                VehicleProfileTask$VehicleProfile$VehicleType type = VehicleProfileTask$VehicleProfile$VehicleType.TRUCK;
                // Length 25250, height 2600, width 4950, weight 3000500 and axle weight 6000002
                // are written as given, with no conversion.
                settingsCreator.putLong("com.obsatro.navui.setting.VehicleMeasureLength", 25250);
                settingsCreator.putLong("com.obsatro.navui.setting.VehicleMeasureHeight", 2600);
                settingsCreator.putLong("com.obsatro.navui.setting.VehicleMeasureWidth", 4950);
                settingsCreator.putLong("com.obsatro.navui.setting.VehicleMeasureWeight", 3000500);
                settingsCreator.putLong("com.obsatro.navui.setting.VehicleMeasureAxleWeight", 6000002);
                settingsCreator.putString("com.obsatro.navui.setting.VehicleLicencePlateNumber", "bus registration");
                settingsCreator.putInt("com.obsatro.navui.setting.PlanningSpeedLimit", 13850);
                // EnumSet.range includes both ends and every constant declared between them, so
                // the stored mask depends on the order in which the enum declares its constants.
                setVehicleHazmatSettings(settingsCreator, EnumSet.range(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS, VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER));
                return true;
            case 10061:
                final VehicleProfileTask vehicleProfileSelector = taskContext.newTask(VehicleProfileTask.class);
                // VehicleProfileActivator activates the first profile in the returned list.
                vehicleProfileSelector.getVehicleProfiles(Integer.MAX_VALUE, new DebugCommands.VehicleProfileActivator(vehicleProfileSelector));
                return true;

            case 12345:
                SystemSettings hiddenSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");

                // Sets six beta feature flags to true in one go and then toasts.
                hiddenSettings.putBoolean("com.obsatro.navui.setting.feature.destination.prediction", true);
                hiddenSettings.putBoolean("com.obsatro.navui.setting.feature.track.learning", true);
                hiddenSettings.putBoolean("com.obsatro.navui.setting.feature.DecideBySteering", true);
                hiddenSettings.putBoolean("com.obsatro.navui.setting.feature.Asr.PredictedDestinationProposal", true);

                hiddenSettings.putBoolean("com.obsatro.navui.setting.feature.TTSRouteEta.beta", true);
                hiddenSettings.putBoolean("com.obsatro.navui.setting.ToggleTTSRouteEta", true);
                appContext.getSystemPort().getNotificationMgr().makeText("Beta mode enabled").show();
                return true;

            case 54321:
                SystemSettings hiddenSettings2 = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                // Toggle with false as default; the toast asks for a device restart.
                boolean previousHierarchicalSearch = hiddenSettings2.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
                hiddenSettings2.putBoolean("com.obsatro.navui.setting.feature.hierarchical.search", !previousHierarchicalSearch);
                appContext.getSystemPort().getNotificationMgr()
                        .makeText("Hierarchical search " + (!previousHierarchicalSearch ? "enabled" : "disabled") + ". Please restart your device.")
                        .show();
                return true;

            case 20001:
                // Launch the Voice Selection Screen
                if (androidContext != null) {
                    Uri.Builder builder = appContext.getActionUriUtils().initializeActionUriBuilder(LaunchScreenAction.class);
                    builder.appendPath(VoiceSelectionScreen.class.getSimpleName());
                    appContext.newAction(builder.build()).dispatchAction();
                }
                return true;

            case 20002:
                // Trigger a voice rescan
                if (androidContext != null) {
                    androidContext.sendBroadcast(new Intent("com.obsatro.navui.promptkit.action.RESCAN_VOICES"));
                }
                appContext.getSystemPort().getNotificationMgr().makeText("Triggering voice rescan").show();
                return true;

            case 50000:
                // Clears the private flag that records ASR use and confirms with a toast.
                appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.setting.AsrUsed", false);
                appContext.getSystemPort().getNotificationMgr().makeText("ASR used cleared").show();
                return true;

            case 51000:
                // Heap Dump code
                final Date now = new Date(System.currentTimeMillis());
                // The file name holds hour.minute.second, then day and month with no year,
                // formatted in the default locale, and is placed in the external storage
                // directory.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH.mm.ss_dd_MM", Locale.getDefault());
                File heapDumpFile = new File(Environment.getExternalStorageDirectory(), "StockNavApp_heap_dump_" + dateFormat.format(now) + ".hprof");
                if (Log.debugEnabled) {
                    new StringBuilder("Writing heap dump to ").append(heapDumpFile.getAbsolutePath());
                }
                try {
                    // gc, runFinalization, then gc again: objects whose finalizers ran in between
                    // can be reclaimed by the second collection, so fewer dead objects end up in
                    // the dump.
                    System.gc();
                    System.runFinalization();
                    System.gc();
                    // An IOException from the dump is swallowed, and the code returns true either
                    // way.
                    Debug.dumpHprofData(heapDumpFile.getAbsolutePath());
                } catch (IOException e) {
                }
                return true;

            case 70000:
                // Dispatches a fixed action URI that launches the add-map screen.
                appContext.newAction(Uri.parse("action://LaunchScreen/AddMapScreen")).dispatchAction();
                return true;

            case 70001:
                if (androidContext != null) {
                    // Uses the update source built by getMunichUpdateSourceUrl. It needs an
                    // Android context to register the receiver.
                    setupTestMapUpdates(appContext, androidContext, getMunichUpdateSourceUrl(appContext));
                }
                return true;
            case 70002:
                appContext.getSystemPort().getPubSubManager().putBoolean("com.obsatro.navui.pubsub.debug_locked_mode_active", true);
                appContext.getSystemPort().getNotificationMgr().makeText("Locked mode is activated").show();
                return true;

            case 70010:
                SystemPubSubManager pubSubManager = appContext.getSystemPort().getPubSubManager();
                // Icon 0 and count 0 reset the map badge. 70011 keeps icon 0 but publishes 2
                // updates available, while 70012 and 70013 publish a theme attribute id as the
                // icon.
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_badge_icon", 0);
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_available", 0);
                appContext.getSystemPort().getNotificationMgr().makeText("NDS map badge resetted").show();
                return true;
            case 70011:
                pubSubManager = appContext.getSystemPort().getPubSubManager();
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_badge_icon", 0);
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_available", 2);
                appContext.getSystemPort().getNotificationMgr().makeText("NDS map badge set to 2").show();
                return true;

            case 70012:
                pubSubManager = appContext.getSystemPort().getPubSubManager();
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_badge_icon", R.attr.mapUpdateBadgeDownloadInProgress);
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_available", 0);
                appContext.getSystemPort().getNotificationMgr().makeText("NDS map badge set to DOWNLOAD IN PROGRESS").show();
                return true;

            case 70013:
                pubSubManager = appContext.getSystemPort().getPubSubManager();
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_badge_icon", R.attr.mapUpdateBadgeReadyToInstall);
                pubSubManager.putInt("com.obsatro.navui.pubsub.map_management_update_available", 0);
                appContext.getSystemPort().getNotificationMgr().makeText("NDS map badge set to READY TO INSTALL").show();
                return true;

            case 70014:
                if (androidContext != null) {
                    // Points the test source at a local HTTP server on the device's loopback
                    // address.
                    setupTestMapUpdates(appContext, androidContext, "http://127.0.0.1:8866/");
                }
                return true;

            case 77777:
                appContext.newAction(Uri.parse("action://LaunchScreen/TrackExportScreen")).dispatchAction();
                return true;

            case 88888:
                try {
                    // rollbackMap runs on a newly made map task. A TaskException leads to the
                    // NDS-only toast, and the code returns true either way.
                    MapManagementTask mapTask = appContext.getTaskKit().newTask(MapManagementTask.class);
                    if (mapTask != null) {
                        mapTask.rollbackMap();
                        appContext.getSystemPort().getNotificationMgr().makeText("Rolling back updates, please wait for NavKit restart").show();
                    }
                } catch (TaskException e) {
                    appContext.getSystemPort().getNotificationMgr().makeText("This option only works with NDS.").show();
                }
                return true;
            case 99998:
                // A null URL resets to the default source; 99999 passes a fixed file URL instead.
                resetUpdateSource(appContext, null);
                return true;

            case 99999:
                resetUpdateSource(appContext, "file:///storage/area/set/by/another/client");
                return true;

            default:
                // Unknown codes return false, and the finally block still releases the task.
                return false;

            }
            } catch (NumberFormatException e) {
                return false;
            } finally {
                task.release();
            }

        }
        // Reached when none of the patterns matched.
        return false;
    }

    static String getMunichUpdateSourceUrl(final AppContext appContext) {
        StringBuilder sb = new StringBuilder();
        sb.append("file://");
        sb.append(appContext.getTaskKit().getSystemAdaptation().getDataFilesDir());
        sb.append("nds_map_updates/Munich");
        return sb.toString();
    }

    /**
     * Ten menu item ids; setMenuItemsState sends one broadcast per id.
     */
    private static final String[] stockNavAppMenuItems = { "com.obsatro.navui.stocknavapp/externaltestitem",
            "com.obsatro.navui.stocknavapp/fastroutedemo", "com.obsatro.navui.stocknavapp/testliveserviceslogin", "com.obsatro.navui.stocknavapp/testitem2",
            "com.obsatro.navui.stocknavapp/testitem3", "com.obsatro.navui.stocknavapp/testitem4", "com.obsatro.navui.stocknavapp/testitem5",
            "com.obsatro.navui.stocknavapp/testitem6", "com.obsatro.navui.stocknavapp/testLaunchBrowser", "com.obsatro.navui.stocknavapp/testBroadcast" };

    private static void setMenuItemsState(final Context androidContext, final boolean enabled) {
        // A single Intent is reused for every broadcast, so its extras carry over from one item to
        // the next.
        Intent intent = new Intent();
        intent.setAction("com.obsatro.navui.broadcast.MENU_ITEM_STATE");
        for (String aStockNavAppMenuItem : stockNavAppMenuItems) {
            // Enabling sends both VISIBLE and ENABLED as the string "true". Disabling sends only
            // VISIBLE as "false", and because each call makes a new Intent, no ENABLED extra is
            // present. The values are strings, not booleans.
            if (enabled) {
                intent.putExtra("com.obsatro.navui.intent.extra.MENU_ITEM_VISIBLE", "true");
                intent.putExtra("com.obsatro.navui.intent.extra.MENU_ITEM_ENABLED", "true");
            } else {
                intent.putExtra("com.obsatro.navui.intent.extra.MENU_ITEM_VISIBLE", "false");
            }
            // Removing and re-adding the id replaces the previous item's id before each send.
            intent.removeExtra("com.obsatro.navui.intent.extra.MENU_ITEM_ID");
            intent.putExtra("com.obsatro.navui.intent.extra.MENU_ITEM_ID", aStockNavAppMenuItem);
            androidContext.sendBroadcast(intent);
        }
    }

    /**
     * Does nothing without a speech app kit. The toast appears only when a SpeechStateManager
     * exists and has been given the new state.
     */
    private static void setSpeechState(final AppContext appContext, SpeechState value) {
        SpeechAppContext speechAppContext = appContext.getSpeechAppKit();
        if (speechAppContext != null) {
            SpeechStateManager speechStateManager = speechAppContext.getSpeechStateManager();
            if (speechStateManager != null) {
                speechStateManager.setSpeechState(value);
                appContext.getSystemPort().getNotificationMgr().makeText("Setting SpeechState: " + value).show();
            }
            if (Log.debugEnabled) {
                try {
                    new StringBuilder("Current NAVUI_ASR_CURRENTLY_AVAILABLE_KEY: ")
                            .append(appContext.getSystemPort().getPubSubManager().getBoolean("com.obsatro.navui.pubsub.asr_currently_available"));
                } catch (ValueNotFoundException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Writes the brand search prototype flag to the private store and toasts the new state; 20020
     * passes true and 20021 false.
     */
    private static void setAsrBrandSearchEnabled(final AppContext appContext, final boolean enabled) {

        appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.feature.Asr.BrandSearchFeatureProto", Boolean.valueOf(enabled));
        appContext.getSystemPort().getNotificationMgr().makeText("ASR Brand search enabled: " + enabled).show();

    }

    /**
     * Used by 10012 and 10013; the toast names the new state.
     */
    private static void setLiveServicesEnabled(final AppContext appContext, final boolean enabled) {

        appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.setting.LiveServicesEnabled", Boolean.valueOf(enabled));
        String stateString = enabled ? "Live Services enabled" : "Live Services disabled";
        appContext.getSystemPort().getNotificationMgr().makeText(stateString).show();

    }

    private static void setZoomViewGloveFriendlyTimer(final AppContext appContext, final boolean timerEnabled) {
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings").putBoolean("com.obsatro.navui.setting.DebugExtendZoomViewGloveFriendlytTimer", timerEnabled);
    }

    /**
     * Shows each pending notification in the order it was built, then clears the list, so a second
     * 10304 with no new notifications shows nothing.
     */
    private static void showPendingNotifications() {
        for (SystemNotification notification : pendingNotifications) {
            notification.show();
        }
        pendingNotifications.clear();
    }

    /**
     * The host's entry point for typed commands. It only reaches simpleDebugCommand, so codes
     * handled only by debugCommand do nothing here.
     */
    @Override
    public void executeCommand(final String command) {
        simpleDebugCommand(command, appContext, androidContext);
    }

    /**
     * Stores the context that later executeCommand calls pass on.
     */
    @Override
    public void onInitialize(final AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Leaves the instance fields, the static receivers and the pending notifications as they are.
     */
    @Override
    public void onShutdown(final AppContext appContext) {
    }

    /**
     * Keeps the Android context that executeCommand passes on, which broadcasts, receiver
     * registration and the mock panel view depend on.
     */
    @Override
    public void onCreate(final Context androidContext, final Bundle savedInstanceState) {
        this.androidContext = androidContext;
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public String getDescription() {
        return "Debug Commands extension kit";
    }

    /**
     * Prefix shared by the four error actions in mapUpdateTestActions.
     */
    private static final String EXCEPTION_INTENT_BASE = "com.obsatro.navui.MAP_UPDATE_ERROR_";

    /**
     * Each row holds an intent action and the update source URL it selects. The first row has
     * null, meaning the receiver's own test source URL. setupTestMapUpdates registers every action
     * in the first column, and the receiver matches incoming actions against the same rows.
     */
    static final String[][] mapUpdateTestActions = { { "com.obsatro.navui.MAP_UPDATE_ADD_TEST_MAPS", null },
            { EXCEPTION_INTENT_BASE + "RESOURCE_NOT_FOUND", "test://exceptions/ResourceNotFound" },
            { EXCEPTION_INTENT_BASE + "NO_STORAGE_SPACE", "test://exceptions/NoStorageSpace" },
            { EXCEPTION_INTENT_BASE + "CONNECTION_FAILED", "test://exceptions/Connectivity" },
            { EXCEPTION_INTENT_BASE + "NO_WRITE_ACCESS", "test://exceptions/NoWriteAccess" } };

    /**
     * Builds a bit mask with one bit per hazmat class: class 1 gives 1 and class 3 gives 4, so a
     * set of US_CLASS_1_EXPLOSIVES and US_CLASS_3_FLAMMABLE_LIQUIDS gives 1|4 = 5. An empty set
     * gives 0, and a category without a case adds nothing.
     */
    private static void setVehicleHazmatSettings(final SystemSettings settings, final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories) {
        int settingValue = 0;
        for (VehicleProfileTask$VehicleProfile$HazmatCategory category : hazmatCategories) {
            switch (category) {
            case US_CLASS_1_EXPLOSIVES:
                settingValue |= 1;
                break;
            case US_CLASS_2_GASES:
                settingValue |= 2;
                break;
            case US_CLASS_3_FLAMMABLE_LIQUIDS:
                settingValue |= 4;
                break;
            case US_CLASS_4_FLAMMABLE_SOLIDS:
                settingValue |= 8;
                break;
            case US_CLASS_5_OXIDIZER:
                settingValue |= 16;
                break;
            case US_CLASS_6_POISON:
                settingValue |= 32;
                break;
            case US_CLASS_7_RADIOACTIVE:
                settingValue |= 64;
                break;
            case US_CLASS_8_CORROSIVE:
                settingValue |= 128;
                break;
            case US_CLASS_9_MISCELLANEOUS:
                settingValue |= 256;
                break;
            case EU_GENERAL:
                settingValue |= 512;
                break;
            case EU_EXPLOSIVE:
                settingValue |= 1024;
                break;
            case EU_HARM_WATER:
                settingValue |= 2048;
                break;
            default:
                break;
            }

        }
        // The mask is written once after the loop as a single int; no earlier value is read or
        // combined with it.
        settings.putInt("com.obsatro.navui.setting.VehicleHazmat", settingValue);
    }

    /**
     * Held between calls so that 90002 can unregister what 90001 registered; null means none is
     * registered.
     */
    private static BroadcastReceiver safeDriveModeReceiver;

    /**
     * The last test map update receiver, kept so the next setupTestMapUpdates can unregister it
     * and release its map task.
     */
    private static MapUpdateTestBroadcastReceiver mapUpdateTestReceiver;

    /**
     * Releases a task after the given delay, so that callbacks still pending on it can arrive.
     */
    static void releaseTaskAfterDelay(final Task task, final int delayMillis) {
        // Posts to the main thread's Looper, so the release runs on the main thread after
        // delayMillis whichever thread called this. The Runnable keeps the task reachable until
        // then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                task.release();
            }
        }, delayMillis);
    }

    /**
     * Releases the task of the debug profile once the profile is created.
     */
    static final class DebugProfileCreationListener implements VehicleProfileTask$VehicleProfileCreationListener {
        private final VehicleProfileTask task;

        DebugProfileCreationListener(final VehicleProfileTask task) {
            this.task = task;
        }

        @Override
        public void onVehicleProfileCreated(final VehicleProfileTask$VehicleProfile profile, final int status) {
            if (Log.debugEnabled) {
                new StringBuilder("debug profile created: ").append(profile).append(" status ").append(status);
            }
            // Released whatever the status, so a failed creation also frees the task.
            task.release();
        }
    }

    /**
     * Releases the task of the speed limited car profile once the profile is created.
     */
    static final class VehicleProfileCreationListener implements VehicleProfileTask$VehicleProfileCreationListener {
        private final VehicleProfileTask task;

        VehicleProfileCreationListener(final VehicleProfileTask task) {
            this.task = task;
        }

        @Override
        public void onVehicleProfileCreated(final VehicleProfileTask$VehicleProfile profile, final int status) {
            if (Log.debugEnabled) {
                new StringBuilder("vehicle profile created: ").append(profile).append(" status ").append(status);
            }
            // As in the debug profile listener, the task is released whatever the status.
            task.release();
        }
    }

    /**
     * Points the map update test source at the URL of the action received; the add-test-maps
     * action has no URL and sets up the test source given at start.
     */
    static final class MapUpdateTestBroadcastReceiver extends BroadcastReceiver {
        private final AppContext appContext;
        private final MapManagementTask mapTask;
        /**
         * Not final: setupTestMapUpdates sets it right after construction. If it stays null, the
         * add-test-maps action changes nothing except showing its toast.
         */
        private String testSourceUrl;

        MapUpdateTestBroadcastReceiver(final AppContext appContext, final MapManagementTask mapTask) {
            this.appContext = appContext;
            this.mapTask = mapTask;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Walks the table row by row and stops at the first matching action; actions that are
            // not in the table are ignored.
            for (final String[] actionDef : mapUpdateTestActions) {
                if (actionDef[0].equals(intent.getAction())) {
                    final String url = (actionDef[1] != null) ? actionDef[1] : testSourceUrl;
                    // The toast with the action name is shown even when no URL was applied.
                    if (url != null) {
                        setupTestUpdateSource(appContext, mapTask, url);
                    }
                    appContext.getSystemPort().getNotificationMgr().makeText(intent.getAction()).show();
                    return;
                }
            }
        }
    }

    /**
     * Shows the names of the locations in the home folder.
     */
    static final class LocationStorageDebugger implements LocationStorageTask$LocationListener {
        private final AppContext appContext;

        LocationStorageDebugger(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void onLocationAdded(final boolean success, final Location2 location) {
        }

        @Override
        public void onLocationsRetrieved(final List<Location2> locations) {
            // Worked example: two locations named A and B give "Home: 2" followed by "A" and "B"
            // on separate lines. An empty folder shows "Home: 0".
            final StringBuilder text = new StringBuilder("Home: ").append(locations.size());
            for (final Location2 location : locations) {
                text.append('\n').append(location.getName());
                // Each location is released right after its name is read, so the list must not be
                // used afterwards.
                location.release();
            }
            appContext.getSystemPort().getNotificationMgr().makeText(text.toString()).show();
        }
    }

    /**
     * Runs the address searches of the search hammer in the area of the home location.
     */
    static final class HammerDebugger implements LocationStorageTask$LocationListener {
        private final TaskContext taskContext;

        HammerDebugger(final TaskContext taskContext) {
            this.taskContext = taskContext;
        }

        @Override
        public void onLocationAdded(final boolean success, final Location2 location) {
        }

        @Override
        public void onLocationsRetrieved(final List<Location2> locations) {
            // An empty home folder starts no searches.
            if (locations.isEmpty()) {
                return;
            }
            // Only the first location is used, as the reference for every query.
            final Location2 home = locations.get(0);
            final List<LocationSearchTask$SearchQuery> queries = new ArrayList<LocationSearchTask$SearchQuery>();
            for (final String address : debugSearchAddresses) {
                final SigSearchQuery query = new SigSearchQuery(address, EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES), null, null, -1, 1, home);
                query.setPriority(LocationSearchTask$SearchPriority.LOW);
                queries.add(query);
            }
            // A new hammer is made for each callback, and its queries are rebuilt each time from
            // the static list.
            new DebugCommands$DebugSearchHammer(queries, taskContext).start();
        }
    }

    /**
     * Looks up, by its coordinate, each location of the root folder again and logs what the
     * lookup finds.
     */
    static final class DebugLocationResolver implements LocationStorageTask$LocationListener {
        private final TaskContext taskContext;

        DebugLocationResolver(final TaskContext taskContext) {
            this.taskContext = taskContext;
        }

        @Override
        public void onLocationAdded(final boolean success, final Location2 location) {
            // Called for each lookup issued in onLocationsRetrieved, because this same object is
            // passed there as the listener.
            if (Log.debugEnabled) {
                new StringBuilder("resolved location: ").append(location);
            }
        }

        @Override
        public void onLocationsRetrieved(final List<Location2> locations) {
            if (locations.isEmpty()) {
                return;
            }
            // A separate LocationStorageTask issues the lookups. releaseTaskAfterDelay frees it
            // after 60000 ms, one minute, whether or not every answer has arrived.
            final LocationStorageTask task = taskContext.newTask(LocationStorageTask.class);
            for (final Location2 location : locations) {
                task.getLocationByCoordinate(location.getCoordinate(), this);
            }
            releaseTaskAfterDelay(task, 60000);
        }
    }

    /**
     * Logs the distance and time to the next instruction as guidance reports them.
     */
    static final class InstructionDistanceDisplayer implements RouteGuidanceTask$NextInstructionListener {
        private final RouteGuidanceTask guidanceTask;

        InstructionDistanceDisplayer(final RouteGuidanceTask guidanceTask) {
            this.guidanceTask = guidanceTask;
        }

        @Override
        public void onNextInstruction(final Instruction instruction, final int distanceTo) {
            if (Log.debugEnabled) {
                new StringBuilder("next instruction ").append(instruction).append(" in ").append(distanceTo).append(" m");
            }
        }

        @Override
        public void onDistanceToNextInstruction(final int distanceTo, final int timeTo) {
            if (Log.debugEnabled) {
                new StringBuilder("next instruction in ").append(distanceTo).append(" m, ").append(timeTo).append(" s");
            }
        }
    }

    /**
     * Logs the track made along the current route.
     */
    static final class TrackListTracker implements TrackTask$TrackImportListener {
        @Override
        public void onTrackImport(final int trackId, final TrackTask.TrackDetails trackDetails) {
            if (Log.debugEnabled) {
                new StringBuilder("track along route: ").append(trackId).append(' ').append(trackDetails);
            }
        }
    }

    /**
     * Logs the name of each vehicle profile, then releases the task.
     */
    static final class VehicleProfileBrowser implements VehicleProfileTask$VehicleProfileRetrievalListener {
        private final VehicleProfileTask task;

        VehicleProfileBrowser(final VehicleProfileTask task) {
            this.task = task;
        }

        @Override
        public void onVehicleProfiles(final List<VehicleProfileTask$VehicleProfile> vehicleProfiles) {
            for (final VehicleProfileTask$VehicleProfile profile : vehicleProfiles) {
                if (Log.debugEnabled) {
                    new StringBuilder("vehicle profile: ").append(profile.getName()).append(' ').append(profile.getVehicleType());
                }
            }
            // Released after the loop, because the whole list arrives in this single callback.
            task.release();
        }
    }

    /**
     * Removes every vehicle profile; the task is released once the removals had time to finish.
     */
    static final class VehicleProfileDeleter implements VehicleProfileTask$VehicleProfileRetrievalListener,
            VehicleProfileTask$VehicleProfileRemovalListener {
        private final VehicleProfileTask task;

        VehicleProfileDeleter(final VehicleProfileTask task) {
            this.task = task;
        }

        @Override
        public void onVehicleProfiles(final List<VehicleProfileTask$VehicleProfile> vehicleProfiles) {
            for (final VehicleProfileTask$VehicleProfile profile : vehicleProfiles) {
                // Each removal reports back through onVehicleProfileRemoval on this same object.
                task.removeVehicleProfile(profile, this);
            }
            // The task outlives the loop by a minute so that removals still running can report. An
            // empty list also waits the full minute.
            releaseTaskAfterDelay(task, 60000);
        }

        @Override
        public void onVehicleProfileRemoval(final VehicleProfileTask$VehicleProfile profile, final int status) {
            if (Log.debugEnabled) {
                new StringBuilder("vehicle profile removed: ").append(profile).append(" status ").append(status);
            }
        }
    }

    /**
     * Activates the first vehicle profile; the task is released when the activation is reported.
     */
    static final class VehicleProfileActivator implements VehicleProfileTask$VehicleProfileRetrievalListener,
            VehicleProfileTask$VehicleProfileActivationListener {
        private final VehicleProfileTask task;

        VehicleProfileActivator(final VehicleProfileTask task) {
            this.task = task;
        }

        @Override
        public void onVehicleProfiles(final List<VehicleProfileTask$VehicleProfile> vehicleProfiles) {
            // An empty list releases the task at once, since no activation callback will follow.
            if (vehicleProfiles.isEmpty()) {
                task.release();
            } else {
                // Only the first profile in the returned order is activated.
                task.activateVehicleProfile(vehicleProfiles.get(0), this);
            }
        }

        @Override
        public void onVehicleProfileActivated(final VehicleProfileTask$VehicleProfile profile, final int status) {
            if (Log.debugEnabled) {
                new StringBuilder("vehicle profile activated: ").append(profile).append(" status ").append(status);
            }
            // Released on the activation callback whatever the status.
            task.release();
        }
    }
}
