/*
 * Builds the sub menu screen from a layout and hands each child (title label, action menu,
 * editing-done button) a filtered view of one shared model. The constructor must run before
 * setModel, because it looks up the children that setModel and the edit-mode listener use. Once a
 * non-null model is set, every EDIT_MODE change runs editModeListener. The listener shows the done
 * button only while editing and, in portrait only, switches the action menu's bottom margin
 * between the two styled pixel values read at construction.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSubMenuView$Attributes;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavActionMenuView;
import com.obsatro.navui.viewkit.NavSubMenuView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * SigSubMenuView is the default Signature implementation of the {@link NavSubMenuView}.
 * This view subscribes to the single {@link com.obsatro.navui.viewkit.NavSubMenuView.Attributes#EDIT_MODE}
 * model attribute and uses its value to decide when to show the 'done editing' button, and to control
 * the vertical positioning of the {@link NavActionMenuView}.
 */
public class SigSubMenuView extends SigView<NavSubMenuView$Attributes> implements NavSubMenuView {
    NavActionMenuView actionMenu = null;
    private NavLabel titleLabel = null;
    NavButton editingDoneButton = null;
    /**
     * Pixel margins applied to the action menu's bottom edge in portrait, editing versus normal;
     * each is 0 when the style does not define it.
     */
    int editingBottomMargin = 0;
    int normalBottomMargin = 0;
    /**
     * Only assigned in the constructor, so the listener keeps using the orientation the view was
     * created in.
     */
    boolean portrait = false;

    public SigSubMenuView(ViewContext navUiContext, Context androidContext, AttributeSet attrs, int defStyle) {
        super(navUiContext, androidContext, NavSubMenuView$Attributes.class);
        createView(SigFrameLayout.class, attrs, defStyle, R.attr.subMenuViewStyle, R.layout.sub_menu_view);

        // A default id is given only when the inflated root has none, so an id set in the layout
        // or by the caller is kept.
        if (getView().getId() == View.NO_ID) {
            getView().setId(R.id.sub_menu_view);
        }
        portrait = rootView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The children must exist in sub_menu_view under these ids; setModel and editModeListener
        // use them without null checks.
        actionMenu = findInterface(R.id.action_menu);
        titleLabel = findInterface(R.id.title_label);
        editingDoneButton = findInterface(R.id.editing_done_button);

        // The styled attributes are read from attrs plus the default style and must be recycled
        // once read.
        final TypedArray a = androidContext.obtainStyledAttributes(attrs,
                R.styleable.SigSubMenuView, defStyleAttr, 0);
        editingBottomMargin = a.getDimensionPixelSize(R.styleable.SigSubMenuView_editModeBottomMargin, 0);
        normalBottomMargin = a.getDimensionPixelSize(R.styleable.SigSubMenuView_bottomMargin, 0);
        // RTL stays off unless the style sets rtlEnabled.
        setRtlEnabled(a.getBoolean(R.styleable.SigSubMenuView_rtlEnabled, false));
        enableRtlContentAdjust();
        a.recycle();
    }


    @Override
    public void setModel(final Model<NavSubMenuView$Attributes> model) {
        this.model = model;
        // With a null model the children keep whatever models they had, and no edit-mode listener
        // is added.
        if (this.model != null) {
            // The label sees only TITLE, exposed under its own TEXT key.
            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSubMenuView$Attributes.TITLE)));

            // Attributes of ActionMenu are mapped one to one.  i.e. this is just a pass through.  
            actionMenu.setModel(Model.filter(this.model,
                Model.map(NavActionMenuView.Attributes.MENU_LISTENER, NavSubMenuView$Attributes.MENU_LISTENER),
                Model.map(NavActionMenuView.Attributes.PAGING_BUTTONS, NavSubMenuView$Attributes.PAGING_BUTTONS),
                Model.map(NavActionMenuView.Attributes.GLOVE_FRIENDLY_MODE_ENABLED, NavSubMenuView$Attributes.GLOVE_FRIENDLY_MODE_ENABLED),
                Model.map(NavActionMenuView.Attributes.ENABLE_PAGE_INDICATOR_FADING, NavSubMenuView$Attributes.ENABLE_PAGE_INDICATOR_FADING),
                Model.map(NavActionMenuView.Attributes.FOCUS_MODE, NavSubMenuView$Attributes.FOCUS_MODE),
                Model.map(NavActionMenuView.Attributes.EDIT_MODE, NavSubMenuView$Attributes.EDIT_MODE),
                Model.map(NavActionMenuView.Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK, NavSubMenuView$Attributes.SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK)
            ));

            editingDoneButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, NavSubMenuView$Attributes.EDITING_DONE_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavSubMenuView$Attributes.EDITING_DONE_LISTENER)));
            // The listener is added on each non-null setModel call; it first runs when EDIT_MODE
            // changes after this point.
            this.model.addModelChangedListener(NavSubMenuView$Attributes.EDIT_MODE, editModeListener);
        }
    }

    @Override 
    public NavActionMenuView getActionMenu() {
        return actionMenu;
    }

    private final Model.ModelChangedListener editModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The value is cast to EditMode, so EDIT_MODE must hold that type; if isEditing() is
            // true the button becomes VISIBLE, otherwise GONE, so it takes no layout space.
            final boolean editing = ((NavActionMenuView.EditMode) model.getEnum(NavSubMenuView$Attributes.EDIT_MODE)).isEditing();
            ViewUtil.setViewVisibility(editingDoneButton.getView(), editing ? View.VISIBLE : View.GONE);
            if (portrait) {
                final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) actionMenu.getView().getLayoutParams();
                // For example, with editModeBottomMargin 120 and bottomMargin 0, entering edit
                // mode sets the margin to 120 and leaving it sets 0.
                final int newBottomMargin = editing ? editingBottomMargin : normalBottomMargin;

                // Layout params are reassigned only when the margin actually changes, so repeated
                // notifications with the same mode do not request a new layout.
                if (layoutParams.bottomMargin != newBottomMargin) {
                    layoutParams.bottomMargin = newBottomMargin;
                    actionMenu.getView().setLayoutParams(layoutParams);
                }
            }
        }
    };
}
