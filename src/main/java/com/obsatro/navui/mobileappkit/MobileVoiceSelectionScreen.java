/*
 * Lists the installed voices for selection in the settings flow, followed by a list item that
 * opens the screen for browsing downloadable voices. onCreateView sets up the model and adapter
 * and asks for the installed voice content. When that request is done, the sorted voices and the
 * browse item fill the adapter, and a second request for the active voice marks its row and ends
 * the loading state. A click on a voice row runs checks for UI language (TTS voices) or distance
 * units (other voices); each check either opens a dialog screen or activates the voice.
 * onDialogResult handles what those dialogs return. After each activation the voice plays a sample
 * through the notification controller, which is initialized in onCreate and released in onDestroy.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.DialogResultListener;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.IncompatibleVoiceLocaleDialog;
import com.obsatro.navui.appkit.IncompatibleVoiceUnitsChangeToYardsDialog;
import com.obsatro.navui.appkit.IncompatibleVoiceUnitsDialog;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentSorter;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.content.list.BaseOnListListener;
import com.obsatro.navui.mobileappkit.content.list.ContentListAdapter;
import com.obsatro.navui.mobileappkit.content.list.item.InstalledListItemFactory;
import com.obsatro.navui.mobileappkit.util.VoiceQueryUtils;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigButtonBarDataAdapter;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.sigappkit.VoiceChangeNotificationController;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.viewkit.NavContentSelectionView;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class MobileVoiceSelectionScreen extends MobileAppScreen implements DialogResultListener, VoiceSelectionScreen {

    /**
     * The same SigAppContext passed to the constructor, kept under its AppContext type.
     */
    final AppContext appContext;
    final Context applicationContext;
    final ContentContext contentContext;
    final ContentSorter contentSorter;
    ContentListAdapter listAdapter;
    Model<NavContentSelectionView.Attributes> model;
    /**
     * -1 means no row is marked. It is set from the active-voice lookup and by activateVoice, and
     * onDialogResult uses it to restore the marked row after a dialog is dismissed.
     */
    int selectedIndex = -1;
    /**
     * Initialized before super.onCreate and released before super.onDestroy; between those calls
     * it plays the sample of each newly activated voice.
     */
    final VoiceChangeNotificationController voiceNotificationController;
    private DirectiveAdapter directiveAdapter;
    /**
     * Keeps the first element of each pair and drops the optional second one; it is stateless, so
     * one static instance serves every screen.
     */
    static final Function<Pair<Content, Optional<Content>>, Content> firstContentFunction = new Function<Pair<Content, Optional<Content>>, Content>() {
        @Override
        public final Content apply(Pair<Content, Optional<Content>> input) {
            return input.first;
        }
    };

    /**
     * Lets the controller be supplied from outside; the public constructor builds one from the
     * application context and the prompt kit.
     */
    private MobileVoiceSelectionScreen(SigAppContext appContext, VoiceChangeNotificationController voiceNotificationController) {
        super(appContext);
        this.appContext = appContext;
        applicationContext = appContext.getSystemPort().getApplicationContext();
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        // A voice sorter fetched once here and applied to every installed-content result.
        contentSorter = contentContext.getContentSorter(ContentSorter.SorterType.VOICE, this.appContext);
        this.voiceNotificationController = voiceNotificationController;
    }

    public MobileVoiceSelectionScreen(SigAppContext appContext) {
        this(appContext, new VoiceChangeNotificationController(appContext.getSystemPort().getApplicationContext(), appContext.getPromptKit()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        voiceNotificationController.initialize();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        voiceNotificationController.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built from the container's context, so container must not be null.
        final NavContentSelectionView view = getContext().getViewKit().newView(NavContentSelectionView.class, container.getContext(), null);

        listAdapter = new ContentListAdapter(appContext);
        listAdapter.setItemFactory(new InstalledListItemFactory(appContext, listAdapter));

        model = view.getModel();
        model.putString(NavContentSelectionView.Attributes.HEADER_TITLE, applicationContext.getString(R.string.voice_selection_header_title));
        model.putEnum(NavContentSelectionView.Attributes.LIST_SELECTION_MODE, NavList.SelectionMode.SINGLE);
        model.putEnum(NavContentSelectionView.Attributes.FLOW_MODE, FlowMode.SETTINGS_FLOW);
        model.putBoolean(NavContentSelectionView.Attributes.TRANSPARENT_BACKGROUND, true);
        model.putObject(NavContentSelectionView.Attributes.CONTENT_LIST_ADAPTER, listAdapter);
        // No row is marked until the active voice is known.
        model.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, -1);
        // listListener is a field initializer, so it already exists when the callback is
        // registered here.
        model.addModelCallback(NavContentSelectionView.Attributes.CONTENT_LIST_CALLBACK, listListener);
        model.putCharSequence(NavContentSelectionView.Attributes.CONTENT_LOADING_TEXT_PLACEHOLDER, applicationContext.getString(R.string.content_loading_placeholder));

        // The directives inflated in onCreateDirectives are shown through this adapter on the
        // view's bottom bar.
        directiveAdapter = new SigButtonBarDataAdapter(view.getBottomBarFilterModel());
        registerDirectiveAdapter(directiveAdapter);

        // Clearing first means a recreated view does not show the old rows twice; LOADING stays
        // true until the active-voice request completes.
        listAdapter.clear();
        model.putBoolean(NavContentSelectionView.Attributes.LOADING, true);
        contentContext.getInstalledContent(EnumSet.of(Content.Type.VOICE), installedContentListener, false);
        return view.getView();
    }

    private final ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> installedContentListener = new ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError>() {

        @Override
        public void onDone(List<Pair<Content, Optional<Content>>> result) {
            // Example: pairs (A, present B) and (C, absent) become the list [A, C].
            final ImmutableList<Content> contentList = FluentIterable.from(result).transform(firstContentFunction).toList();
            final List<Content> orderedList = contentSorter.sort(contentList);
            listAdapter.onDone(orderedList);

            // Added after the sorted voices, so the sorter never moves it in among them.
            final SigListAdapterItem browseListItem = new SigListAdapterItem(getContext().getViewKit().getControlContext(), applicationContext);
            // Same URI as the edit directive, but in RECOMMENDED mode with a browse display for
            // downloadable voices.
            final Action browseAction = getContext().newAction(Uri.parse("action://LaunchContentScreen"));
            browseAction.addParameter(Content.Type.VOICE);
            browseAction.addParameter(FlowMode.SETTINGS_FLOW);
            browseAction.addParameter(ContentSelectionScreen$Mode.RECOMMENDED);
            browseAction.addParameter(ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
            // The theme attribute resolves to a drawable resource id, which is then loaded from
            // the application resources.
            final int addAlternateVoiceIcon = ThemeAttributeResolver.create(applicationContext).resolve(R.attr.addAlternateVoiceIcon);
            // Tagging with an Action is what lets the click listener tell this row apart from
            // voice rows.
            browseListItem.setTag(browseAction);
            browseListItem.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            browseListItem.getModel().putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, applicationContext.getResources().getDrawable(addAlternateVoiceIcon));
            browseListItem.getModel().putString(NavListItem.Attributes.PRIMARY_TEXT, applicationContext.getString(R.string.browse_voices_item_text));
            listAdapter.add(browseListItem);

            // Requested only after the adapter is filled, so getPosition can find the active voice
            // among the rows.
            contentContext.getActiveContent(Content.Type.VOICE, new ContentContext.RequestListener.BaseRequestListener<Optional<Content>, GenericRequestError>() {
                @Override
                public void onDone(Optional<Content> result) {
                    // With no active voice, selectedIndex and the marked row keep their earlier
                    // values.
                    if (result.isPresent()) {
                        selectedIndex = listAdapter.getPosition(result.get());
                        model.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, selectedIndex);
                    }
                    super.onDone(result);
                    // Loading ends and directives are recomputed only now, so the edit directive
                    // sees the final row count.
                    model.putBoolean(NavContentSelectionView.Attributes.LOADING, false);
                    invalidateDirectives();
                }
            });
        }
    };

    private final NavOnListListener listListener = new BaseOnListListener() {

        @Override
        public void onItemClick(View view, Object item, int itemIndex) {
            // The clicked row is marked at once, even when a dialog then stops activation;
            // onDialogResult moves the mark back.
            model.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, itemIndex);
            final SigListAdapterItem listItem = (SigListAdapterItem) item;

            // Only the browse item carries an Action tag; dispatching it opens the browse screen
            // without activating anything.
            if (listItem.getTag() instanceof Action) {
                ((Action) listItem.getTag()).dispatchAction();
            } else {
                // Every other row must carry a VoiceContent tag; any other type would throw
                // ClassCastException here.
                final VoiceContent voiceContent = (VoiceContent) listItem.getTag();
                // A TTS voice is activated only when it matches the UI language; otherwise a
                // dialog shows the app's current locale instead.
                if (voiceContent.isTts()) {
                    if (voiceContent.isMatchingUiLanguage()) {
                        activateVoice(voiceContent, itemIndex);
                    } else {
                        //show a dialog prompting the user to set language
                        final Locale appLocale = appContext.getSystemPort().getApplicationContext().getResources().getConfiguration().locale;
                        if (Log.entryEnabled) {
                            new StringBuilder("showIncompatibleVoiceLocaleDialog for locale=").append(appLocale);
                        }
                        // Dialog screens are started by an intent whose action is the dialog
                        // class's simple name plus the dialog-screen category.
                        Intent intent = new Intent(IncompatibleVoiceLocaleDialog.class.getSimpleName());
                        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                        intent.setFlags(16777216);
                        intent.putExtra("displayLanguageLocale", appLocale);
                        appContext.getSystemPort().startScreen(intent);
                    }
                } else {
                    // Non-TTS voices are matched by name against the prompt kit so that their
                    // supported units can be checked before activation.
                    final Optional<Voice> locatedVoice = VoiceQueryUtils.findVoiceByName(getContext(), voiceContent.getName());
                    if (locatedVoice.isPresent()) {
                        //check for unit incompatibility
                        final SystemSettingsConstants.DistanceSpeedUnits currentUnits = UnitsResolver.getDistanceSpeedUnits(getContext()
                                .getSystemPort());
                        final boolean unitCompatible = VoiceQueryUtils.isUnitConfigSupported(locatedVoice.get(), currentUnits);
                        if (!unitCompatible) {
                            // The yards offer appears only for the exact US locale when the voice
                            // supports miles and yards; that dialog receives the voice so
                            // onDialogResult can activate it later.
                            if (applicationContext.getResources().getConfiguration().locale.equals(Locale.US)
                                    && VoiceQueryUtils.isUnitConfigSupported(locatedVoice.get(), SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD)) {
                                final Intent intent = new Intent(IncompatibleVoiceUnitsChangeToYardsDialog.class.getSimpleName());
                                intent.setFlags(16777216);
                                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                                intent.putExtra("currentUnits", currentUnits);
                                intent.putExtra("voiceToActivate", voiceContent);
                                appContext.getSystemPort().startScreen(intent);
                            } else {
                                // This dialog gets only the current units and no voice, so its
                                // result never activates anything.
                                final Intent intent = new Intent(IncompatibleVoiceUnitsDialog.class.getSimpleName());
                                intent.setFlags(16777216);
                                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                                intent.putExtra("currentUnits", currentUnits);
                                appContext.getSystemPort().startScreen(intent);
                            }
                            // Neither dialog activates the voice here; activation waits for
                            // onDialogResult.
                            return;
                        }
                    } else {
                        // When the voice cannot be found, the units check is skipped and
                        // activation still goes ahead below.
                        if (Log.errorEnabled) {
                            new StringBuilder("selected voiceContent [").append(voiceContent)
                                    .append("] could not be located in promptkit, compatibility check failed. It very likely that voice activation will fail as well");
                        }
                    }
                    activateVoice(voiceContent, itemIndex);
                }
            }
        }
    };

    /**
     * selectedIndex is set before the request is sent, and each request plays the sample of the
     * voice it activated when it completes.
     */
    final void activateVoice(VoiceContent voiceContent, int index) {
        if (Log.debugEnabled) {
            new StringBuilder("Activating selected voice:").append(voiceContent).append(" position:").append(index);
        }
        selectedIndex = index;
        contentContext.setActiveContent(voiceContent, activationListener(voiceContent));
    }

    /**
     * A new listener is built for each request and keeps its own voice, so each completion plays
     * the sample of the voice that request activated, even after later clicks.
     */
    private ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError> activationListener(final VoiceContent voiceToPlay) {
        return new ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError>() {
        @Override
        public void onDone(Void result) {
            // The voice is looked up by name again after activation; if it is not found, no sample
            // plays, but super.onDone still runs.
            final Optional<Voice> voiceToPlayOptional = VoiceQueryUtils.findVoiceByName(getContext(), voiceToPlay.getName());
            if (Log.debugEnabled) {
                new StringBuilder("play sample for content: ").append(voiceToPlay).append(", found voice: ").append(voiceToPlayOptional);
            }
            if (voiceToPlayOptional.isPresent()) {
                voiceNotificationController.playVoicePresentation(voiceToPlayOptional.get());
            }

            super.onDone(result);
        }
        };
    }

    @Override
    public void onDialogResult(int code, Bundle resultData) {
        // Only the yards choice with result data activates a voice: the voice is read under the
        // same key the click handler put into the intent, its row is marked, and it is activated.
        if (code == IncompatibleVoiceUnitsChangeToYardsDialog.yardsOptionId && resultData != null) {
            final VoiceContent voiceToApply = (VoiceContent) resultData.getParcelable("voiceToActivate");
            final int listItemPosition = listAdapter.getPosition(voiceToApply);
            model.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, listItemPosition);
            activateVoice(voiceToApply, listItemPosition);
        } else {
            // Any other result moves the mark back from the rejected row to the last selected
            // voice; with -1 the mark stays where the click left it.
            if (selectedIndex != -1) {
                model.putInt(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, selectedIndex);
            }
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
    }

    @Override
    public void onReleaseTasks() {
    }

    @Override
    public void onCreateDirectives(DirectiveSet directiveSet) {
        getContext().inflateDirectiveSet(R.xml.voice_selection_directives, directiveSet);
    }

    @Override
    public void onUpdateDirectives(DirectiveSet directiveSet) {
        // The browse item counts as a row, so editing needs at least one voice: one voice plus the
        // browse item gives 2 and enables it, while no voices gives 1 and disables it.
        directiveSet.find(R.id.edit_voices_directive).setEnabled(listAdapter.getCount() > 1);
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // Opens the content screen in AVAILABLE mode with the EDIT display; the directive's
        // enabled state is set in onUpdateDirectives.
        if (directive.getId() == R.id.edit_voices_directive) {
            final Action action = getContext().newAction(Uri.parse("action://LaunchContentScreen"));
            action.addParameter(Content.Type.VOICE);
            action.addParameter(FlowMode.SETTINGS_FLOW);
            action.addParameter(ContentSelectionScreen$Mode.AVAILABLE);
            action.addParameter(ContentSelectionScreen$DisplayMode.EDIT);
            action.dispatchAction();
        }
    }
}
