/*
 * Builds a voice-command help screen: a list of spoken command hints grouped under sub-headers,
 * filled from the speech kit's AllCommandsHintsProvider and rebuilt whenever that provider reports
 * a change in availability. onCreateView must run first, because it sets the appContext and
 * androidContext fields that onResume, onDirectiveClick and onBackPressed read. Each resume starts
 * a WUW session and subscribes to the safe-drive-mode pub/sub key, and each pause unsubscribes.
 * The launch directive stops the WUW session and dispatches a regular ASR session. Both the back
 * key and entering safe drive mode send the user to HomeScreen with history cleared.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AsrAllCommandsListScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.LaunchAsrAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigspeechappkit.AllCommandsHintsProvider;
import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * A screen to display (ASR) all commands.
 */
public class SigAsrAllCommandsListScreen extends SigAppScreen implements AsrAllCommandsListScreen {

    /**
     * Wraps the list view's button-bar filter model and is registered as a directive adapter, so
     * the button bar follows this screen's directives.
     */
    private SigButtonBarDataAdapter buttonBarAdapter;
    private NavListView listView;
    private Model<NavListView$Attributes> listModel;
    /**
     * Package-private so the anonymous availability listener can reach it; the listener checks it
     * for null before rebuilding.
     */
    NavListAdapter listAdapter;

    private Context androidContext;
    AppContext appContext;
    /**
     * Keeps register and unregister paired, so a second resume without a pause does not subscribe
     * the listener twice.
     */
    private boolean safeDriveListenerRegistered;

    public SigAsrAllCommandsListScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getContext();
        ViewContext vc = appContext.getViewKit();
        androidContext = container.getContext();

        listView = vc.newView(NavListView.class, androidContext, null);
        // Rows cannot be selected; the list only shows hints.
        listView.setSelectionMode(NavList.SelectionMode.NONE);
        listModel = listView.getModel();

        buttonBarAdapter = new SigButtonBarDataAdapter(listView.getButtonBarFilterModel());
        registerDirectiveAdapter(buttonBarAdapter);

        listModel.putString(NavListView$Attributes.TITLE, androidContext.getString(R.string.navui_asr_all_commands_title));
        listAdapter = new NavListAdapter(androidContext);
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);

        // feed list
        final AllCommandsHintsProvider hp = ((SpeechAppInternalContext) appContext.getSpeechAppKit()).getAllCommandsHintsProvider();
        // Fills the list once straight away, so the screen has content before the provider answers
        // the availability request below.
        addCommandGroups(hp);
        // When availability changes, the adapter is cleared before all groups are added again;
        // without the clear, every update would append a second copy of each group.
        hp.updateVaeAvailabilityRequest(new AllCommandsHintsProvider.AllCommandsHintsProviderListener() {
            @Override
            public void onVaeAvailabilityUpdated() {
                if (listAdapter != null) {
                    listAdapter.clear();
                    addCommandGroups(hp);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ASR_ALL_COMMANDSSCREEN_LIST_SHOWN);
        }
        return listView.getView();
    }

    /**
     * Reacts only to the safe-drive-mode key. The default of false means a missing value never
     * navigates; a true value leaves the screen through onBackPressed, which goes to HomeScreen.
     */
    private final SystemPubSubManager.OnValueChangeListener safeDriveModeListener = new SystemPubSubManager.OnValueChangeListener() {
        @Override
        public void onValueChanged(SystemPubSubManager pubSubManager, String key) {
            if (key.equals("com.obsatro.navui.pubsub.safe_drive_mode")) {
                boolean isInSafeDriveMode = pubSubManager.getBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false);
                if (isInSafeDriveMode) {
                    onBackPressed();
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Uses getContext() rather than the appContext field, so unsubscribing does not depend on
        // onCreateView having set that field.
        if (safeDriveListenerRegistered) {
            getContext().getSystemPort().getPubSubManager().unregisterOnValueChangeListener(safeDriveModeListener, "com.obsatro.navui.pubsub.safe_drive_mode");
            safeDriveListenerRegistered = false;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a WUW session on every resume; onDirectiveClick stops it before launching a
        // regular session.
        appContext.getSpeechAppKit().getSpeechInteractionManager().startWuwSession();

        if (!safeDriveListenerRegistered) {
            appContext.getSystemPort().getPubSubManager().registerOnValueChangeListener(safeDriveModeListener,
                    "com.obsatro.navui.pubsub.safe_drive_mode");
            safeDriveListenerRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onCreateTasks(TaskContext context) {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ASR_ALL_COMMANDSSCREEN_SHOWN);
        }
    }

    @Override
    public void onReleaseTasks() {
        // empty
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        // Directives come from an XML resource; onDirectiveClick acts only on the launch-session
        // id and ignores every other id.
        getSigAppContext().inflateDirectiveSet(R.xml.asr_all_commands_list_screen_directives, directiveSet);
    }

    @Override
    public void onDirectiveClick(final Directive directive) {
        final int directiveId = directive.getId();

        switch (directiveId) {
            case R.id.asr_launch_session_directive:
                if (appContext != null) {

                    // The stop call below comes before dispatchAction, so the regular session
                    // starts only after the WUW session has been told to stop.
                    Action a = appContext.newAction(new LaunchAsrAction.UriBuilder(LaunchAsrAction.SessionType.REGULAR_SESSION).build());
                    // Make sure the WUW session is stopped before starting the new Regular ASR session.
                    appContext.getSpeechAppKit().getSpeechInteractionManager().stopWuwSession();
                    a.dispatchAction();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result;

        // Hard coded Back navigation-back should always go to the HomeScreen
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("action").authority("LaunchScreen").path(HomeScreen.class.getSimpleName());
        builder.appendQueryParameter("history", "CLEAR");
        final Uri uri = builder.build();

        // Dispatch is posted to the main looper, so it runs later on the main thread rather than
        // inside the caller, which may be the safe-drive listener. appContext is checked again
        // when the post runs.
        final Handler handler = new Handler(androidContext.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appContext != null) {
                    appContext.newAction(uri).dispatchAction();
                }
            }
        });
        // The back press is always reported as consumed, whatever the dispatch does.
        result = true;

        return result;
    }

    /**
     * Groups are added in a fixed order: GENERIC under an empty header title, then GLOBAL, NAV and
     * DEVICE under localized titles. A header row is added even when a group's array is empty.
     */
    private void addCommandGroups(AllCommandsHintsProvider hp) {
        addCommandGroup("", hp.getCommandListAsArray(AllCommandsHintsProvider.CommandGroup.GENERIC));
        addCommandGroup(androidContext.getString(R.string.navui_asr_all_commands_group_name_global), hp.getCommandListAsArray(AllCommandsHintsProvider.CommandGroup.GLOBAL));
        addCommandGroup(androidContext.getString(R.string.navui_asr_all_commands_group_name_navigation), hp.getCommandListAsArray(AllCommandsHintsProvider.CommandGroup.NAV));
        addCommandGroup(androidContext.getString(R.string.navui_asr_all_commands_group_name_device), hp.getCommandListAsArray(AllCommandsHintsProvider.CommandGroup.DEVICE));
    }

    /**
     * Adds one SUB_HEADER row, then one TEXT_ONLY row per hint; a group of three hints adds four
     * rows. Nothing is notified here; callers decide when to refresh.
     */
    private void addCommandGroup(String groupTitle, String[] commandGroup) {
        NavListAdapter la = listAdapter;

        // add group header
        SigListAdapterItem item = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), androidContext);
        Model<NavListItem.Attributes> model = item.getModel();
        model.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SUB_HEADER);
        model.putCharSequence(NavListItem.Attributes.SUB_HEADER_TEXT, groupTitle);
        la.add(item);

        // add actual hints
        for (String hint : commandGroup) {
            SigListAdapterItem hintItem = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), androidContext);
            Model<NavListItem.Attributes> hintModel = hintItem.getModel();
            hintModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.TEXT_ONLY);
            hintModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, hint);
            listAdapter.add(hintItem);
        }
    }
}
