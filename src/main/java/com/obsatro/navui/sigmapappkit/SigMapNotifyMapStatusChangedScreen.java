/*
 * Reads the screen type and the changed region list from the arguments and turns them into one
 * view: the type chooses both the title string and the themed main icon, and the region names,
 * joined with commas, fill that title. The view's progress ring is set full and its confirm button
 * is given a listener that finishes the screen. The model is filled once, in onCreateView, and
 * nothing is updated afterwards.
 */
package com.obsatro.navui.sigmapappkit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen$ScreenType;
import com.obsatro.navui.mapviewkit.NavNotifyMapStatusChangedView;
import com.obsatro.navui.mapviewkit.NavNotifyMapStatusChangedView$Attributes;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the user which map regions a map change installed, updated or deleted (see
 * SigMapBaseProgressController.startNotifyScreen, which starts it with the screen type and the
 * changed regions, clearing the history). Its confirm button, as the back key, closes it.
 */
public class SigMapNotifyMapStatusChangedScreen extends SigAppScreen implements NotifyMapStatusChangedScreen {

    /**
     * Held in a field, so each time the view is created its model gets this same listener object.
     */
    private final NavOnClickListener confirmClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            finish();
        }
    };

    /**
     * The SigMapAppContext argument is not kept; only the AppContext reaches the base screen.
     */
    public SigMapNotifyMapStatusChangedScreen(final AppContext context, final SigMapAppContext sigMapAppContext) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final NavNotifyMapStatusChangedView view = getContext().getViewKit().newView(NavNotifyMapStatusChangedView.class, container.getContext(), null);
        final Model<NavNotifyMapStatusChangedView$Attributes> model = view.getModel();
        // Any type other than DELETED or INSTALLED, including null when the argument is absent,
        // falls through to the updated title and icon below.
        final NotifyMapStatusChangedScreen$ScreenType type = (NotifyMapStatusChangedScreen$ScreenType) getArguments()
                .getSerializable("navui-map-notify-screen-screen-type");
        final List<String> names = new ArrayList<String>();
        // The region list argument must be present, since a null list makes this loop throw
        // NullPointerException; only each region's name is used.
        for (final MapRegion region : (List<MapRegion>) getArguments().getSerializable("navui-map-notify-screen-map-region-list")) {
            names.add(region.getName());
        }
        // Example: type INSTALLED with regions named A and B gives the installed title formatted
        // with the single argument "A, B".
        final int title = (type == NotifyMapStatusChangedScreen$ScreenType.DELETED) ? R.string.navui_maps_notify_deleted
                : (type == NotifyMapStatusChangedScreen$ScreenType.INSTALLED) ? R.string.navui_maps_notify_installed : R.string.navui_maps_notify_updated;
        // the finished change's icon, the one its progress screen showed, in a full circle
        final int icon = (type == NotifyMapStatusChangedScreen$ScreenType.DELETED) ? R.attr.navui_deleteMapsProgressIcon
                : (type == NotifyMapStatusChangedScreen$ScreenType.INSTALLED) ? R.attr.mc : R.attr.me;
        model.putObject(NavNotifyMapStatusChangedView$Attributes.MAIN_ICON, container.getResources().getDrawable(Theme.getResourceId(container.getContext(), icon)));
        model.putInt(NavNotifyMapStatusChangedView$Attributes.PROGRESS_VALUE, 100);
        model.putCharSequence(NavNotifyMapStatusChangedView$Attributes.TITLE, container.getContext().getString(title, TextUtils.join(", ", names)));
        model.putCharSequence(NavNotifyMapStatusChangedView$Attributes.CONFIRM_BUTTON_TEXT, container.getContext().getString(R.string.navui_button_ok));
        model.putObject(NavNotifyMapStatusChangedView$Attributes.CONFIRM_BUTTON_CLICK_LISTENER, confirmClickListener);
        // The event is logged on every view creation, so a recreated view logs it again.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.NOTIFYMAPSTATUS_CHANGED_SHOWN);
        }
        return view.getView();
    }

    /**
     * The chromeState argument is not read; the mode is set to GONE on every call.
     */
    @Override
    public void onChromeState(final ChromeState chromeState) {
        // Left through the confirm button or the back key only.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), ChromeState.Mode.GONE);
    }

    /**
     * No task is created, since everything shown comes from the screen arguments.
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }
}
