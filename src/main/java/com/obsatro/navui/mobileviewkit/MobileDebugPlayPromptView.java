package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnCheckedChangeListener;
import com.obsatro.navui.controlport.NavRadioGroup;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavDebugPlayPromptView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Mobile UI kit implementation of the {@link NavDebugPlayPromptView} interface.
 * <p>
 * This class implements {@code NavDebugPlayPromptView} interface using the {@link NavLabel}, {@link NavInputField}, {@link NavRadioGroup},
 * {@link NavButton}, and {@link NavList} view interfaces.
 * </p>
 * @see NavLabel
 * @see NavInputField
 * @see NavRadioGroup
 * @see NavButton
 * @see NavList
 * @see NavDebugPlayPromptView
 * @see NavDebugPlayPromptView.Attributes
 * @see NavLabel.Attributes
 * @see NavInputField.Attributes
 * @see NavList.Attributes
 */
public final class MobileDebugPlayPromptView extends RelativeLayout implements NavDebugPlayPromptView {

    private NavLabel titleLabel;
    private NavInputField promptField;
    private NavRadioGroup audioSourceGroup;
    private NavButton playButton;
    private NavList previousPromptList;
    Model<Attributes> model;
    AudioPolicy$AudioSourceTypes[] sourceTypes;

    private ViewContext viewContext;

    /**
     * Instantiates this view with an inflater.
     * @param vc the viewcontext
     * @param context the android context
     */
    public MobileDebugPlayPromptView(final ViewContext vc, final Context context) {
        this(vc, context, null);
    }

    /**
     * Instantiates this view with an inflater.
     * @param vc the viewcontext
     * @param context the android context
     * @param attrs the android attributes for the view
     */
    public MobileDebugPlayPromptView(final ViewContext vc, final Context context, final AttributeSet attrs) {
        this(vc, context, attrs, 0);
    }

    /**
     * Instantiates this view with an inflater.
     * @param vc the viewcontext
     * @param context the android context
     * @param attrs the android attributes for the view
     * @param defStyle the style for the view
     */
    public MobileDebugPlayPromptView(final ViewContext vc, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = vc;

        // Inflated with this view as root, so the lookups below search this view's children.
        final View debugPlayPromptView = inflate(context, R.layout.mobile_debugplaypromptview, this);
        this.titleLabel = (NavLabel) ViewUtil.findInterfaceById(debugPlayPromptView, R.id.mobile_debugplaypromptview_title);
        this.promptField = (NavInputField) ViewUtil.findInterfaceById(debugPlayPromptView, R.id.mobile_debugplaypromptview_prompt);
        this.audioSourceGroup = (NavRadioGroup) ViewUtil.findInterfaceById(debugPlayPromptView, R.id.mobile_debugplaypromptview_audiosource);
        this.playButton = (NavButton) ViewUtil.findInterfaceById(debugPlayPromptView, R.id.mobile_debugplaypromptview_playbutton);
        this.previousPromptList = (NavList) ViewUtil.findInterfaceById(debugPlayPromptView, R.id.mobile_debugplaypromptview_previouslist);

        // Cached once. Radio item i is built from sourceTypes[i], so the checked index maps
        // straight back to the enum.
        sourceTypes = AudioPolicy$AudioSourceTypes.values();
    }

    @Override
    public final Model<Attributes> getModel() {
        if (model == null) {
            setModel(new BaseModel<Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void setModel(final Model<Attributes> model) {
        this.model = model;

        // A null model leaves the child views bound to whatever models they had.
        if (this.model != null) {

            NavLabel.Attributes labelAttribute;
            FilterModel<NavLabel.Attributes, NavDebugPlayPromptView.Attributes> labelModel;
            NavInputField.Attributes fieldAttribute;
            NavButton.Attributes buttonAttributes;
            NavList.Attributes listAttributes;
            FilterModel<NavInputField.Attributes, NavDebugPlayPromptView.Attributes> fieldModel;
            FilterModel<NavButton.Attributes, NavDebugPlayPromptView.Attributes> buttonModel;
            FilterModel<NavList.Attributes, NavDebugPlayPromptView.Attributes> listModel;

            // Setup the title
            labelAttribute = NavLabel.Attributes.TEXT;
            // Each child gets a filter over this model, so child attributes read and write the
            // matching view attributes.
            labelModel = new FilterModel<NavLabel.Attributes, NavDebugPlayPromptView.Attributes>(model, NavLabel.Attributes.class);
            labelModel.addFilter(labelAttribute, Attributes.TITLE);
            this.titleLabel.setModel(labelModel);

            // Setup the text input field
            fieldAttribute = NavInputField.Attributes.TEXT;
            fieldModel = new FilterModel<NavInputField.Attributes, NavDebugPlayPromptView.Attributes>(model, NavInputField.Attributes.class);
            fieldModel.addFilter(fieldAttribute, Attributes.PROMPT_TEXT);
            this.promptField.setModel(fieldModel);

            // Set up the audio source type radio group
            BaseModel<NavRadioGroup.Attributes> radioGroupModel = new BaseModel<NavRadioGroup.Attributes>(NavRadioGroup.Attributes.class);
            this.audioSourceGroup.setModel(radioGroupModel);
            // Item labels are the enum constant names, in declaration order.
            String[] values = new String[sourceTypes.length];
            for (int iSources = 0; iSources < sourceTypes.length; ++iSources) {
                values[iSources] = sourceTypes[iSources].name();
            }
            radioGroupModel.putObject(NavRadioGroup.Attributes.ITEMS, values);
            // Item 0 is preselected, but this does not write AUDIO_SOURCE_TYPE.
            radioGroupModel.putInt(NavRadioGroup.Attributes.CURRENT_ITEM, 0);
            radioGroupModel.addModelCallback(NavRadioGroup.Attributes.CHECKED_CHANGE_LISTENER, new NavOnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int checkedItem) {
                    // Reads the model field when the callback runs, so the selection goes to
                    // whichever model is current.
                    MobileDebugPlayPromptView.this.model.putObject(NavDebugPlayPromptView.Attributes.AUDIO_SOURCE_TYPE, sourceTypes[checkedItem]);
                }
            });

            // Setup the play button
            buttonAttributes = NavButton.Attributes.TEXT;
            // One filter maps both the button text and its click listener.
            buttonModel = new FilterModel<NavButton.Attributes, NavDebugPlayPromptView.Attributes>(model, NavButton.Attributes.class);
            buttonModel.addFilter(buttonAttributes, Attributes.PLAY_BUTTON_TEXT);
            buttonAttributes = NavButton.Attributes.CLICK_LISTENER;
            buttonModel.addFilter(buttonAttributes, Attributes.PLAY_BUTTON_LISTENER);
            this.playButton.setModel(buttonModel);

            // Setup the previous prompt list
            listAttributes = NavList.Attributes.LIST_ADAPTER;
            // The list takes its adapter and callback from the same model.
            listModel = new FilterModel<NavList.Attributes, NavDebugPlayPromptView.Attributes>(model, NavList.Attributes.class);
            listModel.addFilter(listAttributes, Attributes.PREVIOUS_PROMPT_LIST_ADAPTER);
            listAttributes = NavList.Attributes.LIST_CALLBACK;
            listModel.addFilter(listAttributes, Attributes.PREVIOUS_PROMPT_LIST_CALLBACK);
            this.previousPromptList.setModel(listModel);
        }
    }

    @Override
    public final ViewContext getViewContext() {
        return this.viewContext;
    }

}
