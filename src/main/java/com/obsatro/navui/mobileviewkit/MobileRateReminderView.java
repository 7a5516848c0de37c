/*
 * Inflates the rate reminder screen and drives it from one attribute model. setModel splits that
 * model into per-child FilterModels, so each label and button reads only its own attributes under
 * its own attribute names. It then registers listener objects that react to visibility and icon
 * changes by touching this view's package-visible children. Nothing is wired until a model is set,
 * either by the caller or lazily by getModel.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRateReminderView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileRateReminderView extends RelativeLayout implements NavRateReminderView {
    /**
     * Package-visible so the listener classes can read attributes from it. It is null until
     * setModel or getModel runs.
     */
    Model<NavRateReminderView.Attributes> model;

    /**
     * The images, title, message and third button are package-visible because listeners change
     * them. The other three buttons stay private since only setModel touches them.
     */
    NavImage topBaseImage;

    NavImage topColorImage;

    private ViewContext viewContext;

    /**
     * Each listener is built during field initialization and keeps this view. It only reads the
     * view's fields when the model later calls it. The same five instances are reused on every
     * setModel call.
     */
    private final Model.ModelChangedListener buttonVisibilityChangeListener = new MobileRateReminderView$ButtonVisibilityChangeListener(this, (byte) 0);

    private final Model.ModelChangedListener topBaseImageIconIdChangeListener = new MobileRateReminderView$TopBaseImageIconIdChangeListener(this, (byte) 0);

    private final Model.ModelChangedListener topColorImageIconIdChangeListener = new MobileRateReminderView$TopColorImageIconIdChangeListener(this, (byte) 0);

    private final Model.ModelChangedListener titleVisibilityChangeListener = new MobileRateReminderView$TitleVisibilityChangeListener(this, (byte) 0);

    private final Model.ModelChangedListener messageVisibilityChangeListener = new MobileRateReminderView$MessageVisibilityChangeListener(this, (byte) 0);

    NavLabel title;

    private NavButton firstButton;

    NavButton thirdButton;

    NavLabel message;

    private NavButton secondButton;

    private NavButton fourthButton;

    /**
     * Only calls the superclass. Nothing is inflated, so every child field stays null and setModel
     * with a non-null model would throw NullPointerException at title.setModel.
     */
    public MobileRateReminderView(Context context) {
        super(context);
    }

    public MobileRateReminderView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileRateReminderView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // inflate attaches the layout to this view and returns it, so the lookups below search the
        // inflated children.
        View v = inflate(context, R.layout.mobile_rate_reminder_view, this);
        this.topBaseImage = (NavImage) ViewUtil.findInterfaceById(v, R.id.rate_reminder_top_base_image);
        this.topColorImage = (NavImage) ViewUtil.findInterfaceById(v, R.id.rate_reminder_top_color_image);
        this.title = (NavLabel) ViewUtil.findInterfaceById(v, R.id.rate_reminder_title);
        this.message = (NavLabel) ViewUtil.findInterfaceById(v, R.id.rate_reminder_message);
        this.firstButton = (NavButton) ViewUtil.findInterfaceById(v, R.id.rate_reminder_first_button);
        this.secondButton = (NavButton) ViewUtil.findInterfaceById(v, R.id.rate_reminder_second_button);
        this.thirdButton = (NavButton) ViewUtil.findInterfaceById(v, R.id.rate_reminder_third_button);
        this.fourthButton = (NavButton) ViewUtil.findInterfaceById(v, R.id.rate_reminder_fourth_button);
    }

    public ViewContext getViewContext() {
        return this.viewContext;
    }

    /**
     * On first call, creates an empty BaseModel and passes it through setModel, so children and
     * listeners are wired the same way as for a supplied model.
     */
    public Model<NavRateReminderView.Attributes> getModel() {
        if (this.model == null) {
            setModel(new BaseModel<>(NavRateReminderView.Attributes.class));
        }
        return this.model;
    }

    public View getView() {
        return this;
    }

    public void setModel(Model<NavRateReminderView.Attributes> rateReminderViewModel) {
        this.model = rateReminderViewModel;
        // A null model is stored and nothing else happens, so the children keep whatever models
        // they had.
        if (this.model != null) {
            // Each FilterModel wraps the shared model and renames attributes. For example, the
            // title label asks for its TEXT and gets the reminder's TITLE value.
            FilterModel titleModel = new FilterModel(rateReminderViewModel, NavLabel.Attributes.class);
            titleModel.addFilter(NavLabel.Attributes.TEXT, NavRateReminderView.Attributes.TITLE);
            this.title.setModel(titleModel);
            FilterModel messageModel = new FilterModel(rateReminderViewModel, NavLabel.Attributes.class);
            messageModel.addFilter(NavLabel.Attributes.TEXT, NavRateReminderView.Attributes.MESSAGE_TEXT);
            this.message.setModel(messageModel);
            FilterModel buttonModel = new FilterModel(rateReminderViewModel, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavRateReminderView.Attributes.FIRST_BUTTON_LISTENER);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavRateReminderView.Attributes.FIRST_BUTTON_TEXT);
            this.firstButton.setModel(buttonModel);
            buttonModel = new FilterModel(rateReminderViewModel, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavRateReminderView.Attributes.SECOND_BUTTON_LISTENER);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavRateReminderView.Attributes.SECOND_BUTTON_TEXT);
            this.secondButton.setModel(buttonModel);
            buttonModel = new FilterModel(rateReminderViewModel, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavRateReminderView.Attributes.THIRD_BUTTON_LISTENER);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavRateReminderView.Attributes.THIRD_BUTTON_TEXT);
            // Only the third button maps VISIBILITY. The other three buttons carry just a click
            // listener and text.
            buttonModel.addFilter(NavButton.Attributes.VISIBILITY, NavRateReminderView.Attributes.THIRD_BUTTON_VISIBILITY);
            this.thirdButton.setModel(buttonModel);
            buttonModel = new FilterModel(rateReminderViewModel, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavRateReminderView.Attributes.FOURTH_BUTTON_LISTENER);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavRateReminderView.Attributes.FOURTH_BUTTON_TEXT);
            this.fourthButton.setModel(buttonModel);
            // No FilterModel maps the two images or the title and message visibility, so only
            // these listeners carry those values to the screen. The third button's visibility has
            // both a mapping and a listener.
            this.model.addModelChangedListener(NavRateReminderView.Attributes.THIRD_BUTTON_VISIBILITY, this.buttonVisibilityChangeListener);
            this.model.addModelChangedListener(NavRateReminderView.Attributes.TOP_BASE_IMAGE_ICON_ID, this.topBaseImageIconIdChangeListener);
            this.model.addModelChangedListener(NavRateReminderView.Attributes.TOP_COLOR_IMAGE_ICON_ID, this.topColorImageIconIdChangeListener);
            this.model.addModelChangedListener(NavRateReminderView.Attributes.TITLE_TEXT_VISIBILITY, this.titleVisibilityChangeListener);
            this.model.addModelChangedListener(NavRateReminderView.Attributes.MESSAGE_TEXT_VISIBILITY, this.messageVisibilityChangeListener);
            // The background drawable is themed and loaded through the large drawable loader
            View decorView = findViewById(R.id.rate_reminder_background);
            // The drawable id comes from the current theme's rateReminderBackground attribute, so
            // each theme can supply its own background. It is applied only when a non-null model
            // is set.
            int drawableId = Theme.getResourceId(getContext(), R.attr.rateReminderBackground);
            Resources res = getResources();
            decorView.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(res, drawableId));
        }
    }
}
