/*
 * Shows the available voices in a single-choice list and lets the user pick the primary voice,
 * which is stored as an encoded code in the navui settings. onCreateView loads the voices from the
 * prompt kit and reads the stored code, then calls update, which rebuilds the adapter rows from
 * the voices, the unit setting and the filter flag and records which row holds the primary voice.
 * Clicks go through onItemClick, which either selects the voice or opens one of four
 * non-cancelable dialogs (invalid voice, voice unavailable, incompatible units, switch to
 * miles/yards), whose answers all come back through onClick. Each dialog's shown flag is saved in
 * the instance state so onResume can open the dialog again after the view is recreated, and a
 * directive flips the list filter.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.VoiceEncoderUtil;
import com.obsatro.navui.viewkit.NavListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.obsatro.navui.viewkit.NavListView$Attributes;

public class SigVoiceSelectionScreen extends SigAppScreen implements VoiceSelectionScreen, NavOnListListener, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    private NavListView navListView;

    /**
     * Model of the current list view; it is null after onDestroyView, and update treats that as
     * "no view" and returns early.
     */
    private Model<NavListView$Attributes> listModel;

    /**
     * Holds the rows built by update; row positions differ from indexes in voices whenever the
     * filter hides voices.
     */
    private NavListAdapter listAdapter;

    /**
     * Full voice list from the prompt kit; onCreateView replaces a missing list with an empty one,
     * so it is not null once a view exists.
     */
    private List<Voice> voices;

    /**
     * Adapter position of the primary voice's row, or -1 when that voice is not listed;
     * updateSelectedItem does nothing on -1.
     */
    private int selectedItemIndex = -1;

    /**
     * Row position clicked when the miles/yards dialog opened; onClick uses it to find the voice
     * or unselect the row.
     */
    private int milesYardsSelectedIndex;

    /**
     * Encoded primary voice from the settings, compared case-insensitively; when the setting is
     * absent it is null and no row matches.
     */
    private String primaryVoiceCode;

    /**
     * Resolved on each update; it drives the compatibility check and the unit labels in the dialog
     * texts.
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits;

    private final AppContext appContext;

    /**
     * The shown flags are saved by onSaveInstanceState and read by onResume; only onClick clears
     * them again.
     */
    private boolean voiceUnavailableDialogShown = false;

    private boolean incompatibleUnitsDialogShown = false;

    private boolean milesYardsDialogShown = false;

    private boolean invalidVoiceDialogShown = false;

    private VoiceChangeNotificationController voiceChangeController;

    /**
     * Dialog handles double as guards: each show method builds its dialog only while the handle is
     * null, and onClick tells dialogs apart by comparing against them.
     */
    private SystemNotificationManager.SystemNotificationDialog incompatibleUnitsDialog;

    private SystemNotificationManager.SystemNotificationDialog milesYardsDialog;

    private SystemNotificationManager.SystemNotificationDialog invalidVoiceDialog;

    private SystemNotificationManager.SystemNotificationDialog voiceUnavailableDialog;

    /**
     * When true, update hides non-celebrity voices that are neither in the mapping nor the primary
     * voice; when false, every voice is listed.
     */
    boolean showAllVoices;

    /**
     * False when no voice is in the mapping; the toggle button is then disabled.
     */
    private boolean toggleEnabled;

    /**
     * Fetched from the prompt kit on the first view creation; while it stays null the screen lists
     * no voices.
     */
    private PromptContext promptContext;

    /**
     * Found in onCreateDirectives; onDirectiveClick recognises the toggle by identity against it.
     */
    private Directive toggleDirective;

    /**
     * Context of the view container, needed for every string, drawable and flag lookup; set in
     * onCreateView.
     */
    private Context viewContext;

    SigVoiceSelectionScreen(SigAppContext appCtx) {
        super(appCtx);

        this.appContext = appCtx;
    }

    /**
     * Returns true at the first voice in the mapping; an empty list gives false.
     */
    private static boolean hasMappedVoice(List<Voice> voices) {
        for (Voice voice : voices) {
            if (voice.isInMapping()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the label from showAllVoices and the enabled state from toggleEnabled, then invalidates
     * the directives so the button bar redraws; toggleDirective and viewContext must already be
     * set.
     */
    private void updateToggleDirective() {
        // Toggling of "all voices" should only be possible if we have at least one voice in the mapping.
        if (showAllVoices) {
            toggleDirective.setLabel(viewContext.getString(R.string.navui_button_all_voices));
        } else {
            toggleDirective.setLabel(viewContext.getString(R.string.navui_button_fewer_voices));
        }

        toggleDirective.setEnabled(toggleEnabled);
        this.invalidateDirectives();
    }

    /**
     * Rebuilds every row from voices; it can be called repeatedly because it clears the adapter
     * and recomputes selectedItemIndex each time.
     */
    public void update() {
        assert listAdapter != null;

        if (listModel == null) {
            // The view has been destroyed (null List Model).
            // This method will be called again when the view is created again.
            return;
        }

        // Units are re-read on every rebuild, so a change written by the miles/yards dialog takes
        // effect in the next update.
        SystemSettings setting = getContext().getSystemPort().getSettings(
                "com.obsatro.navui.settings");
        // The stored Distance setting is resolved together with the country id from the last
        // country code setting.
        distanceUnits = DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(
                SettingsUtils.getListSetting(setting, "com.obsatro.navui.setting.Distance",
                        SystemSettingsConstants.DistanceSpeedUnits.class),
                ISO3166Map.getCountryId(setting.getString("com.obsatro.navui.setting.last.country.code", null)));
        // Reset first so that a primary voice hidden by the filter leaves no row selected.
        selectedItemIndex = -1;

        // Notification is suspended while rows are cleared and added, then one
        // notifyDataSetChanged refreshes the list and automatic notification is switched back on.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();
        // The empty-list label appears only when there are no voices at all; when the filter hides
        // every row, the label is still cleared.
        listModel.putCharSequence(NavListView$Attributes.NO_ITEM_LABEL,
                (voices.size() > 0) ? null : viewContext.getString(R.string.navui_voices_no_voice));
        for (Voice v : voices) {
            assert v != null;

            // Example: with showAllVoices true, an unmapped canned voice that is not primary is
            // skipped while a celebrity voice is always added; with it false, every voice is
            // added.
            boolean addVoice = (showAllVoices && v.getType() != Voice$VoiceType.Celebrity) ?
                    (v.isInMapping() || isPrimaryVoice(v)) : true;

            if (addVoice) {

                assert v != null;
                if (Log.verboseEnabled) String.format("Adding listview-item for voice with name \"%s\"", v.getName());

                boolean selected = isPrimaryVoice(v);

                boolean compatible = isCompatibleWithUnits(v, distanceUnits);
                SigListAdapterItem lvi = new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(), viewContext);
                Model<NavListItem.Attributes> item = lvi.getModel();

                item.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
                // Invalid voices are shown disabled; the TTS check below can only turn enabling
                // off, never on.
                item.putBoolean(NavListItem.Attributes.ENABLED, v.isValid());

                // TTS voices that are not in the mapping are listed, but cannot be selected.
                if (v.getType() == Voice$VoiceType.TTS && !v.isInMapping()) {
                    item.putBoolean(NavListItem.Attributes.ENABLED, false);
                }

                item.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, getCountryFlag(v));
                // Primary text is the short name and tertiary text the locale name; onItemClick
                // requires both to be present.
                item.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, VoiceEncoderUtil.getVoiceShortName(v));

                // Secondary text starts with a label for the voice type; an unknown type leaves it
                // empty before any unit hint.
                StringBuilder buf = new StringBuilder();
                switch (v.getType()) {
                    case TTS:
                        buf.append(viewContext.getString(R.string.navui_voices_tts));
                        break;
                    case CannedVoice:
                        buf.append(viewContext.getString(R.string.navui_voices_recorded));
                        break;
                    case Celebrity:
                        buf.append(viewContext.getString(R.string.navui_voices_premium));
                        break;
                    default:
                        if (Log.errorEnabled) {
                            String.format("voice with name \"%s\" has unknown voice type", v.getName());
                        }
                        break;
                }

                // Only incompatible voices limited to YARDS or METERS_YARDS get a unit hint; for
                // example, a recorded YARDS voice under KILOMETERS shows the recorded label
                // followed by the miles/yards label in parentheses.
                if (!compatible) {
                    switch (v.getSupportedUnit()) {
                        case METERS_YARDS:
                        case YARDS:
                            buf.append(" (")
                                    .append(getUnitsLabel(SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD))
                                    .append(")");
                            break;
                        default:
                            break;
                    }
                }

                item.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, buf.toString());

                // Tertiary text is the locale's display name in its own language, with the first
                // letter upper-cased under that locale's rules; an empty display name would make
                // substring throw.
                Locale locale = v.getLocale();
                String country = locale.getDisplayName(locale);
                country = country.substring(0, 1).toUpperCase(locale) + country.substring(1);
                item.putCharSequence(NavListItem.Attributes.TERTIARY_TEXT, country);

                // The tag carries the voice itself, so clicks need no name lookup in voices.
                lvi.setTag(new SigVoiceSelectionScreen$VoiceListItemTag(v, compatible));
                listAdapter.add(lvi);

                // Records the position of the row just added (count minus one), not the voice's
                // index in voices.
                if (selected) {
                    selectedItemIndex = listAdapter.getCount() - 1;
                }
            }
        }

        listAdapter.notifyDataSetChanged();
        listAdapter.setNotifyOnChange(true);

        // Passing true also scrolls the selected row into view.
        updateSelectedItem(true);
    }

    /**
     * Compares the encoded voice with the stored code ignoring case; a null stored code gives
     * false.
     */
    private boolean isPrimaryVoice(Voice v) {
        assert v != null;
        return VoiceEncoderUtil.encodeVoice(v).equalsIgnoreCase(primaryVoiceCode);
    }

    /**
     * TTS voices always count as compatible. Otherwise the supported unit must fit the setting:
     * METERS_YARDS fits KILOMETERS and MILES_YARD but not MILES_FEET, FEET fits only MILES_FEET,
     * and an unknown unit gives false.
     */
    private static boolean isCompatibleWithUnits(Voice v, SystemSettingsConstants.DistanceSpeedUnits units) {
        boolean result = true;
        if (v.getType() != Voice$VoiceType.TTS) {
            switch (v.getSupportedUnit()) {
                case ALL:
                    result = true;
                    break;
                case METERS:
                    result = SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS.equals(units);
                    break;
                case YARDS:
                    result = SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD.equals(units);
                    break;
                case METERS_YARDS:
                    result = SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD.equals(units) ||
                            SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS.equals(units);
                    break;
                case FEET:
                    result = SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET.equals(units);
                    break;
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("could not determine if current voice ").append(v)
                                .append(" supporting units: ").append(v.getSupportedUnit())
                                .append(" supports current config:").append(units);
                    }
                    result = false;
                    break;
            }
        }
        return result;
    }

    /**
     * Only the two mile-based units have labels; any other unit, such as KILOMETERS, yields an
     * empty string that is then inserted into dialog texts.
     */
    private String getUnitsLabel(SystemSettingsConstants.DistanceSpeedUnits units) {
        String result = "";

        switch (units) {
            case MILES_YARD:
                result = viewContext.getString(R.string.navui_voices_selection_units_miles_yards);
                break;
            case MILES_FEET:
                result = viewContext.getString(R.string.navui_voices_selection_units_miles_feet);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Maps the locale's three-letter country code to a country id and then to a flag resource;
     * each failed step returns null, so the row gets no secondary icon.
     */
    private Drawable getCountryFlag(Voice v) {
        Drawable flagDrawable = null;

        assert viewContext != null;

        final String countryISO = v.getLocale().getISO3Country();

        // the value we got is only valid (returned by Locale.getISO3Country() as the docs state),
        // if it consists of 3 chars.
        if (countryISO != null && countryISO.length() == 3) {
            final ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(countryISO);

            if (countryId == null) {
                if (Log.errorEnabled) String.format("failed to retrieve country-id for voice with name \"%s\" and iso-3-letter country code \"%s\"",
                            v.getName(), countryISO);
            } else {
                final int flag = ISO3166Util.getCountryFlag(viewContext, countryId);
                // Zero means no resource exists for the country id.
                if (flag == 0) {
                    if (Log.errorEnabled) String.format("failed to retrieve country-flag-resource for voice with name \"%s\" and country-id \"%s\"",
                                v.getName(), countryId.toString());
                } else {
                    try {

                        // Failures are caught, so a missing drawable only leaves the row without a
                        // flag.
                        flagDrawable = viewContext.getResources().getDrawable(flag);

                    } catch (Exception e) {
                        if (Log.errorEnabled) String.format("catched exception thrown while trying to retrive country-flag drawable: \"%s\"", e.toString());
                    }
                }
            }
        } else {
            if (Log.errorEnabled) String.format("failed to retrieve valid ISO-3 country-id for voice with name \"%s\"", v.getName());
        }

        return flagDrawable;
    }

    /**
     * Inflates the screen's directives, keeps the toggle for onDirectiveClick and sets its label
     * and enabled state immediately.
     */
    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);

        getSigAppContext().inflateDirectiveSet(R.xml.voice_selection_directives, directiveSet);

        toggleDirective = directiveSet.find(R.id.voice_list_toggle);

        updateToggleDirective();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // This screen uses no tasks.
    }

    @Override
    public void onReleaseTasks() {
        // This screen uses no tasks.
    }

    /**
     * Order matters: the list model and adapter must exist before update, which returns early
     * without a model, and the stored voice code is read before update so the primary row can be
     * found.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Every later string and resource lookup uses this context.
        viewContext = container.getContext();
        navListView = getContext().getViewKit().newView(NavListView.class, viewContext, null);
        navListView.setSelectionMode(NavList.SelectionMode.SINGLE);

        // Retrieve List Model
        listModel = navListView.getModel();

        // Setup the button bar (i.e. directives)
        registerDirectiveAdapter(new SigButtonBarDataAdapter(
                navListView.getButtonBarFilterModel()));

        // Setup list
        listAdapter = new NavListAdapter(viewContext);
        // The adapter is handed to the list model before any rows are added, so update fills the
        // list that is displayed.
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);

        // Defaults are applied on every view creation. The filter state is only kept across
        // recreation while the miles/yards dialog is showing.
        showAllVoices = true;
        toggleEnabled = true;

        // Restores the dialog flags; onResume then reopens the matching dialogs.
        if (savedInstanceState != null) {
            // Retrieve and set screen attributes

            incompatibleUnitsDialogShown = savedInstanceState.getBoolean("isIncompatibleDialogShown");
            voiceUnavailableDialogShown = savedInstanceState.getBoolean("mVoiceUnavailableDialog");
            invalidVoiceDialogShown = savedInstanceState.getBoolean("isVoiceInvalidDialogShown");
            milesYardsDialogShown = savedInstanceState.getBoolean("isDisplayChangeToMilesYardsDialogShown");
            // Index and filter are restored together because the index is a row position in a list
            // filtered by showAllVoices.
            if (milesYardsDialogShown) {
                milesYardsSelectedIndex = savedInstanceState.getInt("mMilesYardsDialogSelectedIndex");
                showAllVoices = savedInstanceState.getBoolean("mMilesYardsDialogShowAllVoices", showAllVoices);
            }
        }

        // Fetched only once; later views reuse the same prompt kit.
        if (promptContext == null) {
            promptContext = getSigAppContext().getPromptKit();
        }

        List<Voice> v = null;
        if (promptContext != null) {
            v = promptContext.getAvailableVoices();
        }

        if (v == null) {
            v = new ArrayList<Voice>(0);
        }

        voices = v;

        // With no mapped voice, the filter would keep only celebrity and primary voices, so the
        // full list is forced and the toggle disabled, overriding any restored filter.
        if (!hasMappedVoice(voices)) {
            showAllVoices = false;
            toggleEnabled = false;
        }

        // Setup title
        listModel.putCharSequence(NavListView$Attributes.TITLE, viewContext.getString(R.string.navui_settings_voices_change));

        // Setup List Callback for clicks
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);

        // Retrieve current Voice
        primaryVoiceCode = appContext
                .getSystemPort()
                .getSettings("com.obsatro.navui.settings")
                .getString("com.obsatro.navui.setting.PrimaryVoice", null);

        // The voice code and click callback are already in place, so this first rebuild marks the
        // stored voice and clicks reach onItemClick.
        update();

        // A new controller is built for each view and released in onDestroyView.
        this.voiceChangeController = new VoiceChangeNotificationController(viewContext,
                this.promptContext);
        this.voiceChangeController.initialize();

        return navListView.getView();
    }

    /**
     * Saves every shown flag for onResume; the miles/yards index and filter are saved only while
     * that dialog is shown, matching the restore in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isIncompatibleDialogShown", incompatibleUnitsDialogShown);
        outState.putBoolean("isVoiceInvalidDialogShown", invalidVoiceDialogShown);
        outState.putBoolean("mVoiceUnavailableDialog", voiceUnavailableDialogShown);
        outState.putBoolean("isDisplayChangeToMilesYardsDialogShown", milesYardsDialogShown);
        if (milesYardsDialogShown) {
            outState.putInt("mMilesYardsDialogSelectedIndex", milesYardsSelectedIndex);
            outState.putBoolean("mMilesYardsDialogShowAllVoices", showAllVoices);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the incompatible-units and voice-unavailable dialogs are cancelled and dropped here;
     * their flags stay set, so onResume builds them again, while the other two handles are kept
     * and their show methods then do nothing.
     */
    @Override
    public void onPause() {
        if (incompatibleUnitsDialog != null) {
            incompatibleUnitsDialog.cancel();
            incompatibleUnitsDialog = null;
        }
        if (voiceUnavailableDialog != null) {
            voiceUnavailableDialog.cancel();
            voiceUnavailableDialog = null;
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // this will show dialogs if they were showing before the configuration change happened.
        if (incompatibleUnitsDialogShown) {
            showIncompatibleUnitsDialog();
        }
        if (invalidVoiceDialogShown) {
            showInvalidVoiceDialog();
        }
        if (voiceUnavailableDialogShown) {
            showVoiceUnavailableDialog();
        }
        if (milesYardsDialogShown) {
            showMilesYardsDialog();
        }

        super.onResume();

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.VOICESELECTIONSCREEN_SHOWN);
        }
    }

    /**
     * Nulling listModel makes later update calls return early until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            listModel = null;
        }

        // The controller is released and dropped so the next view gets a fresh one.
        if (this.voiceChangeController != null) {
            this.voiceChangeController.release();
            this.voiceChangeController = null;
        }

        super.onDestroyView();
    }

    /**
     * The voice-unavailable event is logged on every call, the dialog event only when a new dialog
     * is built; the message names the device's default locale.
     */
    private void showVoiceUnavailableDialog() {

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.VOICESELECTIONSCREEN_VOICE_UNAVAILABLE);
        }

        if (voiceUnavailableDialog == null) {
            String message = viewContext.getString(R.string.navui_voices_dialog_voice_unavailable, Locale.getDefault().getDisplayName());
            SystemNotificationManager.SystemNotificationDialogBuilder builder = getContext()
                    .getSystemPort()
                    .getNotificationMgr()
                    .getDialogBuilder();

            builder.setMessage(message);
            // The screen is the listener for every dialog, and onClick identifies the dialog by
            // its handle.
            builder.setPositiveButton(R.string.navui_button_ok, this);
            // Non-cancelable, so only the button closes it and clears the shown flag.
            builder.setCancelable(false);

            voiceUnavailableDialog = builder.show();
            voiceUnavailableDialogShown = true;

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.TTS_VOICE_UNSUPPORTED_DIALOG);
            }
        }
    }

    /**
     * Only the toggle is handled; flipping the flag relabels the button and rebuilds the list,
     * which also recomputes the selected row.
     */
    @Override
    public void onDirectiveClick(final Directive directive) {

        if (directive == toggleDirective) {
            showAllVoices = !showAllVoices;
            updateToggleDirective();
            update();
        }
    }

    /**
     * Decides what a click does from the row's tag: invalid celebrity voices, unmapped TTS voices
     * and voices that fit neither the units nor the miles/yards offer are unselected again with a
     * dialog, compatible voices are selected and presented, and a voice that fits only miles/yards
     * in the US English locale opens the switch dialog.
     */
    @Override
    public void onItemClick(View itemView, Object item, int index) {
        ListAdapterItem lvi = (ListAdapterItem) item;
        Model<NavListItem.Attributes> itemAttrs = (Model<NavListItem.Attributes>) lvi.getModel();
        // Every row built by update carries this tag type.
        SigVoiceSelectionScreen$VoiceListItemTag tag = (SigVoiceSelectionScreen$VoiceListItemTag) lvi.getTag();

        // Get voice for clicked item
        if (itemAttrs != null && voices != null) {
            CharSequence longName = itemAttrs.getCharSequence(NavListItem.Attributes.PRIMARY_TEXT);
            CharSequence shortName = itemAttrs.getCharSequence(NavListItem.Attributes.TERTIARY_TEXT);

            if (longName != null && shortName != null) {
                Voice voice = tag.getVoice();

                if (voice == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("No voice with same name and locale as clicked voice: ")
                                .append((Object) longName).append(", ").append((Object) shortName);
                    }
                    return;
                }

                if (voice.getType() == Voice$VoiceType.Celebrity && !voice.isValid()) {
                    // Clears the clicked row and re-marks the stored selection without scrolling,
                    // so the radio button returns to the previous voice.
                    navListView.setItemSelected(index, false);
                    updateSelectedItem(false);
                    showInvalidVoiceDialog();

                } else if (voice.getType() == Voice$VoiceType.TTS && !voice.isInMapping()) {
                    // TTS voices that are not in the mapping cannot be selected.
                    navListView.setItemSelected(index, false);
                    updateSelectedItem(false);
                    showVoiceUnavailableDialog();

                } else if (voice.getType() == Voice$VoiceType.TTS || tag.isCompatible()) {
                    // Update selection and store setting when a compatible voice is selected.
                    if (selectedItemIndex == index) {
                        // Click on selected voice, so do nothing.
                        if (Log.verboseEnabled) {
                        }
                    } else {
                        // Persists the new voice and moves selectedItemIndex to the clicked row.
                        selectVoice(voice, index);
                    }

                    // The presentation plays even when the clicked voice was already selected.
                    this.voiceChangeController.playVoicePresentation(voice);
                } else if (selectedItemIndex == index) {
                    // Item is not compatible.
                    // Click on selected item (which might be incompatible), so do nothing
                } else if (viewContext.getResources().getConfiguration().locale.equals(Locale.US)
                        && isCompatibleWithUnits(voice, SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD)) {
                    // Item is incompatible, but compatible with different units; in US locale
                    milesYardsSelectedIndex = index;
                    // The selection is not reverted here; the dialog's answer either switches
                    // units and selects the voice or unselects the row.
                    showMilesYardsDialog();
                } else {
                    // Item is neither compatible, nor compatible with other setting, so not selectable.

                    navListView.setItemSelected(index, false);
                    // Same reset as for invalid voices, followed by the units notice.
                    updateSelectedItem(false);
                    showIncompatibleUnitsDialog();
                }
            }
        }
    }

    /**
     * Builds and shows the invalid-certificate notice; while the handle is held, later calls do
     * nothing.
     */
    private void showInvalidVoiceDialog() {

        if (invalidVoiceDialog == null) {
            SystemNotificationManager.SystemNotificationDialogBuilder builder = getContext()
                    .getSystemPort()
                    .getNotificationMgr()
                    .getDialogBuilder();

            builder.setMessage(viewContext.getString(R.string.navui_voices_dialog_invalid_certificate));
            builder.setPositiveButton(R.string.navui_button_ok, this);
            builder.setCancelable(false);

            invalidVoiceDialog = builder.show();
            invalidVoiceDialogShown = true;
        }

    }

    /**
     * The message includes the current units label, which is empty for units other than the two
     * mile-based ones.
     */
    private void showIncompatibleUnitsDialog() {

        if (Log.verboseEnabled) new StringBuilder("incompatible voice selected for units:").append(distanceUnits);

        if (incompatibleUnitsDialog == null) {
            SystemNotificationManager.SystemNotificationDialogBuilder builder = getContext()
                    .getSystemPort()
                    .getNotificationMgr()
                    .getDialogBuilder();

            builder.setMessage(viewContext.getString(R.string.navui_voices_selection_incompatible_units_prompt, getUnitsLabel(distanceUnits)));
            builder.setPositiveButton(R.string.navui_button_ok, this);
            builder.setCancelable(false);

            incompatibleUnitsDialog = builder.show();
            incompatibleUnitsDialogShown = true;
        }
    }

    /**
     * Offers a switch to miles/yards with OK and Cancel; both answers reach onClick, which uses
     * milesYardsSelectedIndex to find the row.
     */
    private void showMilesYardsDialog() {

        if (Log.verboseEnabled) new StringBuilder("incompatible voice selected for units:").append(distanceUnits).append(", offering change to miles/yards");

        if (milesYardsDialog == null) {
            SystemNotificationManager.SystemNotificationDialogBuilder builder = getContext()
                    .getSystemPort()
                    .getNotificationMgr()
                    .getDialogBuilder();

            builder.setMessage(viewContext.getString(R.string.navui_voices_selection_switch_to_miles_yards_prompt,
                    getUnitsLabel(distanceUnits), viewContext.getString(R.string.navui_voices_selection_units_miles_yards)));
            builder.setPositiveButton(R.string.navui_button_ok, this);
            builder.setNegativeButton(R.string.navui_button_cancel, this);
            builder.setCancelable(false);

            milesYardsDialog = builder.show();
            milesYardsDialogShown = true;

            if (com.obsatro.navui.util.EventLog.enabled) {
                com.obsatro.navui.util.EventLog.logEvent(EventType.TTS_VOICE_MILES_YARDS_DIALOG);
            }
        }
    }

    /**
     * Persists the encoded voice as the primary voice setting and records the row as selected; the
     * index must be the voice's current row position.
     */
    private void selectVoice(Voice voice, int index) {
        primaryVoiceCode = VoiceEncoderUtil.encodeVoice(voice);

        appContext
                .getSystemPort()
                .getSettings("com.obsatro.navui.settings")
                .putString("com.obsatro.navui.setting.PrimaryVoice", primaryVoiceCode);

        selectedItemIndex = index;
    }

    @Override
    public void onItemSelected(View itemView, Object item, int index) {
        // Not used by this screen
    }

    /**
     * Marks selectedItemIndex in the list view; with -1 nothing happens.
     */
    private void updateSelectedItem(boolean enforce) {

        if (selectedItemIndex == -1) {
            return; // No selected item
        }

        if (Log.debugEnabled) new StringBuilder("Setting item selected (").append(selectedItemIndex).append(")");

        navListView.setItemSelected(selectedItemIndex, true);

        if (enforce) {
            // Make sure the selected row is visible
            navListView.setSelection(selectedItemIndex);
        }
    }

    @Override
    public void onItemTouch(View itemView, Object item, int index, MotionEvent event) {
        // Not used by this screen
    }

    @Override
    public void onScroll(NavList list) {
        // Not used by this screen
    }

    @Override
    public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState) {
        // Not used by this screen
    }

    /**
     * Handles each dialog answer by comparing against the held handles; each branch cancels its
     * dialog and clears its handle and flag so onResume does not reopen it.
     */
    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which) {
        if (dialog.equals(voiceUnavailableDialog)) {
            voiceUnavailableDialog.cancel();
            voiceUnavailableDialog = null;
            voiceUnavailableDialogShown = false;
        } else if (dialog.equals(incompatibleUnitsDialog)) {
            incompatibleUnitsDialog.cancel();
            incompatibleUnitsDialog = null;
            incompatibleUnitsDialogShown = false;
        } else if (dialog.equals(invalidVoiceDialog)){
            invalidVoiceDialog.cancel();
            invalidVoiceDialog = null;
            invalidVoiceDialogShown = false;
        } else if (dialog.equals(milesYardsDialog)) {
            // -1: positive button, -2: negative button
            if (which == -1) {
                // MILES_YARD is stored as its ordinal in decimal text in the Distance setting.
                getContext()
                        .getSystemPort()
                        .getSettings("com.obsatro.navui.settings")
                        .putString("com.obsatro.navui.setting.Distance",
                                Integer.toString(SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD.ordinal()));

                // The voice is looked up before update clears the adapter; selectVoice sets
                // primaryVoiceCode first, so the rebuilt list, now resolved with miles/yards,
                // marks this voice.
                final SigVoiceSelectionScreen$VoiceListItemTag tag = (SigVoiceSelectionScreen$VoiceListItemTag)listAdapter.getItem(milesYardsSelectedIndex).getTag();
                final Voice voice = tag.getVoice();
                selectVoice(voice, milesYardsSelectedIndex);
                this.voiceChangeController.playVoicePresentation(voice);
                update();
            } else if (which == -2) {
                // Cancel unselects the clicked row and re-marks the previous voice.
                navListView.setItemSelected(milesYardsSelectedIndex, false);
                updateSelectedItem(false);
            }
            // Any button value, including one other than OK or Cancel, still closes the dialog and
            // clears its state.
            milesYardsDialog.cancel();
            milesYardsDialog = null;
            milesYardsDialogShown = false;
        }
    }

}
