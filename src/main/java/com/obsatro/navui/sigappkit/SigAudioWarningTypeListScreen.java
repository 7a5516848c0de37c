package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AudioWarningTypeListScreen;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.AudioWarningType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Implements a list screen that displays the available audio warning options.
 */
public class SigAudioWarningTypeListScreen extends SigAppScreen implements AudioWarningTypeListScreen, NavOnListListener,
    SystemNotificationManager$SystemNotificationDialog$OnClickListener
{

    /**
     * Persisted through the saved state so that a recreated screen shows the incompatible-voice
     * dialog again in onResume.
     */
    private boolean voiceDialogShown = false;

    private NavListAdapter listAdapter;

    private Model<NavListView$Attributes> listModel;

    private NavListView listView;

    private SystemNotificationDialog notificationDialog;

    private Context viewContext;

    /**
     * Field initialisers run after the super constructor, so getContext() is already set up here.
     */
    private final SystemSettings settings = getContext().getSystemPort()
            .getSettings("com.obsatro.navui.settings");

    /**
     * Indicates the different options in the WarningType list, also indicating their position in
     * the list to simplify the process of getting the selected option and selecting an element in
     * the view.
     */
    private enum WarningTypeListElement {

        /**
         * When WarningType is set to Voice.
         */
        VOICE(R.string.navui_soundalerts_warning_type_voice) {

            // Voice is selectable only while the stored warning type reports voice support.
            @Override
            boolean isValid(SystemSettings settings) {
                return SettingsUtils.getListSetting(settings,
                        "com.obsatro.navui.setting.WarningType",
                        AudioWarningType.class).supportsVoice();
            }
        },

        /**
         * When WarningType is set to Tones only.
         */
        TONE(R.string.navui_soundalerts_warning_type_tones) {

            @Override
            boolean isValid(SystemSettings settings) {
                return SettingsUtils.getListSetting(settings,
                        "com.obsatro.navui.setting.WarningType",
                        AudioWarningType.class).supportsTones();
            }
        },

        /**
         * When WarningType is set to Silence for audio warnings.
         */
        OFF(R.string.navui_soundalerts_warning_type_off) {

            // Off has no requirement and is always selectable.
            @Override
            boolean isValid(SystemSettings settings) {
                return true;
            }
        };

        /**
         * Array containing the keys to add in the list, for faster access to the available
         * WarningType keys.
         */
        private static final WarningTypeListElement[] VALUES = values();

        /**
         * The most recently selected list element.
         */
        private static WarningTypeListElement selectedElement;

        /**
         * Resource for the string indicating the option.
         */
        private final int nameId;

        /**
         * Internal constructor to associate the string used in the view with the internal
         * warning type option.
         * @param displayText to get a string with the descriptor.
         */
        WarningTypeListElement(final int displayText) {
            this.nameId = displayText;
        }

        /**
         * Selects the {@link AudioWarningType} in {@link SystemSettings} using as reference the
         * currently selected list element.
         * @param settings to store the newly selected {@link AudioWarningType}
         */
        void select(final SystemSettings settings) {
            // The initial value only satisfies definite assignment. Every current constant has its
            // own case, so the default throws only if a constant is added without a case.
            AudioWarningType selectedWarningType = AudioWarningType.OFF;
            switch (this) {
                case OFF:
                    selectedWarningType = AudioWarningType.OFF;
                    break;

                case TONE:
                    selectedWarningType = AudioWarningType.TONE;
                    break;

                case VOICE:
                    selectedWarningType = AudioWarningType.VOICE;
                    break;

                default:
                    throw new IllegalArgumentException("No AudioWarningType selected");
            }
            // selectedElement is static, so every instance of this screen shares it. onCreateView
            // derives it again from the stored setting each time.
            selectedElement = this;
            SettingsUtils.setListSetting(settings, "com.obsatro.navui.setting.WarningType",
                    AudioWarningType.class,
                    selectedWarningType);
        }

        /**
         * Return whether or not the current {@link WarningTypeListElement} can be valid at the
         * current configuration.
         * @param settings to check if it is a valid configuration.
         */
        abstract boolean isValid(SystemSettings settings);

        /**
         * Return the resource ID for the name associated to the current {@link WarningTypeListElement}
         * @return the resource ID for the current name.
         */
        public int getNameId() {
            return nameId;
        }

        /**
         * Obtain the most recently selected {@link WarningTypeListElement}.
         * @return the current {@link WarningTypeListElement}
         */
        static WarningTypeListElement getSelectedElement() {
            return selectedElement;
        }

        /**
         * Check if the current {@link WarningTypeListElement} is the most recently selected one.
         * @return whether it is selected or not.
         */
        boolean isSelected() {
            return this == selectedElement;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // No tasks needed
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReleaseTasks() {
        // No tasks needed
    }

    /**
     * Constructor for the audio warning type list screen.
     */
    public SigAudioWarningTypeListScreen(final SigAppContext appContext) {
        super(appContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        if (voiceDialogShown) {
            showIncompatibleVoiceDialog();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewContext = container.getContext();

        listView = getContext().getViewKit().newView(NavListView.class, container.getContext(), null);
        listView.setSelectionMode(NavList.SelectionMode.SINGLE);
        listModel = listView.getModel();
        listModel.putCharSequence(NavListView$Attributes.TITLE,
                viewContext.getString(R.string.navui_soundalerts_warning_type_title));
        listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
        // Configure adapter for list view.
        listAdapter = new NavListAdapter(viewContext);
        // Notifications stay off while items are added, so the list refreshes once after the loop
        // instead of once per add.
        listAdapter.setNotifyOnChange(false);
        listModel.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        final AudioWarningType currWarningType = SettingsUtils.getListSetting(settings,
                "com.obsatro.navui.setting.WarningType", AudioWarningType.class);
        // This indexes by AudioWarningType ordinal, so this enum's declaration order (VOICE, TONE,
        // OFF) must match AudioWarningType's. An ordinal above 2 throws
        // ArrayIndexOutOfBoundsException. select() also writes the current value back to settings.
        WarningTypeListElement.VALUES[currWarningType.ordinal()].select(settings);

        listAdapter.setNotifyOnChange(false);
        final ControlContext controlContext = getSigAppContext().getViewKit()
                .getControlContext();
        Model<NavListItem.Attributes> listItemModel;
        WarningTypeListElement[] typeList = WarningTypeListElement.values();
        for (WarningTypeListElement type : typeList) {
            final SigListAdapterItem listAdapterItem = new SigListAdapterItem(controlContext,
                    viewContext);
            listAdapterItem.setTag(type);
            listItemModel = listAdapterItem.getModel();
            listItemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
            listItemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT,
                    viewContext.getText(type.getNameId()));
            // The enabled state is taken once, when the view is built. onItemClick checks validity
            // again, because the setting can change while the view exists.
            listItemModel.putBoolean(NavListItem.Attributes.ENABLED, type.isValid(this.settings));
            listAdapter.add(listAdapterItem);
            // Items are added in values() order, so each list position equals the element's
            // ordinal. For example, TONE is position 1.
            listView.setItemSelected(type.ordinal(), type.isSelected());
        }
        listAdapter.notifyDataSetChanged();
        listAdapter.setNotifyOnChange(true);

        if (savedInstanceState != null) {
            // Only the flag is restored here. The dialog itself is shown again in onResume, after
            // the view and viewContext exist.
            voiceDialogShown = savedInstanceState.getBoolean("isVoiceIncompatibleDialogShown");
        }

        return listView.getView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // The null check lets a second call pass without touching a released model.
        if (listModel != null) {
            listModel.removeModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
            listModel = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(final View itemView, final Object listItem,
            final int position) {
        // This action is not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(final View itemView, final Object listItem, final int position) {

        // The cast relies on every adapter item being a SigListAdapterItem tagged with its
        // WarningTypeListElement in onCreateView.
        WarningTypeListElement clickedElement = (WarningTypeListElement) ((SigListAdapterItem) listItem)
                .getTag();
        if (clickedElement.isValid(this.settings)) {
            clickedElement.select(this.settings);
        } else {
            // Under SINGLE selection the list has already moved the highlight to the rejected
            // item. These two calls move it back to the last valid choice.
            listView.setItemSelected(position, false);
            // This is non-null here because onCreateView always selects an element before any
            // click can arrive.
            listView.setItemSelected(WarningTypeListElement
                    .getSelectedElement().ordinal(), true);
            showIncompatibleVoiceDialog();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollStateChanged(final AbsListView view,
            final ScrollState scrollState) {
        // This action is not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScroll(final NavList view) {
        // This action is not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemTouch(final View itemView, final Object listItem,
            final int position, final MotionEvent motionEvent) {}

    /**
     * Shows at most one incompatible-voice dialog. It needs viewContext, so it must not run before
     * onCreateView.
     */
    private void showIncompatibleVoiceDialog() {

        // The guard keeps onResume and a click from stacking a second dialog.
        if (notificationDialog == null) {
            // Create and show the notification dialog.
            SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort()
                    .getNotificationMgr().getDialogBuilder();
            dialogBuilder.setMessage(viewContext.getString(R.string.
                    navui_soundalerts_warning_type_incompatible_voice));
            dialogBuilder.setPositiveButton(R.string.navui_button_ok, this);
            // The dialog cannot be cancelled, so only the OK button closes it, and that goes
            // through onClick, which clears the flag.
            dialogBuilder.setCancelable(false);
            notificationDialog = dialogBuilder.show();
            voiceDialogShown = true;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("isVoiceIncompatibleDialogShown", voiceDialogShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(SystemNotificationDialog dialog, int whichButton) {
        // Only the dialog this screen created is handled. The reference and flag are cleared so a
        // later request can open a new dialog.
        if (dialog.equals(notificationDialog)) {
            notificationDialog.cancel();
            notificationDialog = null;
            voiceDialogShown = false;
        }
    }
}
