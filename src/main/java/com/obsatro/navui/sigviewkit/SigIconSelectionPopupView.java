/*
 * Shows a popup with a title over a horizontally scrolling row of speed-limit style icons, placed
 * so that it sits centred above a focus point. Model listeners registered in setModel copy
 * attribute values into fields, then rebuild all icon children, restyle one or two of them, or
 * move the popup. rebuildItems and updateHighlight turn iconValues, focusedIndex, specialIndex and
 * mode into NavSpeedLimitView children of iconLayout: every value in full mode, only the focused
 * one in compact mode. When mirrorOnRtl is set and the layout is right-to-left, the value list is
 * reversed and indices to and from the model are mirrored. onMeasure sizes the container to at
 * most maxVisibleCount icons or the title width and reports size changes, and onLayout scrolls the
 * chosen icon to the centre.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Mode;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$Attributes;
import com.obsatro.navui.viewkit.NavSpeedLimitView$State;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.ACTIVE;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.FOCUS_POINT;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.HIGHLIGHTED_ICON;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.ICON_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.ICON_TYPE;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.ICON_VALUES;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.SELECTED_ICON;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.SIZE_UPDATE_LISTENER;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.SPECIAL_INDEX;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.STATE;
import static com.obsatro.navui.viewkit.NavIconSelectionPopupView$Attributes.TITLE_TEXT;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLinearLayout;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavOnIconSelectionPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupSizeUpdateListener;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SigIconSelectionPopupView extends SigView<NavIconSelectionPopupView$Attributes> implements NavIconSelectionPopupView {
    final NavLabel                              titleLabel;
    final SigHorizontalScrollView               scrollView;
    final LinearLayout                          iconLayout;
    /**
     * Read from the style; when true and iconLayout is right-to-left, iconValues is stored
     * reversed and every index crossing the model boundary is mapped with size - index - 1.
     */
    final boolean                               mirrorOnRtl;
    /**
     * Upper bound on how many leading icon children onMeasure adds into the popup width; the style
     * default is 1.
     */
    private final int                           maxVisibleCount;
    private final int                           itemPadding;
    final private int                           paddingBottom;
    final private int                           paddingTop;

    private final NavLinearLayout               iconContainerLayout;
    private final AttributeSet                  attributeSet;


    Model<NavLabel.Attributes> titleModel;
    Point                                       focusPoint;
    boolean                                     active;
    /**
     * Index of the child shown with the selected style, kept in child order, so it is already
     * mirrored under RTL; updateHighlight resets it and compact mode reads it.
     */
    int                                         focusedIndex;
    NavOnMapCtxPopupSizeUpdateListener          sizeUpdateListener;

    /**
     * Child index taken from the SELECTED_ICON attribute and used as the scroll target in full
     * mode; -1 means none, which scrollToChild turns into the middle child.
     */
    int                                         selectedIcon = -1;

    /**
     * Child to centre on the next layout pass, set only at the end of rebuildItems; compact mode
     * forces it to 0.
     */
    int                                         scrollIndex  = -1;
    NavSpeedLimitView$ShieldType                iconType     = NavSpeedLimitView$ShieldType.NORMAL;
    List<Integer>                               iconValues   = new ArrayList<Integer>();
    /**
     * Values actually laid out: a copy of iconValues in full mode, or a single entry in compact
     * mode.
     */
    List<Integer>                               displayedIconValues = new ArrayList<Integer>();

    NavIconSelectionPopupView$Mode                                        mode         = NavIconSelectionPopupView$Mode.FULL;
    /**
     * Index of the icon drawn with the special style variants; -1 matches no icon.
     */
    int                                         specialIndex = -1;
    /**
     * Last container size sent to sizeUpdateListener, so onMeasure only reports a real change;
     * both start at 0.
     */
    private int                                 lastMeasuredWidth;
    private int                                 lastMeasuredHeight;

    /**
     * Reacts only when ACTIVE actually changes, so repeated identical values log nothing and leave
     * visibility alone.
     */
    private final Model.ModelChangedListener    activeListener = new Model.ModelChangedListener() {
                                                                   @Override
                                                                   public void onModelChanged() {
                                                                       boolean newActive = model.getBoolean(ACTIVE);
                                                                       if (newActive != active) {
                                                                           active = newActive;
                                                                           // INVISIBLE rather than GONE keeps the root in
                                                                           // layout, so it is still measured and positioned
                                                                           // while hidden.
                                                                           rootView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
                                                                           if (EventLog.enabled) {
                                                                               if (active) {
                                                                                   EventLog.logEvent(isFullMode() ? EventType.ICON_SELECTION_POPUP_FULLMODE_SHOWN
                                                                                           : EventType.ICON_SELECTION_POPUP_COMPACTMODE_SHOWN);
                                                                               } else {
                                                                                   EventLog.logEvent(isFullMode() ? EventType.ICON_SELECTION_POPUP_FULLMODE_HIDDEN
                                                                                           : EventType.ICON_SELECTION_POPUP_COMPACTMODE_HIDDEN);
                                                                               }
                                                                           }
                                                                       }
                                                                   }
                                                               };

    /**
     * Stores the new anchor point and repositions at once; if the container has not been measured
     * yet, updateAnchorPosition does nothing and onMeasure repositions later.
     */
    private final Model.ModelChangedListener    focusPointListener = new Model.ModelChangedListener() {
                                                                       @Override
                                                                       public void onModelChanged() {
                                                                           focusPoint = (Point) model.getObject(FOCUS_POINT);
                                                                           updateAnchorPosition();
                                                                       }
                                                                   };

    /**
     * Null or empty text hides the label with GONE, which also drops its width from onMeasure;
     * titleModel must already be set by setModel.
     */
    private final Model.ModelChangedListener    titleTextListener = new Model.ModelChangedListener() {
                                                                      @Override
                                                                      public void onModelChanged() {
                                                                          CharSequence titleText = model.getCharSequence(TITLE_TEXT);
                                                                          boolean showTitle = !TextUtils.isEmpty(titleText);
                                                                          titleLabel.getView().setVisibility(showTitle ? View.VISIBLE : View.GONE);
                                                                          titleModel.putCharSequence(NavLabel.Attributes.TEXT, titleText);
                                                                          updateTitleLayout();
                                                                      }
                                                                  };

    /**
     * Reads SELECTED_ICON into selectedIcon, mirrored under RTL, then rebuilds so the new scroll
     * target takes effect. Example with 4 values under RTL: model index 0 becomes child 3.
     */
    private final Model.ModelChangedListener    highlightedIconListener = new Model.ModelChangedListener() {
                                                                            @Override
                                                                            public void onModelChanged() {
                                                                                if (mirrorOnRtl && ViewUtil.isRtl(iconLayout)) {
                                                                                    // Uses the current iconValues size, so the mapping
                                                                                    // is only right once ICON_VALUES has been delivered.
                                                                                    selectedIcon = iconValues.size() - model.getInt(SELECTED_ICON).intValue() - 1;
                                                                                } else {
                                                                                    selectedIcon = model.getInt(SELECTED_ICON).intValue();
                                                                                }
                                                                                rebuildItems();
                                                                            }
                                                                        };

    /**
     * Reads HIGHLIGHTED_ICON and restyles only the previously focused child and the new one,
     * instead of rebuilding the whole row.
     */
    private final Model.ModelChangedListener    selectedIconListener = new Model.ModelChangedListener() {
                                                                         @Override
                                                                         public void onModelChanged() {
                                                                             int selectedIdx = model.getInt(HIGHLIGHTED_ICON).intValue();
                                                                             updateHighlight(selectedIdx, focusedIndex);
                                                                         }
                                                                     };

    /**
     * Holds the size callback that onMeasure notifies; null leaves size changes unreported.
     */
    private final Model.ModelChangedListener    sizeUpdateListenerHolder = new Model.ModelChangedListener() {
                                                                             @Override
                                                                             public void onModelChanged() {
                                                                                 sizeUpdateListener = (NavOnMapCtxPopupSizeUpdateListener) model.getObject(SIZE_UPDATE_LISTENER);
                                                                             }
                                                                         };

    /**
     * A new shield type affects every icon, so all children are recreated.
     */
    private final Model.ModelChangedListener    iconTypeListener = new Model.ModelChangedListener() {
                                                                     @Override
                                                                     public void onModelChanged() {
                                                                         iconType = (NavSpeedLimitView$ShieldType) model.getEnum(ICON_TYPE);
                                                                         rebuildItems();
                                                                     }
                                                                 };

    /**
     * Copies the model's list into a new ArrayList, so reversing it for RTL leaves the model's
     * list untouched.
     */
    private final Model.ModelChangedListener    iconValuesListener = new Model.ModelChangedListener() {
                                                                       @SuppressWarnings("unchecked")
                                                                       @Override
                                                                       public void onModelChanged() {
                                                                           iconValues = new ArrayList<Integer>((List<Integer>) model.getObject(ICON_VALUES));
                                                                           // Reversal happens once, here; later listeners
                                                                           // mirror indices instead of reordering values.
                                                                           if (mirrorOnRtl && ViewUtil.isRtl(iconLayout)) {
                                                                               Collections.reverse(iconValues);
                                                                           }
                                                                           // Starts the displayed list as the full copy;
                                                                           // rebuildItems shrinks it to one entry in compact
                                                                           // mode.
                                                                           displayedIconValues = new ArrayList<Integer>(iconValues);
                                                                           // Hides the whole scroll strip when there are no
                                                                           // values, leaving only the title visible.
                                                                           scrollView.setVisibility(displayedIconValues.isEmpty() ? View.GONE : View.VISIBLE);
                                                                           rebuildItems();
                                                                       }
                                                                   };

    /**
     * A mode switch changes how many icons exist, so the row is rebuilt before logging whether the
     * popup is shown or hidden in its new mode.
     */
    private final Model.ModelChangedListener    stateListener    = new Model.ModelChangedListener(){
                                                                       @Override
                                                                       public void onModelChanged() {
                                                                           mode = (NavIconSelectionPopupView$Mode) model.getEnum(STATE);
                                                                           rebuildItems();
                                                                           if (EventLog.enabled) {
                                                                               if (active) {
                                                                                   EventLog.logEvent(isFullMode() ? EventType.ICON_SELECTION_POPUP_FULLMODE_SHOWN
                                                                                           : EventType.ICON_SELECTION_POPUP_COMPACTMODE_SHOWN);
                                                                               } else {
                                                                                   EventLog.logEvent(isFullMode() ? EventType.ICON_SELECTION_POPUP_FULLMODE_HIDDEN
                                                                                           : EventType.ICON_SELECTION_POPUP_COMPACTMODE_HIDDEN);
                                                                               }
                                                                           }
                                                                       }
                                                                   };

    /**
     * Any change in the special index can change which icon gets a special style, so all children
     * are recreated.
     */
    private final Model.ModelChangedListener    specialIndexListener = new Model.ModelChangedListener(){
                                                                            @Override
                                                                            public void onModelChanged() {
                                                                                specialIndex = model.getInt(SPECIAL_INDEX);
                                                                                rebuildItems();

                                                                            }
                                                                        };

    /**
     * Turns the clicked child back into a model index and passes it to every callback registered
     * for ICON_CLICK_LISTENER.
     */
    private final View.OnClickListener          iconClickListener = new View.OnClickListener() {
                                                                      @Override
                                                                      public void onClick(View view) {
                                                                          final int indexOfView;
                                                                          if (mirrorOnRtl && ViewUtil.isRtl(iconLayout)) {
                                                                              // Mirrors the child index under RTL. Example with 5
                                                                              // values: tapping child 0 reports index 4.
                                                                              indexOfView = iconValues.size() - indexOfView(view) - 1;
                                                                          } else {
                                                                              indexOfView = indexOfView(view);
                                                                          }
                                                                          Model<NavIconSelectionPopupView$Attributes> model = getModel();
                                                                          for (Object listener : ComparisonUtil.emptyIfNull(model
                                                                                  .getModelCallbacks(ICON_CLICK_LISTENER))) {
                                                                              ((NavOnIconSelectionPopupClickedListener) listener).onIconClicked(indexOfView);
                                                                          }
                                                                      };
                                                                  };
    /**
     * Gives non-focused icons a pressed look during a touch; the focused icon is skipped so its
     * selected state is not overwritten.
     */
    private final View.OnTouchListener          iconTouchListener = new View.OnTouchListener() {
                                                                       @Override
                                                                       public boolean onTouch(View view, MotionEvent event) {
                                                                           if (indexOfView(view) != focusedIndex) {
                                                                               NavSpeedLimitView sv = (NavSpeedLimitView) ViewUtil.getInterface(view);
                                                                               switch (event.getAction()) {
                                                                                   case MotionEvent.ACTION_DOWN:
                                                                                       sv.getModel().putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_STATE, NavSpeedLimitView$State.PRESSED);
                                                                                       break;
                                                                                   case MotionEvent.ACTION_UP:
                                                                                   case MotionEvent.ACTION_CANCEL:
                                                                                       sv.getModel().putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_STATE, NavSpeedLimitView$State.NORMAL);
                                                                                       break;
                                                                                   default:
                                                                                       break;
                                                                               }
                                                                           }
                                                                           // Returning false leaves the event unconsumed, so
                                                                           // the click listener still fires.
                                                                           return false;
                                                                       }
                                                                   };

    /**
     * Linear search by equals over iconLayout's children; returns -1 when the view is not a
     * current child.
     */
    final int indexOfView(View view) {
        for (int index = 0, s = iconLayout.getChildCount(); index < s; index++) {
            if (iconLayout.getChildAt(index).equals(view)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Replaces two children in place: the old focused child becomes a normal view and the child at
     * selectedIdx becomes a selected view, then focusedIndex is moved. selectedIdx is in model
     * order; focusedIdx is in child order.
     */
    final void updateHighlight(int selectedIdx, int focusedIdx) {
        if (iconValues != null) {
            int s = iconLayout.getChildCount();

            // Bounds checks skip stale indices such as -1 or values past the list end, so an empty
            // or shrunk list causes no replacement.
            if (focusedIdx >= 0 && focusedIdx < iconValues.size()) {
                NavSpeedLimitView newView = createNormalView(normalStyleAttr(specialIndex == focusedIdx), iconType, iconValues.get(focusedIdx).toString(), focusedIdx == iconValues.size() - 1);
                // In compact mode there is only one child, so indices beyond the child count are
                // checked again before removing.
                if (focusedIdx < s) {
                    iconLayout.removeViewAt(focusedIdx);
                    iconLayout.addView(newView.getView(), focusedIdx);
                }
            }

            // Converts the model index to child order under RTL. Example: 4 values, model index 1
            // gives child 2.
            int selectedChild = mirrorOnRtl && ViewUtil.isRtl(iconLayout) ? iconValues.size() - selectedIdx - 1 : selectedIdx;
            if (selectedChild >= 0 && selectedChild < iconValues.size()) {
                NavSpeedLimitView newView = createSelectedView(selectedStyleAttr(specialIndex == selectedChild), iconType, iconValues.get(selectedChild).toString(), selectedChild == iconValues.size() - 1);
                if (selectedChild < s) {
                    iconLayout.removeViewAt(selectedChild);
                    iconLayout.addView(newView.getView(), selectedChild);
                }
            }
        }

        // update focussed Index
        if (mirrorOnRtl && ViewUtil.isRtl(iconLayout)) {
            // Stores the child-order index for the next call, which un-highlights this child; it
            // is updated even when no child was replaced.
            this.focusedIndex = iconValues.size() - selectedIdx - 1;
        } else {
            this.focusedIndex = selectedIdx;
        }
    }

    /**
     * Throws away every icon child and recreates them from the current fields; each listener that
     * changes mode, values, type, special index or scroll target calls it.
     */
    final void rebuildItems() {
        // Removing first means an empty value list leaves an empty row, and the early return then
        // skips the title margin update.
        iconLayout.removeAllViews();
        if (displayedIconValues.size() == 0) {
            return;
        }
        // Local copies let compact mode override scroll, selection and special indices without
        // changing the stored fields.
        int scrollIndex = selectedIcon;
        int selectedIndex = focusedIndex;
        int specialIndex = this.specialIndex;

        // Full mode refreshes the displayed list from iconValues, which restores all entries after
        // compact mode shrank it to one.
        if (isFullMode()) {
            displayedIconValues = new ArrayList<Integer>(iconValues);
        } else {
            displayedIconValues.clear();
            // A focused index past the list end becomes -1, and Math.max then picks the first
            // value. Example: values [30, 50, 70], focusedIndex 1 shows only 50; focusedIndex 5
            // shows only 30.
            selectedIndex = selectedIndex < iconValues.size() ? selectedIndex : -1;
            displayedIconValues.add(0, iconValues.get(Math.max(0, selectedIndex)));
            // The lone compact icon keeps the special style only if it was the special one.
            // Otherwise no icon gets the special style in the loop below.
            specialIndex = specialIndex == Math.max(0, selectedIndex) ? 0 : -1;
            // The lone compact icon is child 0, so it is both the scroll target and the selected
            // one.
            scrollIndex = selectedIndex = 0;
        }

        final int s = displayedIconValues.size();
        for (int i = 0; i < s; i++) {
            boolean isLast = i == s - 1;
            String value = displayedIconValues.get(i).toString();
            final NavSpeedLimitView iconView;
            if (i == selectedIndex) {
                // In full mode the selected child is focusedIndex, not selectedIcon, so the scroll
                // target and the selected style can point at different children.
                iconView = createSelectedView(selectedStyleAttr(specialIndex == i), iconType, value, isLast);
            } else {
                iconView = createNormalView(normalStyleAttr(specialIndex == i), iconType, value, isLast);
            }

            iconLayout.addView(iconView.getView());
        }
        // Published only after the children exist, so the next onLayout scrolls over the new
        // widths.
        this.scrollIndex = scrollIndex;
        updateTitleLayout();

    }

    /**
     * Inflates the popup layout, looks up its parts by id, reads style attributes and applies the
     * static styling; dynamic content arrives later through setModel listeners.
     */
    public SigIconSelectionPopupView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyleAttr) {
        super(viewContext, context, NavIconSelectionPopupView$Attributes.class);
        // Must run before the lookups below, since rootView and the found interfaces come from the
        // inflated layout.
        createView(SigFrameLayout.class, attrs, defStyleAttr, R.attr.sigIconSelectionPopupViewStyle, R.layout.icon_selection_popup_view);
        attributeSet = attrs;
        iconContainerLayout = (NavLinearLayout) findInterface(R.id.iconSelectionPopupContainer);
        NavLinearLayout backgroundLayout = (NavLinearLayout) findInterface(R.id.iconSelectionPopupBackground);
        titleLabel = (NavLabel) findInterface(R.id.iconSelectionPopupTitle);
        scrollView = (SigHorizontalScrollView) rootView.findViewById(R.id.iconSelectionPopupScrollView);
        iconLayout = (LinearLayout) rootView.findViewById(R.id.iconSelectionPopupIconLayout);
        NavImage navigateButtonBackgroundImage = (NavImage) findInterface(R.id.iconSelectionPopupBackgroundImage);

        // Style defaults when attributes are absent: 0 px paddings, item padding and fading edge,
        // one visible icon, black background and no RTL mirroring.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SigIconSelectionPopupView, this.defStyleAttr, 0);
        paddingTop = attributes.getDimensionPixelOffset(R.styleable.SigIconSelectionPopupView_iconLayoutPaddingTop, 0);
        paddingBottom = attributes.getDimensionPixelOffset(R.styleable.SigIconSelectionPopupView_iconLayoutPaddingBottom, 0);
        maxVisibleCount = attributes.getInt(R.styleable.SigIconSelectionPopupView_maxVisibleIcons, 1);
        itemPadding = attributes.getDimensionPixelOffset(R.styleable.SigIconSelectionPopupView_iconPadding, 0);
        int backgroundColor = attributes.getColor(R.styleable.SigIconSelectionPopupView_backgroundColor, Color.BLACK);
        int width = attributes.getDimensionPixelOffset(R.styleable.SigIconSelectionPopupView_fadingEdgeLength, 0);
        mirrorOnRtl = attributes.getBoolean(R.styleable.SigIconSelectionPopupView_mirrorOnRtl, false);

        // Recycled right after reading, as the TypedArray contract requires; all needed values are
        // already copied into fields or locals.
        attributes.recycle();

        backgroundLayout.getView().setBackgroundColor(backgroundColor);

        // Tints the background image with the same colour through MULTIPLY, so the image and the
        // background layout match.
        navigateButtonBackgroundImage.setBackgroundImagePorterDuffColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);


        // Hidden until a non-empty TITLE_TEXT arrives, so an unset title adds no width or height.
        this.titleLabel.getView().setVisibility(View.GONE);
        this.scrollView.setHorizontalFadingEdgeEnabled(true);
        this.scrollView.setFadingEdgeLength(width);
        this.scrollView.setFadingEdgeStrength(1.0f);

        // give the iconLayout some top and bottom padding
        this.iconLayout.setPadding(0, paddingTop, 0, paddingBottom);
    }

    /**
     * Registers one listener per attribute and caches the title label's model; with a null model
     * nothing is registered and titleModel stays unset.
     */
    @Override
    public void setModel(Model<NavIconSelectionPopupView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(ACTIVE, activeListener);
            this.model.addModelChangedListener(FOCUS_POINT, focusPointListener);
            this.model.addModelChangedListener(TITLE_TEXT, titleTextListener);
            this.model.addModelChangedListener(HIGHLIGHTED_ICON, selectedIconListener);
            this.model.addModelChangedListener(SELECTED_ICON, highlightedIconListener);
            this.model.addModelChangedListener(ICON_TYPE, iconTypeListener);
            this.model.addModelChangedListener(ICON_VALUES, iconValuesListener);
            this.model.addModelChangedListener(SIZE_UPDATE_LISTENER, sizeUpdateListenerHolder);
            this.model.addModelChangedListener(STATE, stateListener);
            this.model.addModelChangedListener(SPECIAL_INDEX, specialIndexListener);

            this.titleModel = titleLabel.getModel();
        }
    }

    /**
     * Measures normally, then re-measures the icon container at an exact width: the summed widths
     * of the first maxVisibleCount icons, or the title width if wider.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = iconLayout.getChildCount();
        // Caps the visible count so narrower rows do not read missing children. Example:
        // maxVisibleCount 3, five children each 60 px wide gives 180 px; a visible 200 px title
        // widens it to 200.
        int childrenCount = Math.min(maxVisibleCount, childCount);
        int width = 0;
        for (int i = 0; i < childrenCount; i++) {
            View child = iconLayout.getChildAt(i);
            width += child.getMeasuredWidth();
        }
        // Measures the title with spec 0 (UNSPECIFIED) to get its natural width.
        if (titleLabel.getView().getVisibility() != View.GONE) {
            titleLabel.getView().measure(0, 0);
            int titleWidth = titleLabel.getView().getMeasuredWidth();
            if (width < titleWidth) {
                width = titleWidth;
            }
        }

        // Height spec 0 is UNSPECIFIED, so the container picks its own height while its width is
        // fixed.
        iconContainerLayout.getView().measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        int actualWidth = iconContainerLayout.getView().getMeasuredWidth();
        int actualHeight = iconContainerLayout.getView().getMeasuredHeight();

        // Repositions with the fresh measured size, since the anchor math depends on the
        // container's width and height.
        updateAnchorPosition();
        if (actualWidth != lastMeasuredWidth || actualHeight != lastMeasuredHeight) {
            if (this.sizeUpdateListener != null) {
                // The third argument is half the width, the horizontal position of the popup's
                // centre where it points at the focus point.
                this.sizeUpdateListener.onSizeUpdate(actualWidth, actualHeight, actualWidth / 2);
            }
            lastMeasuredWidth = actualWidth;
            lastMeasuredHeight = actualHeight;
        }
    }

    /**
     * After children are laid out their widths are known, so the chosen icon can be centred unless
     * the user is touching the scroll view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipping while the finger is down avoids yanking the strip back during a manual scroll.
        if (!scrollView.isTouchDown()) {
            scrollToChild(scrollIndex);
        }
    }

    /**
     * Scrolls so the centre of the child's content lines up with the centre of the container.
     */
    private void scrollToChild(int index) {
        int childCount = iconLayout.getChildCount();
        // a selectedIndex of -1 means, no item has been selected, so display it in the middle
        if (index == -1) {
            // After the recursive call, the range check below returns at once, since -1 is out of
            // range.
            scrollToChild(childCount / 2);
        }
        if (index < 0 || index >= childCount) {
            return;
        }
        int scrollX = 0;
        // Adds the widths of all earlier children to find the left edge of the target child.
        for (int i = 0; i < index; i++) {
            View iconContainer = iconLayout.getChildAt(i);
            scrollX += iconContainer.getWidth();
        }
        View iconContainer = iconLayout.getChildAt(index);
        int dx = iconContainer.getWidth();
        int contentXOffset = iconContainer.getPaddingLeft();
        // Aims at the middle of the content right of the left padding, since each icon carries
        // left padding. Example: 60 px wide with 10 px padding gives 10 + 25 = 35.
        dx = contentXOffset + (dx - contentXOffset) / 2;
        scrollX += dx;
        // Subtracting half the container width centres the point. Example: index 2 among 60 px
        // children, 10 px padding, 180 px container gives 120 + 35 - 90 = 65.
        int offset = iconContainerLayout.getView().getWidth() / 2;
        scrollX -= offset;
        scrollView.getView().scrollTo(scrollX, 0);
    }

    /**
     * Any mode other than FULL, including null, counts as compact.
     */
    final boolean isFullMode() {
        return NavIconSelectionPopupView$Mode.FULL.equals(this.mode);
    }

    /**
     * Gives the title a negative bottom margin equal to the icon layout's top padding while icons
     * exist, pulling the row up beneath it; with no icons the margin returns to 0.
     */
    final void updateTitleLayout() {
        View titleView = this.titleLabel.getView();
        int s = iconLayout.getChildCount();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.setMargins(0, 0, 0, s == 0 ? 0 : -paddingTop);
        titleView.setLayoutParams(params);
    }

    /**
     * Places the popup by giving the root view top and left margins inside its FrameLayout parent,
     * so the container's horizontal centre sits at the focus x and its bottom at the focus y.
     */
    final void updateAnchorPosition() {
        if (focusPoint != null) {
            View container = iconContainerLayout.getView();
            int measuredWidth = container.getMeasuredWidth();
            // A zero width means the container has not been measured yet; onMeasure calls this
            // again once it has.
            if (measuredWidth == 0) {
                return;
            }
            // Example: focus (400, 300) with a 180 x 80 container gives left 310 and top 220.
            int left = focusPoint.x - measuredWidth / 2;
            int top = focusPoint.y - container.getMeasuredHeight();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();

            // setting the margins of the rootView to position the view
            params.setMargins(left, top, 0, 0);
            // setting the width of the rootView to fix the width to the width of the screen
            if (params.width <= 0) {
                // A non-positive width covers MATCH_PARENT, WRAP_CONTENT and 0; replacing it with
                // the display width lets left margins move the popup without shrinking it.
                WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();

                display.getMetrics(metrics);
                params.width = metrics.widthPixels;
            }
            this.rootView.setLayoutParams(params);
        }
    }

    /**
     * Chooses between the selected style and its special variant; the result is a theme attribute
     * passed to createItemView.
     */
    private static int selectedStyleAttr(boolean isSpecial) {
        return isSpecial ? R.attr.iconSelectionPopupSelectedSpecialIconStyle : R.attr.iconSelectionPopupSelectedIconStyle;
    }

    /**
     * Same choice for unselected icons.
     */
    final static int normalStyleAttr(boolean isSpecial) {
        return isSpecial ? R.attr.iconSelectionPopupSpecialIconStyle : R.attr.iconSelectionPopupIconStyle;
    }

    /**
     * Builds an icon with a selected style; its SELECTED state is set only in full mode, so the
     * lone compact icon differs by style alone.
     */
    final NavSpeedLimitView createSelectedView(int specialStyleAttr, NavSpeedLimitView$ShieldType iconType, String value, boolean isLast) {
        NavSpeedLimitView iconView = createItemView(specialStyleAttr, iconType, value);
        // Every icon gets left padding and only the last also gets right padding, so gaps between
        // icons and at both ends all equal itemPadding.
        iconView.getView().setPadding(itemPadding, 0, isLast ? itemPadding : 0, 0);
        if (isFullMode()) {
            iconView.getModel().putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_STATE, NavSpeedLimitView$State.SELECTED);
        }
        return iconView;
    }

    /**
     * Builds an icon with a normal style and the same padding rule as createSelectedView, leaving
     * its state at the view's default.
     */
    final NavSpeedLimitView createNormalView(int styleAttr, NavSpeedLimitView$ShieldType iconType, String value, boolean isLast) {
        NavSpeedLimitView iconView = createItemView(styleAttr, iconType, value);
        iconView.getView().setPadding(itemPadding, 0, isLast ? itemPadding : 0, 0);
        return iconView;
    }

    /**
     * Creates an icon view through the view context with this popup's attribute set and the given
     * style, fills in shield type and value, and attaches the shared click and touch listeners.
     */
    private NavSpeedLimitView createItemView(int styleAttr, NavSpeedLimitView$ShieldType iconType, String value) {
        NavSpeedLimitView iconView = this.viewContext.newView(NavSpeedLimitView.class, this.context, this.attributeSet, styleAttr);
        iconView.getModel().putEnum(NavSpeedLimitView$Attributes.SPEEDLIMIT_SHIELD_TYPE, iconType);
        iconView.getModel().putString(NavSpeedLimitView$Attributes.SPEEDLIMIT_VALUE, value);
        View viewIcon = iconView.getView();
        // One click listener serves all icons; it finds which icon was clicked through
        // indexOfView.
        viewIcon.setOnClickListener(iconClickListener);
        // The touch listener only changes the pressed look and returns false, so clicks still
        // reach the click listener.
        viewIcon.setOnTouchListener(iconTouchListener);
        return iconView;
    }

}
