package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigListInstructionsAdapterItem;
import com.obsatro.navui.sigappkit.util.InstructionsUtils;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionsForDisplayListener;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;
import com.obsatro.navui.viewkit.NavListView;

import java.util.List;
import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Fills the list of the instructions of the active route, from the next instruction to the
 * destination. The instructions arrive in batches from the guidance task; each list item is tagged
 * with its instruction.
 */
public class ListInstructionsController implements RouteGuidanceTask$InstructionsForDisplayListener {

    /** The number of instructions asked for at a time. */
    private static final int BATCH_SIZE = 10;

    private final Context viewContext;

    private final AppContext appContext;

    private RouteGuidanceTask routeGuidanceTask;

    private NavListAdapter listAdapter;

    private UnitsConversion.Units units;

    public ListInstructionsController(final Context viewContext, final AppContext appContext) {
        this.viewContext = viewContext;
        this.appContext = appContext;
    }

    /**
     * Starts filling the list adapter of the given list model.
     *
     * @param listModel the model of the list.
     * @param avoidPartOfRoute true when the list is shown to choose a part of the route to avoid;
     *            the list is the same, the screen decides what a click does.
     */
    public void initialize(final Model<NavListView$Attributes> listModel, final boolean avoidPartOfRoute) {
        listAdapter = (NavListAdapter) listModel.getObject(NavListView$Attributes.LIST_ADAPTER);
        final SystemSettings settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        final SystemSettingsConstants.DistanceSpeedUnits distanceUnits = SettingsUtils.getListSetting(settings,
                "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        try {
            routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        } catch (final TaskNotReadyException e) {
            return;
        }
        units = UnitsConversion.getUnits(distanceUnits, null);
        if (listAdapter != null) {
            listAdapter.clear();
            // A null start instruction starts the list at the next instruction.
            routeGuidanceTask.getNextInstructionsForDisplay(null, BATCH_SIZE, this);
        }
    }

    /**
     * Stops filling the list.
     */
    public void release() {
        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        listAdapter = null;
    }

    @Override
    public void onInstructions(final List<Instruction> instructions, final boolean endOfRoute) {
        if (listAdapter == null || routeGuidanceTask == null) {
            // Released while the instructions were on their way.
            return;
        }
        for (final Instruction instruction : instructions) {
            listAdapter.add(createItem(instruction));
        }
        listAdapter.notifyDataSetChanged();
        if (!endOfRoute && !instructions.isEmpty()) {
            routeGuidanceTask.getNextInstructionsForDisplay(instructions.get(instructions.size() - 1), BATCH_SIZE, this);
        }
    }

    private SigListInstructionsAdapterItem createItem(final Instruction instruction) {
        final SigListInstructionsAdapterItem item =
                new SigListInstructionsAdapterItem(appContext.getViewKit(), viewContext);
        final Model<NavListInstructionsItemView$Attributes> model = item.getModel();
        final InstructionsUtils.InstructionResources resources =
                InstructionsUtils.getInstructionResources(viewContext, instruction, false);
        if (resources != null) {
            model.putObject(NavListInstructionsItemView$Attributes.PRIMARY_ICON_DRAWABLE,
                    resources.getInstructionDrawable(viewContext));
            model.putBoolean(NavListInstructionsItemView$Attributes.FLIP_PRIMARY_ICON, resources.getFlip());
            model.putCharSequence(NavListInstructionsItemView$Attributes.PRIMARY_TEXT, resources.getInstructionText());
        }
        final Pair<String, String> distance =
                UnitsConversion.getFormattedDistance(viewContext, instruction.getFollowDistance(), units);
        model.putString(NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_VALUE, distance.first);
        model.putString(NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_UNIT, distance.second);
        final Road nextRoad = instruction.getNextRoad();
        if (nextRoad != null) {
            model.putString(NavListInstructionsItemView$Attributes.NEXT_ROAD_NAME,
                    InstructionsUtils.getDefaultNextRoadName("", nextRoad));
        }
        model.putBoolean(NavListInstructionsItemView$Attributes.ENABLED, true);
        item.setTag(instruction);
        return item;
    }
}
