/*
 * Shows a notification dialog with one positive button for map regions whose files were found
 * corrupt. onCreate fills the region list from the fragment arguments, and onCreateView builds the
 * dialog and attaches the click listener, so onCreate must have run for a click to have regions to
 * install. While it shows, the screen sets map and back chrome to GONE, and it creates no tasks.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.CorruptMapRegionScreen;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class generates an automatic dialog for initiating installations for regions whose files
 * were corrupt on disk.
 */
class SigMapCorruptMapRegionScreen extends SigAppScreen implements CorruptMapRegionScreen {

    /**
     * Filled once in onCreate and passed whole to installRegionsMapUpdates on click; it is never
     * empty once onCreate returns.
     */
    List<MapRegion> regions        = new ArrayList<MapRegion>();
    private Model<NavNotificationDialog.Attributes> dialogModel;
    private Context context;
    /**
     * Built with this screen, so the listener reads the same regions list and appContext fields.
     */
    private NavOnClickListener clickListener       = new SigMapCorruptMapRegionScreen$1(this);
    SigMapAppContext appContext;

    /**
     * Passes a null app context to the superclass and leaves appContext unset.
     */
    protected SigMapCorruptMapRegionScreen() {
        super(null);
    }

    SigMapCorruptMapRegionScreen(final AppContext context, final SigMapAppContext sigMapAppContext) {
        super(context);
        this.appContext = sigMapAppContext;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments, a missing key or a null list all leave regions empty, which the
            // check below rejects.
            if (arguments.containsKey("CORRUPT_MAP_REGIONS")) {
                final List<MapRegion> set = (List<MapRegion>) arguments.getSerializable("CORRUPT_MAP_REGIONS");
                if (set != null) {
                    regions.addAll(set);
                }
            }
        }

        // An empty list fails the screen here instead of showing a dialog whose button would
        // install nothing.
        if (regions.isEmpty()) {
            throw new IllegalArgumentException("CorruptMapRegionScreen displayed but without any MapRegion objects set");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = inflater.getContext();
        // The inflater's context is kept and used both to build the control and to look up the two
        // strings below.
        final NavNotificationDialog dialog = getContext().getViewKit().getControlContext().newControl(NavNotificationDialog.class, context, null);
        dialogModel = dialog.getModel();
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, context.getString(R.string.navui_map_region_corruption_label));
        dialogModel.putCharSequence(NavNotificationDialog.Attributes.POSITIVE_BUTTON_TEXT, context.getString(R.string.navui_map_region_corruption_button));
        // This listener is the only path from the dialog to installing the regions.
        dialogModel.addModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, clickListener);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.CORRUPT_MAP_REGIONSCREEN_SHOWN);
        }

        return dialog.getView();
    }

    @Override
    public void onChromeState(final SystemContext.ChromeState chromeState) {
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.GONE);
        chromeState.setBackBehaviour(SystemContext.ChromeState.Mode.GONE);
    }

    @Override
    public void onCreateTasks(final TaskContext context) {
    }

    @Override
    public void onReleaseTasks() {
    }

}
