/*
 * Shows a speech-driven list of numbered choices, such as recognition results. It builds on
 * SigSpeechBaseScreen, which receives the NavAsrListView attribute keys it needs from the final
 * overrides at the top. Row data comes as string keys "primary0", "primary1", … with matching
 * secondary, primary-icon and subtext-value entries. That data comes from the saved state or the
 * fragment arguments when the view is created, or from updateParameters later, and populateList
 * rebuilds every row from it. Tapping a row on an interactive screen disables touch and posts a
 * haptic event carrying the row's option number, followed by a barge-in event.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.Iterator;

import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.speechkit.v2.speechappkit.AsrListScreen;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAsrListItem;
import com.obsatro.navui.viewkit.NavAsrListView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;
import com.obsatro.navui.viewkit.NavAsrListView$Attributes;

class SigAsrListScreen extends SigSpeechBaseScreen implements NavOnListListener, AsrListScreen {

    private final ViewContext viewContext;
    private NavListAdapter listAdapter;
    private Context androidContext;

    /**
     * Whatever its name, this override returns the SAFE_DRIVE_MODE_ENABLED attribute key to the
     * base class. The following overrides likewise each return one fixed key.
     */
    @Override
    protected final Enum cancelPendingTasks() {
        return NavAsrListView$Attributes.SAFE_DRIVE_MODE_ENABLED;
    }

    @Override
    protected final Enum updateDirectiveSetActive() {
        return NavAsrListView$Attributes.BARGE_IN_LISTENER;
    }

    @Override
    protected final Enum releaseTasks() {
        return NavAsrListView$Attributes.CHROME_BUTTONS_LISTENER;
    }

    @Override
    protected final Enum notifyDirectivesUpdated() {
        return NavAsrListView$Attributes.ASR_PROMPT;
    }

    @Override
    protected final Enum notifyArgumentsUpdated() {
        return NavAsrListView$Attributes.HINTS;
    }

    @Override
    protected final Enum levelValueKey() {
        return NavAsrListView$Attributes.LEVEL_VALUE;
    }

    @Override
    protected final Enum speechStatusKey() {
        return NavAsrListView$Attributes.SPEECH_STATUS;
    }

    public SigAsrListScreen(SigAppContext context) {
        super(context);
        viewContext = context.getViewKit();
        // Stays null until onCreateView runs; populateList dereferences it, so updateParameters
        // needs the view to exist first.
        listAdapter = null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        androidContext = container.getContext();
        
        // inflate base template
        NavAsrListView listView = ViewUtil.getInterface(super.onCreateView(inflater, container, savedInstanceState));
        Model<NavAsrListView$Attributes> model = getModel();
        // A restored state is used in preference to the arguments; onSaveInstanceState stores the
        // arguments under this same key.
        Bundle arguments = savedInstanceState != null ? savedInstanceState.getBundle("SigAsrListScreen") : getArguments();

        listAdapter = new NavListAdapter(androidContext);
        model.putObject(NavAsrListView$Attributes.LIST_ADAPTER, listAdapter);

        // Only interactive screens receive row clicks; non-interactive screens also get the
        // alternate row style in populateList.
        if (isScreenInteractive()) {
            model.addModelCallback(NavAsrListView$Attributes.LIST_CALLBACK, this);
        }

        populateList(arguments);
        return listView.getView();
    }

    @Override
    public void updateParameters(Parameters args) {
        // Convert the Parameters object to a Bundle object, which is simply used
        // as a map for the key-value pairs.
        Bundle bundle = new Bundle();
        // Each value is stored through toString(), so data arriving this way holds only strings
        // and the Drawable check in populateList finds no icon.
        for (Iterator<Parameter> i = args.iterator(); i.hasNext(); /* nothing */) {
            Parameter param = i.next();
            bundle.putString(param.getName(), param.getValue().toString());
        }
        populateList(bundle);
    }

    @Override
    public void onDestroyView() {
        getModel().removeModelCallback(NavAsrListView$Attributes.LIST_CALLBACK, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("SigAsrListScreen", getArguments());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(View view, Object positionObj, int position) {
        // Disable the list for this view.
        getModel().putBoolean(NavAsrListView$Attributes.DISABLE_TOUCH, true);

        // Send haptic event with command id 100300401
        final int commandId = 100300401;
        // Options are 1-based to match the ASR label shown on each row: position 0 sends option 1,
        // labelled "1".
        final int optionId = position + 1;
        if (Log.enabled) {
            new StringBuilder("Sending haptic event, commandId: <").append(commandId).append("> optionId: <").append(optionId).append(">");
        }
        speechEventFactory.createHapticEvent(commandId, optionId).post();

        speechEventFactory.createBargeInEvent().post();
    }

    @Override
    public void onItemSelected(View view, Object positionObj, int position) {
        // empty
    }

    @Override
    public void onItemTouch(View view, Object positionObj, int position, MotionEvent motionEvent) {
        // empty
    }

    @Override
    public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState) {
        // empty
    }

    @Override
    public void onScroll(NavList scrollable) {
        // empty
    }

    @Override
    public ScreenId getId() {
        return ScreenId.ASR_LIST;
    }

    private void populateList(Bundle data) {
        // item data
        String primary;
        String secondary;
        Drawable primIconDrawable;
        Integer subText;

        SystemSettingsConstants.DistanceSpeedUnits formatterNameFromSettings;

        // all list items must be formatted by the same formatter
        DistanceFormattingUtilStringProvider distanceFormattingUtilStringProvider = DistanceFormattingUtilStringProvider
                .getStringProvider(androidContext);
        ISO3166Map.CountryId countryCode;
        DistanceFormattingUtil.FormatterType formatterType;

        formatterNameFromSettings = SettingsUtils.getListSetting(
                getContext().getSystemPort().getSettings("com.obsatro.navui.settings"), "com.obsatro.navui.setting.Distance",
                SystemSettingsConstants.DistanceSpeedUnits.class);

        // The task is used only to read the current country and is released straight after.
        CurrentPositionTask currentPositionTask = getContext().getTaskKit().newTask(CurrentPositionTask.class);
        Country country = currentPositionTask.getCurrentCountry();
        currentPositionTask.release();

        countryCode = country.getCountryCode();
        // The formatter type depends on both the distance-unit setting and the current country
        // code.
        formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(formatterNameFromSettings, countryCode);

        // The adapter is cleared first, so repeated calls replace the rows instead of appending.
        // Without "primary0" the list ends up empty but is still notified.
        listAdapter.clear();
        if (data.getString("primary0") != null) {
            // Reading stops at the first missing primary key: with primary0, primary1 and primary3
            // present, only two rows are built.
            for (int idx = 0;; idx++) {
                primary = data.getString("primary" + idx);
                if (primary == null) {
                    break;
                }
                // Rows use the non-interactive style when the screen is not interactive.
                SigAsrListAdapterItem listItem = new SigAsrListAdapterItem(viewContext, androidContext, !isScreenInteractive());
                Model<NavAsrListItem$Attributes> em = listItem.getModel();
                em.putCharSequence(NavAsrListItem$Attributes.PRIMARY_TEXT, primary);
                if (Log.debugEnabled) {
                    new StringBuilder().append(idx).append(" primary ").append(primary);
                }

                secondary = data.getString("secondary" + idx);
                if (secondary != null) {
                    em.putCharSequence(NavAsrListItem$Attributes.SECONDARY_TEXT, secondary);
                    if (Log.debugEnabled) {
                        new StringBuilder().append(idx).append(" secondary ").append(secondary);
                    }
                }

                // Any value that is missing or is not a Drawable gives no icon.
                primIconDrawable  = data.get("primary-icon" + idx) instanceof Drawable ? (Drawable) data.get("primary-icon" + idx) : null;
                if (primIconDrawable != null) {
                    em.putObject(NavAsrListItem$Attributes.PRIMARY_ICON_DRAWABLE, primIconDrawable);
                }

                // For example "1500" becomes 1500 and is shown as a formatted value and unit pair;
                // a non-numeric value such as "abc" gives null and no subtext.
                subText = parseIntOrNull(data.getString("subtext-value" + idx));
                if (subText != null) {
                    // display formatted distance
                    Pair<String,String> temp = DistanceFormattingUtil.toFormattedDistanceString(distanceFormattingUtilStringProvider,
                            subText, formatterType);
                    em.putString(NavAsrListItem$Attributes.SUB_TEXT_VALUE, temp.first);
                    em.putString(NavAsrListItem$Attributes.SUB_TEXT_UNIT, temp.second);
                    if (Log.debugEnabled) {
                        new StringBuilder().append(idx).append(" subtext ").append(subText);
                    }
                }

                // ASR label
                em.putObject(NavAsrListItem$Attributes.ASR_LABEL, Integer.toString(idx + 1));

                listAdapter.add(listItem);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for null input, for non-numeric text, and for numbers outside the int range,
     * because Integer.valueOf throws NumberFormatException in each of these cases.
     */
    private static Integer parseIntOrNull(String number) {
        Integer temp = null;
        if (number != null) {
            try {
                temp = Integer.valueOf(number);
            } catch (NumberFormatException nfe) {
                // if not an Integer, then return null
            }
        }
        return temp;
    }
}
