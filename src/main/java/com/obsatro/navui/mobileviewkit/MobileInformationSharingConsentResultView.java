/*
 * Binds a consent-result screen, made of a title label, a message label and two buttons, to one
 * attribute model. setModel wraps that model in a FilterModel for each child, mapping each child's
 * own attribute names onto this view's attributes, so the children read and write the shared model
 * directly. It also registers two listeners that show or hide the title and message labels.
 * getModel creates an empty model on first access.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavInformationSharingConsentResultView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

public class MobileInformationSharingConsentResultView extends RelativeLayout implements NavInformationSharingConsentResultView
{
    /**
     * Package-private so the static visibility listeners can read attributes from it.
     */
    Model<Attributes> model;
    
   /* Views */
    NavLabel titleLabel;
    NavLabel messageLabel;
    private NavButton dontSendButton;
    private NavButton backButton;

    /* Observing fields	*/
    private final Model.ModelChangedListener titleVisibilityListener;
    private final Model.ModelChangedListener messageVisibilityListener;

    private ViewContext viewContext;
    /**
     * Inflates the layout without a ViewContext, so viewContext stays null.
     */
    public MobileInformationSharingConsentResultView(Context context)
    {
        // Inflates the layout without attributes and with style 0.
        this(null, context, null, 0);
    }
    
    public MobileInformationSharingConsentResultView(final ViewContext navUiContext, final Context context, final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
        this.viewContext= navUiContext;

        // Listeners are created once here, before any model, so each setModel call attaches the
        // same instances.
        this.titleVisibilityListener = new TitleVisibilityChangeListener(this);
        this.messageVisibilityListener = new MessageVisibilityChangeListener(this);
        
        // View.inflate attaches the layout to this view and returns it, so the lookups below
        // search this view's own children.
        View myView = inflate(context, R.layout.mobile_informationsharingconsentresultview, this);

        /* fill View interfaces */
        titleLabel = ViewUtil.findInterfaceById(myView, R.id.consentResultTitle);
        messageLabel = ViewUtil.findInterfaceById(myView, R.id.consentResultMessage);
        dontSendButton = ViewUtil.findInterfaceById(myView, R.id.consentResultDontSendButton);
        backButton = ViewUtil.findInterfaceById(myView, R.id.consentResultBackButton);
        
    }
    public MobileInformationSharingConsentResultView(final ViewContext navContext, final Context context, final AttributeSet attrs)
    {
        this(navContext, context, attrs, 0);
    
    }

    @Override
    public Model<NavInformationSharingConsentResultView.Attributes> getModel()
    {
        if (null == this.model)
        {
            // Goes through setModel, so the children are bound and the listeners registered before
            // the new model is returned.
            setModel(new BaseModel<NavInformationSharingConsentResultView.Attributes>(
                    NavInformationSharingConsentResultView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavInformationSharingConsentResultView.Attributes> model)
    {
        this.model = model;
        if (null != this.model)
        {

            
            // The filter maps the label's TEXT attribute onto this model's TITLE, so setting TITLE
            // here changes the title label's text.
            FilterModel titleModel = new FilterModel<>(model,
                    NavLabel.Attributes.class);
            titleModel.addFilter(
                    NavLabel.Attributes.TEXT, Attributes.TITLE);
            titleLabel.setModel(titleModel);

            FilterModel messageModel = new FilterModel<>(model,
                    NavLabel.Attributes.class);
            messageModel.addFilter(
                    NavLabel.Attributes.TEXT, Attributes.MESSAGE_TEXT);
            messageLabel.setModel(messageModel);

            FilterModel dontSendModel = new FilterModel<>(model,
                    NavButton.Attributes.class);
            // The button's click listener and text come from this view's DONTSEND attributes, so
            // callers set them on the parent model, not on the button.
            dontSendModel.addFilter(
                    NavButton.Attributes.CLICK_LISTENER, Attributes.DONTSEND_BUTTON_LISTENER);
            dontSendModel.addFilter(
                    NavButton.Attributes.TEXT, Attributes.DONTSEND_BUTTON_TEXT);
            dontSendButton.setModel(dontSendModel);

            FilterModel backModel = new FilterModel<>(model,
                    NavButton.Attributes.class);
            backModel.addFilter(
                    NavButton.Attributes.CLICK_LISTENER, Attributes.BACK_BUTTON_LISTENER);
            backModel.addFilter(
                    NavButton.Attributes.TEXT, Attributes.BACK_BUTTON_TEXT);
            backButton.setModel(backModel);

            // The visibility attributes are watched on the parent model itself, not through the
            // filters, since the labels' filtered models expose only TEXT.
            this.model.addModelChangedListener(Attributes.TITLE_TEXT_VISIBILITY, titleVisibilityListener);
            this.model.addModelChangedListener(Attributes.MESSAGE_TEXT_VISIBILITY, messageVisibilityListener);
            
            
        
        
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }
    
    static class TitleVisibilityChangeListener implements Model.ModelChangedListener {
        final MobileInformationSharingConsentResultView resultView;
        TitleVisibilityChangeListener(final MobileInformationSharingConsentResultView resultView)
        {
            this.resultView = resultView;
        }
        
        @Override
        public void onModelChanged()
        {
            final com.obsatro.navui.viewkit.Visibility newValue = resultView.model.getEnum(Attributes.TITLE_TEXT_VISIBILITY);
            // Only VISIBLE and GONE change the label; any other constant leaves its current
            // visibility in place.
            switch (newValue)
            {
            case VISIBLE:
                resultView.titleLabel.getView().setVisibility(View.VISIBLE);
                break;
            case GONE:
                resultView.titleLabel.getView().setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
    
    static class MessageVisibilityChangeListener implements Model.ModelChangedListener {
        final MobileInformationSharingConsentResultView resultView;
        MessageVisibilityChangeListener(final MobileInformationSharingConsentResultView resultView)
        {
            this.resultView = resultView;
        }
        
        @Override
        public void onModelChanged()
        {
            final com.obsatro.navui.viewkit.Visibility newValue = resultView.model.getEnum(Attributes.MESSAGE_TEXT_VISIBILITY);
            // Same handling as the title: VISIBLE or GONE set the message label, and any other
            // constant is ignored.
            switch (newValue)
            {
            case VISIBLE:
                resultView.messageLabel.getView().setVisibility(View.VISIBLE);
                break;
            case GONE:
                resultView.messageLabel.getView().setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

}
