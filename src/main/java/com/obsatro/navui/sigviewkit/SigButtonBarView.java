/*
 * Shows a model's filtered directive list as a row of buttons, and gathers the directives with
 * negative priority into a popup menu opened from an overflow button. Each change to that list
 * makes the model listener unhook and remove every button, drop the popup state and rebuild the
 * bar. Button clicks, combined-button toggles and menu picks all end in notifyDirectiveClicked,
 * which passes the directive id to the bar's click callbacks. While the popup is open, the
 * overflow button stays pressed and a global layout listener is registered, and both are undone
 * when the popup closes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;
import com.obsatro.navui.controlport.NavContextualMenu$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R.attr;
import com.obsatro.navui.library.R.id;
import com.obsatro.navui.library.R.layout;
import com.obsatro.navui.library.R.styleable;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.List;

public class SigButtonBarView extends SigView<NavButtonBarView$Attributes> implements NavButtonBarView {


    /* access */ final View.OnTouchListener overflowTouchListener = new View.OnTouchListener() {

        // Only ACTION_UP toggles the popup. Returning true for every event keeps the view's own
        // touch handling from running, so performClick is called here on release.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (!popupWindow.isShowing()) {
                        showPopup(SigButtonBarView.this);
                    } else {
                        dismissPopup(SigButtonBarView.this);
                    }
                    v.performClick();
                    break;
            }
            return true;
        }
    };

    private final LayoutInflater layoutInflater;
    /**
     * Left margin in pixels, read from the theme with a default of 0, and given to every directive
     * button and to the overflow button.
     */
    private final int buttonMargin;
    /* access */ final ViewGroup buttonContainer;
    /* access */ NavButton overflowButton;
    /* access */ PopupWindow popupWindow;
    /* access */ NavContextualMenu contextualMenu;

    /**
     * Registered in setModel only for FILTERED_DIRECTIVE_LIST, so other attribute changes do not
     * rebuild the bar.
     */
    private final Model.ModelChangedListener modelChangedListener = new Model.ModelChangedListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onModelChanged() {
            /** Reset button bar to initial state */
            for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                // Callbacks are removed before removeAllViews, so the discarded button models no
                // longer hold this bar's listeners.
                View button = buttonContainer.getChildAt(i);
                // This throws for any child that is neither a NavButton nor a NavCombinedButton,
                // so the container must hold only those.
                removeButtonListener(SigButtonBarView.this, button);
            }
            buttonContainer.removeAllViews();
            // dismissPopup needs overflowButton and popupWindow to still be set, so it must run
            // before the clear calls below.
            dismissPopup(SigButtonBarView.this);
            // Each clear helper sets the field to null itself and also returns null, so the
            // assignment repeats the same reset.
            contextualMenu = clearContextualMenu(SigButtonBarView.this);
            popupWindow = clearPopupWindow(SigButtonBarView.this);
            overflowButton = clearOverflowButton(SigButtonBarView.this);

            // A null list is treated as empty by emptyIfNull, which leaves the bar with no buttons
            // and no overflow button.
            List<Directive> directiveList = (List<Directive>) model.getObject(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST);
            // A fresh adapter is made on each rebuild and is kept only if at least one directive
            // goes into it.
            SigButtonBarPopupAdapter popupAdapter = new SigButtonBarPopupAdapter(context);
            /** Add directive buttons into popup menu or new button */
            for (Directive directive : ComparisonUtil.emptyIfNull(directiveList)) {
                // non-negative priority is shown as a button, the rest goes to the popup menu
                if (0 <= directive.getPriority()) {
                    // For example, directives with priority 0 and 3 become buttons and one with
                    // priority -1 goes to the menu. Since each button is inserted at index 0, a
                    // list [A, B] ends up as children B, A.
                    addDirectiveButton(SigButtonBarView.this, directive);
                } else {
                    popupAdapter.add(createPopupItem(SigButtonBarView.this, directive));
                }
            }
            /** setup popup menu */
            if (!popupAdapter.isEmpty()) {
                // The overflow button is added after the directive buttons, also at index 0, so it
                // becomes the container's first child.
                addOverflowButton(SigButtonBarView.this);
                // This only builds the menu and its popup window; the popup is shown later by a
                // touch on the overflow button.
                showContextualMenu(SigButtonBarView.this, popupAdapter);
            }
        }
    };

    enum ButtonType {
        TEXT_PRIMARY,
        TEXT_NEGATIVE,
        TEXT,
        ICON_ONLY,
        ICON_PRIMARY,
        COMBINED
    }

    /* access */ final NavOnClickListener buttonClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast relies on addDirectiveButton having tagged every button view with its
            // directive.
            Directive directive = (Directive) view.getTag();
            notifyDirectiveClicked(SigButtonBarView.this, directive);
        }
    };

    /* access */ final NavOnCombinedButtonChangeListener combinedButtonChangeListener = new NavOnCombinedButtonChangeListener() {
        @Override
        public void onCombinedButtonChange(View view, NavCombinedButton$Enabled enabled) {
            Directive button = (Directive) view.getTag();
            // Any non-zero value marks the directive checked, and the directive is updated before
            // listeners are told. addDirectiveButton sets the initial state as RIGHT for checked
            // and LEFT for unchecked.
            button.setChecked(enabled.value() != 0);
            AudioUtils.playClickSound(view);
            notifyDirectiveClicked(SigButtonBarView.this, button);
        }
    };

    /* access */ final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Registered only while the popup is open. Its position was computed once from the
            // overflow button's screen location, so any layout pass of the root tree closes it.
            dismissPopup(SigButtonBarView.this);
        }
    };

    /* access */ final NavOnContextualMenuListener contextualMenuListener = new NavOnContextualMenuListener() {

        @Override
        public void onItemClick(View view, Object object, int position) {
            // The popup is closed before notifying, so a listener that changes the model and
            // triggers a rebuild finds it already gone.
            dismissPopup(SigButtonBarView.this);
            // The item's tag is the directive that createPopupItem stored.
            Directive directive = (Directive) ((ListAdapterItem) object).getTag();
            notifyDirectiveClicked(SigButtonBarView.this, directive);
        }

        @Override
        public void onItemSelected(View view, Object object, int position) {
            // empty

        }

        @Override
        public void onMenuChanged(NavContextualMenu menu) {
            // empty

        }

        @Override
        public void onItemTouch(View view, Object object, int position, MotionEvent event) {
            // empty

        }

        @Override
        public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState) {
            // empty

        }

        @Override
        public void onScroll(NavList list) {
            // empty

        }
    };

    @SuppressWarnings("unchecked")
    public SigButtonBarView(ViewContext componentContext, Context context, AttributeSet attrs, int defStyle) {
        super(componentContext, context, NavButtonBarView$Attributes.class);
        // buttonContainer is looked up in rootView below, after createView has run.
        createView(SigLinearLayout.class, attrs, defStyle, attr.buttonBarViewStyle, layout.button_bar_view);
        buttonMargin = Theme.getDimensionPixelSize(context,
                attr.buttonBarButtonMargin, 0);
        layoutInflater = LayoutInflater.from(this.context);
        buttonContainer = (ViewGroup) rootView.findViewById(id.button_bar_container);
        // rtlEnabled defaults to false. When true, the container is registered as an adjustable
        // group before RTL content adjustment is switched on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.ButtonBarView,
                                                               defStyleAttr, 0);
        boolean rtlEnabled = typedArray.getBoolean(styleable.ButtonBarView_rtlEnabled, false);
        if(rtlEnabled) {
            addAdjustableGroup(buttonContainer);
            enableRtlContentAdjust();
        }
        setRtlEnabled(rtlEnabled);
        // The TypedArray is recycled once rtlEnabled has been read from it.
        typedArray.recycle();
    }

    @Override
    public void setModel(Model<NavButtonBarView$Attributes> model) {
        // No rebuild happens here; buttons appear only when the model next reports a change to the
        // filtered directive list.
        this.model = model;
        if (null != model) {
            model.addModelChangedListener(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, modelChangedListener);
        }
    }

    private void applyButtonMargin(View button) {
        // The cast requires LinearLayout layout params. Buttons get them from being inflated with
        // buttonContainer as parent but not attached. With a margin of 8 the result is left 8, top
        // 0, right 0, bottom 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(buttonMargin, 0, 0, 0);
    }

    /**
     * Removes the same callback object that addDirectiveButton registered for each button kind,
     * matched by the runtime type of the view.
     */
    static void removeButtonListener(SigButtonBarView cmp, View button) {
        if (button instanceof NavCombinedButton) {
            ((NavCombinedButton) button).getModel().removeModelCallback(
                NavCombinedButton$Attributes.STATE_CHANGE_LISTENER,
                    cmp.combinedButtonChangeListener);
        } else if (button instanceof NavButton) {
            ((NavButton) button).getModel().removeModelCallback(
                NavButton.Attributes.CLICK_LISTENER,
                    cmp.buttonClickListener);
        } else {
            throw new IllegalStateException("Not supported button type: "
                    + button.getClass().getName());
        }
    }

    /**
     * Three cases are accepted: a checkable directive with drawables becomes a combined button,
     * and a non-checkable one becomes a text button if it has a label or an icon button if it has
     * a drawable. Any other directive leaves rawButtonView null and throws below.
     */
    static void addDirectiveButton(SigButtonBarView cmp, Directive directive) {
        View rawButtonView = null;
        if (directive.isCheckable()) {
            int drawables[] = directive.getDrawables();
            // A null drawables array is allowed; otherwise it must hold exactly four entries.
            if ((drawables != null) && (drawables.length != 4)) {
                throw new IllegalStateException(
                        "Directive should have 4 compound drawables if any. Directive:"
                                + directive.toString());
            }
            // Four zero entries count as having no drawable, so a checkable directive like that
            // ends in the unsupported-directive exception.
            boolean hasDrawable = (drawables != null) && ((drawables[0] != 0) ||
                    (drawables[1] != 0) || (drawables[2] != 0) || (drawables[3] != 0));
            if (hasDrawable) {
                NavCombinedButton combinedButton = (NavCombinedButton) ViewUtil
                        .getInterface(cmp.layoutInflater.inflate(layout.button_bar_combined_button,
                                cmp.buttonContainer, false));
                // Only entries 0 and 2 are used, as the combined button's two images.
                combinedButton.setImages(directive.getDrawables()[0], directive.getDrawables()[2]);
                combinedButton.getModel().putEnum(NavCombinedButton$Attributes.SELECTED,
                        directive.isChecked() ? NavCombinedButton$Enabled.RIGHT : NavCombinedButton$Enabled.LEFT);
                combinedButton.getModel().addModelCallback(
                        NavCombinedButton$Attributes.STATE_CHANGE_LISTENER,
                        cmp.combinedButtonChangeListener);
                // Boolean.TRUE.equals treats a missing value as false. Focus mode is set only when
                // the bar is in focus mode and the directive is focusable.
                final Boolean focusMode = Boolean.TRUE.equals(cmp.getModel().getBoolean(NavButtonBarView$Attributes.FOCUS_MODE));
                combinedButton.getModel().putBoolean(NavCombinedButton$Attributes.FOCUS_MODE,
                        focusMode && directive.isFocusable());
                combinedButton.getView().setTag(directive);
                rawButtonView = combinedButton.getView();
            }
        } else {
            // A non-empty label takes precedence over a drawable, so a directive with both becomes
            // a text button with no icon.
            boolean hasText = !TextUtils.isEmpty(directive.getLabel());
            if (hasText) {
                int resourceId;
                Directive$Type directiveType = directive.getType();
                // PRIMARY and NEGATIVE each have their own text layout, and every other type uses
                // the plain text layout.
                switch (directiveType) {
                    case PRIMARY:
                        resourceId = layout.button_bar_text_primary_button;
                        break;
                    case NEGATIVE:
                        resourceId = layout.button_bar_text_negative_button;
                        break;
                    default:
                        resourceId = layout.button_bar_text_button;
                        break;
                }
                NavButton navButton = (NavButton) ViewUtil.getInterface(cmp.layoutInflater.inflate(resourceId,
                        cmp.buttonContainer, false));
                navButton.getModel().putCharSequence(NavButton.Attributes.TEXT,
                        directive.getLabel());
                navButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER,
                        cmp.buttonClickListener);

                navButton.getView().setTag(directive);
                navButton.getView().setEnabled(directive.isEnabled());
                final Boolean focusMode = Boolean.TRUE.equals(cmp.getModel().getBoolean(NavButtonBarView$Attributes.FOCUS_MODE));
                navButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE,
                        focusMode && directive.isFocusable());
                rawButtonView = navButton.getView();
            } else {
                // A drawable id of 0 means no icon, and with no label either the directive is
                // rejected below.
                boolean hasIcon = directive.getDrawable() != 0;
                if (hasIcon) {
                    int resourceId;
                    Directive$Type directiveType = directive.getType();
                    // NEGATIVE shares the plain icon layout with every non-PRIMARY type.
                    switch (directiveType) {
                        case PRIMARY:
                            resourceId = layout.button_bar_icon_primary_button;
                            break;
                        case NEGATIVE:
                        default:
                            resourceId = layout.button_bar_icon_button;
                            break;
                    }
                    NavButton navButton = (NavButton) ViewUtil.getInterface(cmp.layoutInflater
                            .inflate(resourceId, cmp.buttonContainer, false));
                    navButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER,
                            cmp.buttonClickListener);
                    final Boolean focusMode = Boolean.TRUE.equals(cmp.getModel().getBoolean(NavButtonBarView$Attributes.FOCUS_MODE));
                    navButton.getModel().putBoolean(NavButton.Attributes.FOCUS_MODE,
                            focusMode && directive.isFocusable());

                    View button = navButton.getView();
                    button.setTag(directive);

                    // the directive icon is either a plain drawable or a style holding image and size
                    int drawable = directive.getDrawable();
                    // The type name is, for example, "drawable" or "style". It is compared with
                    // the simple names of android.R.drawable and android.R.style, which are those
                    // same words.
                    String resourceType = cmp.rootView.getResources().getResourceTypeName(drawable);
                    if (resourceType.equals(R.drawable.class.getSimpleName())) {
                        navButton.setImage(drawable);
                    } else if (resourceType.equals(R.style.class.getSimpleName())) {
                        // A style resource is read as a DirectiveIcon, giving the image and an
                        // optional size.
                        TypedArray typedArray = cmp.context.obtainStyledAttributes(drawable,
                                styleable.DirectiveIcon);
                        int imageResId = typedArray.getResourceId(styleable.DirectiveIcon_image, 0);
                        // Integer.MIN_VALUE marks an absent dimension, so a style that sets a size
                        // of 0 is still applied; only dimensions present in the style override the
                        // layout params.
                        int styledWidth = typedArray.getDimensionPixelSize(styleable.DirectiveIcon_width,
                                Integer.MIN_VALUE);
                        int styledHeight = typedArray.getDimensionPixelSize(styleable.DirectiveIcon_height,
                                Integer.MIN_VALUE);

                        typedArray.recycle();

                        navButton.setImage(imageResId);

                        ViewGroup.LayoutParams params = button.getLayoutParams();
                        if (styledWidth != Integer.MIN_VALUE) {
                            params.width = styledWidth;
                        }
                        if (styledHeight != Integer.MIN_VALUE) {
                            params.height = styledHeight;
                        }
                        button.setLayoutParams(params);
                    } else {
                        // Any other resource type, such as mipmap, is rejected.
                        throw new RuntimeException("Invalid resource type for Directive");
                    }
                    rawButtonView = navButton.getView();
                }
            }
        }

        if (rawButtonView == null) {
            throw new IllegalStateException("Not supported directive:" + directive);
        }
        if (Log.verboseEnabled) {
            new StringBuilder("adding button directive:").append(directive.toString());
        }
        // The view id is the directive id, so a button can be found in the container by its
        // directive.
        rawButtonView.setId(directive.getId());
        cmp.applyButtonMargin(rawButtonView);
        // Insertion at index 0 puts each new button in front of those already added.
        cmp.buttonContainer.addView(rawButtonView, 0);
    }

    static void addOverflowButton(SigButtonBarView cmp) {
        cmp.overflowButton =
                (NavButton) ViewUtil.getInterface(cmp.layoutInflater.inflate(layout.button_bar_overflow_button,
                        cmp.buttonContainer, false));

        View button = cmp.overflowButton.getView();
        // The overflow button uses a touch listener rather than a click callback on its model, so
        // clicks on it never reach notifyDirectiveClicked.
        button.setOnTouchListener(cmp.overflowTouchListener);
        cmp.applyButtonMargin(button);
        cmp.buttonContainer.addView(button, 0);
    }

    static void showContextualMenu(SigButtonBarView cmp, SigButtonBarPopupAdapter popupAdapter) {
        LinearLayout popupMenuView = (LinearLayout) ViewUtil
                .getInterface(cmp.layoutInflater.inflate(layout.button_bar_popup_menu, cmp.buttonContainer, false));
        cmp.contextualMenu = (NavContextualMenu) popupMenuView.findViewById(id.button_bar_contextual_menu);
        Model<NavContextualMenu$Attributes> menuModel = cmp.contextualMenu.getModel();

        menuModel.putObject(NavContextualMenu$Attributes.LIST_ADAPTER,
                popupAdapter);
        menuModel.addModelCallback(NavContextualMenu$Attributes.LIST_CALLBACK,
                cmp.contextualMenuListener);
        // The pointer drawn by the menu is positioned through POINTER_OFFSET, which showPopup sets
        // each time it opens the popup.
        menuModel.putBoolean(NavContextualMenu$Attributes.POINTER, true);

        // The window is sized to its content; the measured menu size is used by showPopup to place
        // it.
        cmp.popupWindow = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        cmp.popupWindow.setFocusable(true);
        cmp.popupWindow.setTouchable(true);
        // Runs on every dismissal, including ones that do not go through dismissPopup. On the
        // dismissPopup path, unpressing and listener removal therefore happen twice.
        cmp.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the pressed state for every dismissal, including ones that do not go
                // through dismissPopup, such as a touch outside the popup, and removes the layout
                // listener registered in showPopup.
                cmp.overflowButton.getView().setPressed(false);
                cmp.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(cmp.globalLayoutListener);
            }
        });
        // A non-null background, here fully transparent, lets the focusable platform popup dismiss
        // itself on an outside touch or the back key.
        cmp.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    static SigButtonBarPopupAdapterItem createPopupItem(SigButtonBarView thisCmp, Directive directive) {
        // Each menu item keeps its directive as a tag, which the menu listener reads back on a
        // click.
        final SigButtonBarPopupAdapterItem item =
                new SigButtonBarPopupAdapterItem(thisCmp.viewContext.getControlContext(),
                        thisCmp.context);
        item.getModel().putCharSequence(NavContextualMenuItem$Attributes.TEXT,
                directive.getLabel());
        // The icon id is the directive's drawable passed through Theme.getResourceId with the
        // bar's context.
        item.getModel().putInt(NavContextualMenuItem$Attributes.ICON_ID,
                Theme.getResourceId(thisCmp.context, directive.getDrawable()));
        item.getModel().putBoolean(NavContextualMenuItem$Attributes.ENABLED,
                directive.isEnabled());
        item.setTag(directive);
        return item;
    }

    static void dismissPopup(SigButtonBarView cmp) {
        // This is a no-op when no popup has been built or none is showing, so the rebuild path and
        // layout callbacks can call it freely. The hidden event is logged only when a popup
        // actually closed.
        if (cmp.overflowButton != null &&
                cmp.popupWindow != null && cmp.popupWindow.isShowing()) {
            cmp.overflowButton.getView().setPressed(false);
            cmp.popupWindow.dismiss();
            ViewTreeObserver observer = cmp.rootView.getViewTreeObserver();
            observer.removeGlobalOnLayoutListener(cmp.globalLayoutListener);

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.BUTTON_BAR_OVERFLOW_HIDDEN);
            }
        }
    }

    static void showPopup(SigButtonBarView cmp) {
        // Requires popupWindow, overflowButton and contextualMenu to be set, which holds only
        // after a rebuild that put at least one directive into the menu.
        if (!cmp.popupWindow.isShowing()) {
            cmp.overflowButton.getView().setPressed(true);
            int buttonWidth = cmp.overflowButton.getView().getWidth();
            int[] overflowButtonPosOnScreen = new int[] { 0, 0 };
            cmp.overflowButton.getView()
                    .getLocationOnScreen(overflowButtonPosOnScreen);

            // measure(0, 0) gives UNSPECIFIED constraints in both directions, so the measured
            // height is the menu's natural height before it is shown.
            cmp.contextualMenu.getView().measure(0, 0);
            // This aligns the menu's right edge with the button's right edge. With the button at x
            // 500, width 60, and a compact menu width of 200, x is 500 + 60 - 200 = 360; with the
            // button at x 100, x is -40 and is clamped to 0.
            int menuLocationX = overflowButtonPosOnScreen[0] + buttonWidth
                    - cmp.contextualMenu.measureCompactWidth();
            menuLocationX = (menuLocationX < 0) ? 0 : menuLocationX;
            // The menu is placed above the button. With the button at y 900 and a menu height of
            // 300, the menu top is at 600.
            int menuLocationY = overflowButtonPosOnScreen[1]
                    - cmp.contextualMenu.getView().getMeasuredHeight();

            cmp.popupWindow
                    .showAtLocation(cmp.getView(), Gravity.NO_GRAVITY, menuLocationX,
                            menuLocationY);

            // Gives the button's centre relative to the menu's left edge: 500 - 360 + 30 = 170 in
            // the first example, and 100 - 0 + 30 = 130 when clamped.
            int pointerOffset = overflowButtonPosOnScreen[0] - menuLocationX + buttonWidth / 2;
            cmp.contextualMenu.getModel().putInt(NavContextualMenu$Attributes.POINTER_OFFSET,
                    pointerOffset);

            ViewTreeObserver observer = cmp.rootView.getViewTreeObserver();

            // Removed again by dismissPopup and by the popup's dismiss listener.
            observer.addOnGlobalLayoutListener(cmp.globalLayoutListener);

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.BUTTON_BAR_OVERFLOW_SHOWN);
            }
        }
    }

    static void notifyDirectiveClicked(SigButtonBarView cmp, Directive directive) {
        // A null callback list notifies no one. Listeners receive only the directive's id, not the
        // directive itself.
        for (NavOnDirectiveClickedListener listener : ComparisonUtil.emptyIfNull(cmp
                .getModel().<NavOnDirectiveClickedListener>getModelCallbacks(NavButtonBarView$Attributes.CLICK_LISTENER))) {
            listener.onDirectiveClicked(directive.getId());
        }
    }

    /**
     * Each clear helper sets its field to null and returns null, so the rebuild can assign the
     * result back to the same field.
     */
    static NavButton clearOverflowButton(SigButtonBarView cmp) {
        cmp.overflowButton = null;
        return null;
    }

    static PopupWindow clearPopupWindow(SigButtonBarView cmp) {
        cmp.popupWindow = null;
        return null;
    }

    static NavContextualMenu clearContextualMenu(SigButtonBarView cmp) {
        cmp.contextualMenu = null;
        return null;
    }
}
