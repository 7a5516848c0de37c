/*
 * Renders one map-list row as a ViewAnimator and keeps its inflated child widgets in step with a
 * Model keyed by NavListMapItem$Attributes. The constructor inflates the layout, finds each child
 * by id and reads the alpha, padding, text color and orientation that the listeners use later.
 * setModel, or the first getModel call, registers one listener per attribute to update a child's
 * visibility, text, color, padding or checked state, and gives several children filtered models.
 * CHECKED counts only while SELECTION_TYPE is set and not NO_SELECTION. The text listeners read
 * SELECTION_TYPE only when their own attribute changes, so set the selection type before the
 * texts.
 */
package com.obsatro.navui.sigmapviewkit;

import com.obsatro.navui.mapviewkit.NavListMapItem$SelectionType;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import com.obsatro.navui.viewkit.NavSettingCategoryView$Attributes;
import com.obsatro.navui.mapviewkit.NavListMapItem$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ViewAnimator;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavListMapItem;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSettingCategoryView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Lint's ViewConstructor check expects the standard (Context, AttributeSet) constructor used by
 * layout inflation. Every constructor here also needs a ViewContext, so the row can only be built
 * in code, and the warning is suppressed.
 */
@SuppressLint("ViewConstructor")
public class SigMapListMapItem extends ViewAnimator implements Checkable, NavListMapItem
{

    /**
     * Supplied by the constructor and assigned before inflation, because it picks the item layout
     * that gets inflated. getViewContext hands it back unchanged.
     */
    private ViewContext                    viewContext;

    /**
     * Gets its text from SUBHEADER_TEXT through the filtered model bound in setModel.
     * subheaderListener hides it while that text is empty and sets the row's left padding to 0
     * while it is shown.
     */
    NavSettingCategoryView                 categoryView;

    /**
     * Gets its text from NAME_TEXT through the filtered model from setModel. nameListener manages
     * only its visibility and the padding that goes with it, and enableTextsListener sets its
     * color.
     */
    NavLabel                               nameLabel;

    /**
     * Has no filtered model of its own. secondaryTextListener writes the bracketed SECONDARY_TEXT
     * into it directly, except in landscape with SELECTION_TYPE DELETE. In that case the label is
     * hidden and only its color is reused, copied onto itemStateLabel.
     */
    NavLabel                               secondaryLabel;

    /**
     * Shows MAP_SIZE_VALUE together with MAP_SIZE_UNIT through the filtered model from setModel.
     * mapSizeListener hides it whenever the value is empty, whatever the unit holds.
     */
    NavQuantity                            quantity;

    /**
     * Holds both checkboxes as children and displays one at a time. selectionTypeListener picks
     * the displayed child by looking up its index, and hides the whole switcher under
     * NO_SELECTION.
     */
    ViewAnimator                           selectionSwitcher;

    /**
     * Made non-clickable in the constructor, so its checked state is written only by
     * setSelectionChecked, and only while SELECTION_TYPE is TICK.
     */
    NavCheckBox                            tickCheckBox;

    /**
     * Made non-clickable in the constructor, so its checked state is written only by
     * setSelectionChecked, and only while SELECTION_TYPE is DELETE.
     */
    NavCheckBox                            deleteCheckBox;

    /**
     * Gets its click listener and text from CLICK_LISTENER and BUTTON_TEXT through setModel, its
     * visibility from SHOW_BUTTON and its enabled state from ENABLE_BUTTON. setTag copies the
     * row's tag onto it as well.
     */
    NavButton                              actionButton;

    /**
     * Receives ICON and PROGRESS_VALUE through its filtered model. showProgressListener switches
     * its visibility together with progressLabel, so the two are always shown or hidden as a pair.
     */
    NavCircularProgressIndicatorView       progressIndicator;

    /**
     * Holds the percentage text built by progressListener, for example 42 becomes "42%". Its
     * visibility follows SHOW_PROGRESS in lockstep with progressIndicator.
     */
    NavLabel                               progressLabel;

    /**
     * Serves two roles. Normally it shows ITEM_STATE_TEXT in defaultTextColor, visible only when
     * SHOW_ITEM_STATE_TEXT is TRUE. In landscape with SELECTION_TYPE DELETE it instead shows the
     * bracketed secondary text in secondaryLabel's color, visible when SECONDARY_TEXT is
     * non-empty.
     */
    NavLabel                               itemStateLabel;

    /**
     * Null until setModel runs or getModel creates one. Each listener below reads whatever model
     * this field holds at the moment it runs.
     */
    Model<NavListMapItem$Attributes>       model                = null;

    /**
     * Opacity from 0 to 255 that dispatchDraw uses for the disabled look. The constructor converts
     * it from the style's 0..1 float, so the default 0.5 gives 127.
     */
    private int                            disabledAlpha        = 0;

    /**
     * Top padding from the style or the existing padding. Every setPadding call in this class
     * passes it back unchanged, so only the left edge ever changes with the mode.
     */
    int                              paddingTop           = 0;

    /**
     * Bottom padding, kept fixed in the same way as paddingTop by every setPadding call in this
     * class.
     */
    int                              paddingBottom        = 0;

    /**
     * Left padding from the theme, 0 if the theme has none. It is applied in the constructor,
     * under NO_SELECTION, and by nameListener under NO_SELECTION. TICK, DELETE and a visible
     * subheader set the left padding to 0 instead.
     */
    int                              paddingLeft          = 0;

    /**
     * Theme color for itemStateLabel, set once in the constructor. showItemStateListener restores
     * it whenever the label goes back to showing item state instead of secondary text.
     */
    int                              defaultTextColor     = 0;

    /**
     * Set only in the constructor, from the configuration at that time. Together with
     * SELECTION_TYPE DELETE it decides whether the secondary text moves into itemStateLabel.
     */
    boolean                          isLandscape          = false;

    /**
     * Mirrors ENABLED onto the row itself. isEnabled then drives both the touch interception in
     * onInterceptTouchEvent and the translucent drawing in dispatchDraw.
     */
    private final Model.ModelChangedListener enabledListener                                                                = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         Boolean enabled = model.getBoolean(NavListMapItem$Attributes.ENABLED);
                                                                                                                                         // A null value means the attribute is unset, so the
                                                                                                                                         // current enabled state is kept rather than forced
                                                                                                                                         // either way.
                                                                                                                                         if (enabled != null)
                                                                                                                                         {
                                                                                                                                             setEnabled(enabled.booleanValue());
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Hides the subheader while SUBHEADER_TEXT is empty and, while it is visible, sets the left
     * padding to 0. The text itself reaches categoryView through its filtered model, not through
     * this listener.
     */
    private final Model.ModelChangedListener subheaderListener                                                              = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         int newViewVisibility;

                                                                                                                                         View view = categoryView.getView();
                                                                                                                                         if (ComparisonUtil.isNotEmpty(model.getCharSequence(NavListMapItem$Attributes.SUBHEADER_TEXT)))
                                                                                                                                         {
                                                                                                                                             newViewVisibility = VISIBLE;
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             newViewVisibility = GONE;
                                                                                                                                         }

                                                                                                                                         // Visibility is written only when it differs, the
                                                                                                                                         // same pattern every listener here follows, so an
                                                                                                                                         // unchanged value is not written again on repeated
                                                                                                                                         // model updates.
                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }

                                                                                                                                         // Only the visible case touches padding. Hiding the
                                                                                                                                         // subheader leaves the current padding as it is, so
                                                                                                                                         // a left padding of 0 set here stays until
                                                                                                                                         // selectionTypeListener or nameListener applies
                                                                                                                                         // paddingLeft under NO_SELECTION.
                                                                                                                                         if (categoryView.getView().getVisibility() == VISIBLE)
                                                                                                                                         {

                                                                                                                                             setPadding(0, paddingTop, getPaddingRight(), paddingBottom);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Hides the name label while NAME_TEXT is empty. When the label is shown under NO_SELECTION,
     * it re-applies paddingLeft, which undoes a 0 set by subheaderListener. For example, if the
     * subheader appears first and a name arrives later, the left padding returns to paddingLeft.
     */
    private final Model.ModelChangedListener nameListener                                                                   = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         int newViewVisibility;

                                                                                                                                         View view = nameLabel.getView();
                                                                                                                                         if (ComparisonUtil.isNotEmpty(model.getCharSequence(NavListMapItem$Attributes.NAME_TEXT)))
                                                                                                                                         {
                                                                                                                                             newViewVisibility = VISIBLE;
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             newViewVisibility = GONE;
                                                                                                                                         }

                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }

                                                                                                                                         if (nameLabel.getView().getVisibility() == VISIBLE)
                                                                                                                                         {
                                                                                                                                             NavListMapItem$SelectionType mode = model.getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
                                                                                                                                             // If SELECTION_TYPE is unset, TICK or DELETE,
                                                                                                                                             // padding is left as it is, keeping whatever
                                                                                                                                             // selectionTypeListener or subheaderListener set
                                                                                                                                             // last.
                                                                                                                                             if (mode != null && mode == NavListMapItem$SelectionType.NO_SELECTION)
                                                                                                                                             {
                                                                                                                                                 setPadding(paddingLeft, paddingTop, getPaddingRight(), paddingBottom);
                                                                                                                                             }

                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Colors both the name and secondary labels white when ENABLE_TEXTS is TRUE, and gray when it
     * is FALSE or unset. In landscape DELETE mode, itemStateLabel copies secondaryLabel's color
     * only when its own listeners run, so it picks up a change made here only on their next
     * update.
     */
    private final Model.ModelChangedListener enableTextsListener                                                            = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         Boolean enableTexts = model.getBoolean(NavListMapItem$Attributes.ENABLE_TEXTS);
                                                                                                                                         if (Boolean.TRUE.equals(enableTexts))
                                                                                                                                         {
                                                                                                                                             nameLabel.setTextColor(Color.WHITE);
                                                                                                                                             secondaryLabel.setTextColor(Color.WHITE);
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             nameLabel.setTextColor(Color.GRAY);
                                                                                                                                             secondaryLabel.setTextColor(Color.GRAY);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Hides the quantity while MAP_SIZE_VALUE is empty. Setting only MAP_SIZE_UNIT never makes it
     * visible.
     */
    private final Model.ModelChangedListener mapSizeListener                                                                = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         int newViewVisibility;

                                                                                                                                         View view = quantity.getView();
                                                                                                                                         if (ComparisonUtil.isNotEmpty(model.getCharSequence(NavListMapItem$Attributes.MAP_SIZE_VALUE)))
                                                                                                                                         {
                                                                                                                                             newViewVisibility = VISIBLE;
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             newViewVisibility = GONE;
                                                                                                                                         }

                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Reacts to SELECTION_TYPE by showing or hiding the checkbox switcher, choosing which checkbox
     * it displays, setting the left padding for the mode and copying the current checked state
     * into that checkbox. An unset type changes nothing at all.
     */
    private final Model.ModelChangedListener selectionTypeListener                                                          = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         NavListMapItem$SelectionType type = model.getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
                                                                                                                                         if (type != null)
                                                                                                                                         {
                                                                                                                                             // Any non-null type other than NO_SELECTION shows
                                                                                                                                             // the switcher. The switch below then settles
                                                                                                                                             // visibility, the displayed checkbox and the padding
                                                                                                                                             // for the three named modes.
                                                                                                                                             int selectionVisibility = type != NavListMapItem$SelectionType.NO_SELECTION ? VISIBLE : GONE;

                                                                                                                                             if (selectionSwitcher.getVisibility() != selectionVisibility)
                                                                                                                                             {
                                                                                                                                                 selectionSwitcher.setVisibility(selectionVisibility);
                                                                                                                                             }

                                                                                                                                             // A type with no case keeps the visibility set above
                                                                                                                                             // but leaves the displayed child and the padding
                                                                                                                                             // unchanged.
                                                                                                                                             switch (type)
                                                                                                                                             {
                                                                                                                                                 case NO_SELECTION:
                                                                                                                                                     if (selectionSwitcher.getVisibility() != GONE)
                                                                                                                                                     {
                                                                                                                                                         selectionSwitcher.setVisibility(GONE);
                                                                                                                                                     }
                                                                                                                                                     // No checkbox is shown, so the theme's left padding
                                                                                                                                                     // is restored. This also undoes the 0 left padding
                                                                                                                                                     // that a visible subheader sets.
                                                                                                                                                     setPadding(paddingLeft, paddingTop, getPaddingRight(), paddingBottom);
                                                                                                                                                     break;
                                                                                                                                                 case DELETE:
                                                                                                                                                     if (selectionSwitcher.getVisibility() != VISIBLE)
                                                                                                                                                     {
                                                                                                                                                         selectionSwitcher.setVisibility(VISIBLE);
                                                                                                                                                     }
                                                                                                                                                     // setDisplayedChild takes an index, so the delete
                                                                                                                                                     // checkbox's position is looked up in the switcher
                                                                                                                                                     // rather than assumed. The left padding then goes to
                                                                                                                                                     // 0 for this mode.
                                                                                                                                                     selectionSwitcher.setDisplayedChild(selectionSwitcher.indexOfChild(deleteCheckBox.getView()));
                                                                                                                                                     setPadding(0, paddingTop, getPaddingRight(), paddingBottom);
                                                                                                                                                     break;
                                                                                                                                                 case TICK:
                                                                                                                                                     if (selectionSwitcher.getVisibility() != VISIBLE)
                                                                                                                                                     {
                                                                                                                                                         selectionSwitcher.setVisibility(VISIBLE);
                                                                                                                                                     }
                                                                                                                                                     // Same lookup for the tick checkbox, so its position
                                                                                                                                                     // among the switcher's children does not matter. The
                                                                                                                                                     // left padding is set to 0 here as well.
                                                                                                                                                     selectionSwitcher.setDisplayedChild(selectionSwitcher.indexOfChild(tickCheckBox.getView()));
                                                                                                                                                     setPadding(0, paddingTop, getPaddingRight(), paddingBottom);
                                                                                                                                                     break;
                                                                                                                                                 default:
                                                                                                                                                     break;
                                                                                                                                             }

                                                                                                                                             // Brings the displayed checkbox in line with
                                                                                                                                             // CHECKED, which isChecked reads as false when
                                                                                                                                             // unset. For example, with CHECKED true, switching
                                                                                                                                             // from TICK to DELETE checks the delete box while
                                                                                                                                             // the tick box keeps its last value. Under
                                                                                                                                             // NO_SELECTION, isChecked is false and
                                                                                                                                             // setSelectionChecked does nothing.
                                                                                                                                             setSelectionChecked(type, isChecked());
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Pushes CHECKED into the checkbox for the current mode and needs both values set. A CHECKED
     * change made while SELECTION_TYPE is unset shows nowhere until selectionTypeListener runs
     * later and copies the value over through isChecked.
     */
    private final Model.ModelChangedListener checkedListener                                                                = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         Boolean newValue = model.getBoolean(NavListMapItem$Attributes.CHECKED);
                                                                                                                                         NavListMapItem$SelectionType mode = model.getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
                                                                                                                                         if (mode != null && newValue != null)
                                                                                                                                         {
                                                                                                                                             setSelectionChecked(mode, newValue);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Shows the progress indicator and its percentage label only when SHOW_PROGRESS is TRUE. FALSE
     * or unset hides both.
     */
    private final Model.ModelChangedListener showProgressListener                                                           = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         int newViewVisibility;
                                                                                                                                         if (Boolean.TRUE.equals(model.getBoolean(NavListMapItem$Attributes.SHOW_PROGRESS)))
                                                                                                                                         {
                                                                                                                                             newViewVisibility = VISIBLE;
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             newViewVisibility = GONE;
                                                                                                                                         }
                                                                                                                                         // The indicator and the label receive the same
                                                                                                                                         // visibility, so the percentage text never appears
                                                                                                                                         // without its indicator, or the reverse.
                                                                                                                                         View view = progressIndicator.getView();
                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }
                                                                                                                                         view = progressLabel.getView();
                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Formats PROGRESS_VALUE into progressLabel's text, so 7 becomes "7%". The indicator gets the
     * same value through its filtered model, and an unset value leaves the previous text in place.
     */
    private final Model.ModelChangedListener progressListener                                                               = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         Integer newValue = model.getInt(NavListMapItem$Attributes.PROGRESS_VALUE);
                                                                                                                                         if (newValue != null)
                                                                                                                                         {
                                                                                                                                             if (Log.debugEnabled)
                                                                                                                                             {
                                                                                                                                                 new StringBuilder("received new progress value: ").append(newValue);
                                                                                                                                             }
                                                                                                                                             progressLabel.getModel().putCharSequence(NavLabel.Attributes.TEXT, String.valueOf(newValue) + "%");
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Shows the action button only when SHOW_BUTTON is TRUE. FALSE or unset hides it.
     */
    private final Model.ModelChangedListener showButtonListener                                                             = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         View view;
                                                                                                                                         int newVisibility;
                                                                                                                                         Boolean newValue = model.getBoolean(NavListMapItem$Attributes.SHOW_BUTTON);
                                                                                                                                         newVisibility = newValue != null && newValue.booleanValue() ? VISIBLE : GONE;
                                                                                                                                         view = actionButton.getView();
                                                                                                                                         if (view.getVisibility() != newVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newVisibility);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Enables the button only when ENABLE_BUTTON is TRUE, so an unset value disables it. This
     * affects the button view alone, not the row's ENABLED state.
     */
    private final Model.ModelChangedListener enableButtonListener                                                           = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         Boolean newValue = model.getBoolean(NavListMapItem$Attributes.ENABLE_BUTTON);
                                                                                                                                         actionButton.getView().setEnabled(newValue != null && newValue);
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Decides the item state label's visibility and color. It reads SELECTION_TYPE and isLandscape
     * only when SHOW_ITEM_STATE_TEXT changes, so a later switch into or out of DELETE does not run
     * it again.
     */
    private final Model.ModelChangedListener showItemStateListener                                                          = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         // in landscape with a delete
                                                                                                                                         // checkbox the item state
                                                                                                                                         // label shows the secondary
                                                                                                                                         // text
                                                                                                                                         if (isLandscape && NavListMapItem$SelectionType.DELETE == model
                                                                                                                                                 .getEnum(NavListMapItem$Attributes.SELECTION_TYPE))
                                                                                                                                         {
                                                                                                                                             // In this mode the label carries the secondary text,
                                                                                                                                             // so it takes secondaryLabel's current color. It is
                                                                                                                                             // visible whenever SECONDARY_TEXT is non-empty, and
                                                                                                                                             // SHOW_ITEM_STATE_TEXT is ignored.
                                                                                                                                             itemStateLabel
                                                                                                                                                     .setTextColor(secondaryLabel.getTextColor());
                                                                                                                                             int newViewVisibility;
                                                                                                                                             View view = itemStateLabel.getView();
                                                                                                                                             if (ComparisonUtil.isNotEmpty(model
                                                                                                                                                     .getCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT)))
                                                                                                                                             {
                                                                                                                                                 newViewVisibility = VISIBLE;
                                                                                                                                             }
                                                                                                                                             else
                                                                                                                                             {
                                                                                                                                                 newViewVisibility = GONE;
                                                                                                                                             }

                                                                                                                                             if (view.getVisibility() != newViewVisibility)
                                                                                                                                             {
                                                                                                                                                 view.setVisibility(newViewVisibility);
                                                                                                                                             }
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             // The label is back in item-state use, so the theme
                                                                                                                                             // color read in the constructor is restored. Only
                                                                                                                                             // SHOW_ITEM_STATE_TEXT TRUE makes it visible; FALSE
                                                                                                                                             // or unset hides it.
                                                                                                                                             itemStateLabel.setTextColor(defaultTextColor);
                                                                                                                                             int newViewVisibility;
                                                                                                                                             Boolean newValue = model.getBoolean(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT);
                                                                                                                                             View view = itemStateLabel
                                                                                                                                                     .getView();
                                                                                                                                             if (Boolean.TRUE.equals(newValue))
                                                                                                                                             {
                                                                                                                                                 newViewVisibility = VISIBLE;
                                                                                                                                             }
                                                                                                                                             else
                                                                                                                                             {
                                                                                                                                                 newViewVisibility = GONE;
                                                                                                                                             }
                                                                                                                                             if (view.getVisibility() != newViewVisibility)
                                                                                                                                             {
                                                                                                                                                 view.setVisibility(newViewVisibility);
                                                                                                                                             }
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Writes SECONDARY_TEXT in brackets into whichever label shows it, so "abc" becomes "(abc)".
     * In landscape DELETE mode that is itemStateLabel, and secondaryLabel is hidden. Otherwise it
     * is secondaryLabel, visible only when the text is non-empty, and itemStateLabel is not
     * touched.
     */
    private final Model.ModelChangedListener secondaryTextListener                                                          = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         // The raw value decides visibility in both branches,
                                                                                                                                         // while the bracketed form built from it is what
                                                                                                                                         // either label displays.
                                                                                                                                         CharSequence newValue = model
                                                                                                                                                 .getCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT);
                                                                                                                                         // Get secondary
                                                                                                                                         // text with
                                                                                                                                         // brackets
                                                                                                                                         CharSequence secondaryText = '(' + String
                                                                                                                                                 .valueOf(newValue) + ')';
                                                                                                                                         View view;
                                                                                                                                         int newVisibility;
                                                                                                                                         // Uses the same routing test as
                                                                                                                                         // showItemStateListener and itemStateListener. All
                                                                                                                                         // three must agree, or the two texts would overwrite
                                                                                                                                         // each other in itemStateLabel.
                                                                                                                                         if (isLandscape && NavListMapItem$SelectionType.DELETE == model
                                                                                                                                                 .getEnum(NavListMapItem$Attributes.SELECTION_TYPE))
                                                                                                                                         {
                                                                                                                                             itemStateLabel
                                                                                                                                                     .setTextColor(secondaryLabel.getTextColor());
                                                                                                                                             // Replaces any item state text already in the label.
                                                                                                                                             // itemStateListener skips its own write while this
                                                                                                                                             // mode holds, so this text stays.
                                                                                                                                             itemStateLabel.getModel()
                                                                                                                                                     .putCharSequence(NavLabel.Attributes.TEXT, secondaryText);
                                                                                                                                             view = itemStateLabel.getView();
                                                                                                                                             if (ComparisonUtil.isNotEmpty(newValue))
                                                                                                                                             {
                                                                                                                                                 newVisibility = VISIBLE;
                                                                                                                                             }
                                                                                                                                             else
                                                                                                                                             {
                                                                                                                                                 newVisibility = GONE;
                                                                                                                                             }
                                                                                                                                             if (view.getVisibility() != newVisibility)
                                                                                                                                             {
                                                                                                                                                 view.setVisibility(newVisibility);
                                                                                                                                             }
                                                                                                                                             // view and newVisibility now target secondaryLabel,
                                                                                                                                             // so the shared write after the branch hides it.
                                                                                                                                             view = secondaryLabel.getView();
                                                                                                                                             newVisibility = GONE; // secondary
                                                                                                                                                                   // text
                                                                                                                                                                   // will
                                                                                                                                                                   // be
                                                                                                                                                                   // shown
                                                                                                                                                                   // in
                                                                                                                                                                   // itemstate
                                                                                                                                                                   // text
                                                                                                                                                                   // label
                                                                                                                                                                   // so
                                                                                                                                                                   // marked
                                                                                                                                                                   // as
                                                                                                                                                                   // gone
                                                                                                                                         }
                                                                                                                                         else
                                                                                                                                         {
                                                                                                                                             // show the secondary
                                                                                                                                             // text in its own
                                                                                                                                             // label
                                                                                                                                             secondaryLabel.getModel()
                                                                                                                                                     .putCharSequence(NavLabel.Attributes.TEXT, secondaryText);
                                                                                                                                             // Only secondaryLabel is changed on this path.
                                                                                                                                             // itemStateLabel keeps whatever the item state
                                                                                                                                             // listeners last gave it.
                                                                                                                                             view = secondaryLabel.getView();
                                                                                                                                             if (ComparisonUtil.isNotEmpty(model
                                                                                                                                                     .getCharSequence(NavListMapItem$Attributes.SECONDARY_TEXT)))
                                                                                                                                             {
                                                                                                                                                 newVisibility = VISIBLE;
                                                                                                                                             }
                                                                                                                                             else
                                                                                                                                             {
                                                                                                                                                 newVisibility = GONE;
                                                                                                                                             }
                                                                                                                                         }
                                                                                                                                         // A single visibility write shared by both branches,
                                                                                                                                         // and in each branch it targets secondaryLabel.
                                                                                                                                         if (view.getVisibility() != newVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newVisibility);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Writes ITEM_STATE_TEXT into itemStateLabel but leaves visibility to showItemStateListener.
     * In landscape DELETE mode the new text is not written at all. After leaving that mode it
     * appears only when ITEM_STATE_TEXT changes again, because a SELECTION_TYPE change does not
     * run this listener.
     */
    private final Model.ModelChangedListener itemStateListener                                                              = new Model.ModelChangedListener()
                                                                                                                                 {

                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         // unless the label shows the
                                                                                                                                         // secondary text (landscape
                                                                                                                                         // with delete checkbox)
                                                                                                                                         if (!isLandscape || NavListMapItem$SelectionType.DELETE != model
                                                                                                                                                 .getEnum(NavListMapItem$Attributes.SELECTION_TYPE))
                                                                                                                                         {
                                                                                                                                             // show the item state
                                                                                                                                             // text in its label
                                                                                                                                             itemStateLabel.getModel()
                                                                                                                                                     .putCharSequence(
                                                                                                                                                             NavLabel.Attributes.TEXT,
                                                                                                                                                             model.getCharSequence(NavListMapItem$Attributes.ITEM_STATE_TEXT));
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Shows loadingLabel only while LOADING_TEXT is non-empty. The text itself arrives through the
     * filtered model set in setModel.
     */
    private final Model.ModelChangedListener loadingTextListener                                                            = new Model.ModelChangedListener()
                                                                                                                                 {
                                                                                                                                     @Override
                                                                                                                                     public void onModelChanged()
                                                                                                                                     {
                                                                                                                                         // Reads the value with getString, where the other
                                                                                                                                         // text listeners use getCharSequence. Any empty
                                                                                                                                         // value hides the label.
                                                                                                                                         final boolean visibiliy = ComparisonUtil.isNotEmpty(model.getString(NavListMapItem$Attributes.LOADING_TEXT));
                                                                                                                                         // loadingLabel is declared below this listener. That
                                                                                                                                         // causes no problem, because the anonymous class
                                                                                                                                         // reads the outer field when it runs, and by then
                                                                                                                                         // the constructor has assigned it.
                                                                                                                                         final View view = loadingLabel.getView();
                                                                                                                                         final int newViewVisibility = visibiliy ? VISIBLE : GONE;
                                                                                                                                         if (view.getVisibility() != newViewVisibility)
                                                                                                                                         {
                                                                                                                                             view.setVisibility(newViewVisibility);
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 };

    /**
     * Shows LOADING_TEXT through its filtered model, and loadingTextListener alone controls its
     * visibility.
     */
    NavLabel                               loadingLabel;

    /**
     * Constructor for use from code with no XML attributes, so styled values come only from the
     * sigMapListMapItemStyle theme attribute or the defaults in code.
     */
    public SigMapListMapItem(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Passes R.attr.sigMapListMapItemStyle as the default style attribute that the styleable
     * values are read through.
     */
    public SigMapListMapItem(final ViewContext viewContext, final Context context, final AttributeSet attrs)
    {
        this(viewContext, context, attrs, R.attr.sigMapListMapItemStyle);
    }

    /**
     * defStyle is used only when reading the SigMapListMapItem styleable; the superclass receives
     * just the context and attrs. Every child reference must be assigned here before setModel,
     * because setModel and the listeners call into them without null checks.
     */
    public SigMapListMapItem(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs);

        this.viewContext = viewContext;

        // Asks viewContext for a layout resource, passing both the high-density and the default
        // item layout, and inflates it with this view as parent. The inflated views therefore
        // become children of this animator.
        inflate(context, this.viewContext.getLayoutForDensity(context, R.layout.sigmaplistmapitem_highdensity, 480.0f, 1, R.layout.sigmaplistmapitem), this);
        // Turns off ViewAnimator's measure-all behaviour, so children that are GONE are skipped
        // and the row's size follows only the children that are not gone.
        setMeasureAllChildren(false);

        // Each lookup is cast to the widget interface the listeners use, so the inflated layout
        // must contain every one of these ids.
        categoryView = (NavSettingCategoryView) ViewUtil.findInterfaceById(this, R.id.maplistitem_subheader);
        nameLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.maplistitem_name);
        secondaryLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.maplistitem_secondarytext);
        quantity = (NavQuantity) ViewUtil.findInterfaceById(this, R.id.maplistitem_mapsize);
        selectionSwitcher = (ViewAnimator) findViewById(R.id.maplistitem_selectionswitcher);
        tickCheckBox = (NavCheckBox) ViewUtil.findInterfaceById(this, R.id.maplistitem_tickcheckbox);
        // Both checkboxes are made non-clickable, so a tap does not flip them on their own. Their
        // state changes only through setSelectionChecked, which keeps them in line with CHECKED.
        tickCheckBox.getView().setClickable(false);
        deleteCheckBox = (NavCheckBox) ViewUtil.findInterfaceById(this, R.id.maplistitem_deletecheckbox);
        deleteCheckBox.getView().setClickable(false);

        // The button's clicks go to the CLICK_LISTENER bound in setModel, and setTag later copies
        // the row's tag onto this view.
        actionButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.maplistitem_button);
        progressIndicator = (NavCircularProgressIndicatorView) findViewById(R.id.maplistitem_progressindicator);
        progressLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.maplistitem_progresstext);
        itemStateLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.maplistitem_itemstatetext);

        // Get the default colour of the itemStateText
        defaultTextColor = Theme.getColor(context, R.attr.mapListItemStateTextColor, Color.TRANSPARENT);
        // Set the default
        itemStateLabel.setTextColor(defaultTextColor);
        // Uses findViewById directly, like selectionSwitcher and progressIndicator, and is cast to
        // the label interface that setModel and loadingTextListener use.
        loadingLabel = (NavLabel) findViewById(R.id.maplistitem_loadingtext);

        // Reads the SigMapListMapItem styleable from attrs and falls back to the style named by
        // defStyle. The array is recycled once the last value has been read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SigMapListMapItem, defStyle, 0);
        // Defaults to 0.5 when the style gives no disabledAlpha.
        float alpha = attributes.getFloat(R.styleable.SigMapListMapItem_disabledAlpha, 0.5f);
        // Clamps to 0..1 and scales to 0..255 for saveLayerAlpha, truncating the result. For
        // example, 0.5 gives 127, 0.8 gives 204, 1.3 gives 255 and -0.2 gives 0.
        if (alpha <= 0.0f)
        {
            disabledAlpha = 0;
        }
        else if (alpha >= 1.0f)
        {
            disabledAlpha = 255;
        }
        else
        {
            disabledAlpha = (int) (255.0f * alpha);
        }

        // Each value defaults to the padding the view already has, so a style without these
        // entries keeps it.
        paddingTop = attributes.getDimensionPixelSize(R.styleable.SigMapListMapItem_paddingTop, getPaddingTop());
        paddingBottom = attributes.getDimensionPixelSize(R.styleable.SigMapListMapItem_paddingBottom, getPaddingBottom());
        // Left padding comes from the theme rather than the styleable, and defaults to 0.
        paddingLeft = Theme.getDimensionPixelSize(context, R.attr.mapListItemPaddingLeft, 0);
        // Applies the NO_SELECTION padding as the starting state before any model exists. The
        // right padding is kept as currently set, as in every setPadding call here.
        setPadding(paddingLeft, paddingTop, getPaddingRight(), paddingBottom);
        // Recycled only after the last read, and the array must not be used afterwards.
        attributes.recycle();

        // check the current orientation
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Creates a model on first use through setModel, so the listeners and child bindings are
     * installed even when no model was supplied. Later calls return that same instance.
     */
    @Override
    public Model<NavListMapItem$Attributes> getModel()
    {
        if (model == null)
        {
            setModel(Model.getModel(NavListMapItem$Attributes.class));
        }
        return model;
    }

    /**
     * The row is its own view, and callers using the NavListMapItem interface reach the Android
     * View through this.
     */
    @Override
    public View getView()
    {
        return SigMapListMapItem.this;
    }

    /**
     * Stores the model and, if it is non-null, registers each listener on its attribute and binds
     * the child widgets. Passing null only clears the field, and a later getModel then creates a
     * fresh model.
     */
    @Override
    public void setModel(Model<NavListMapItem$Attributes> model)
    {
        this.model = model;
        if (this.model != null)
        {
            // One listener per attribute. Attributes missing from this list, such as BUTTON_TEXT,
            // ICON and MAP_SIZE_UNIT, reach the UI only through the child models bound below.
            this.model.addModelChangedListener(NavListMapItem$Attributes.ENABLED, enabledListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SUBHEADER_TEXT, subheaderListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.NAME_TEXT, nameListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.ENABLE_TEXTS, enableTextsListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.MAP_SIZE_VALUE, mapSizeListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SELECTION_TYPE, selectionTypeListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.CHECKED, checkedListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SHOW_PROGRESS, showProgressListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.PROGRESS_VALUE, progressListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SHOW_BUTTON, showButtonListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.ENABLE_BUTTON, enableButtonListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SHOW_ITEM_STATE_TEXT, showItemStateListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.SECONDARY_TEXT, secondaryTextListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.ITEM_STATE_TEXT, itemStateListener);
            this.model.addModelChangedListener(NavListMapItem$Attributes.LOADING_TEXT, loadingTextListener);

            // Gives several children a model derived from this one with Model.filter, pairing each
            // child attribute with the item attribute it reads, for example the name label's TEXT
            // with NAME_TEXT. The secondary, item state and progress labels are not bound here,
            // because their listeners write their text.
            categoryView.setModel(Model.filter(this.model, Model.map(NavSettingCategoryView$Attributes.TEXT, NavListMapItem$Attributes.SUBHEADER_TEXT)));
            nameLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavListMapItem$Attributes.NAME_TEXT)));
            // The button takes both its click listener and its text from the item model.
            actionButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.CLICK_LISTENER, NavListMapItem$Attributes.CLICK_LISTENER),
                    Model.map(NavButton.Attributes.TEXT, NavListMapItem$Attributes.BUTTON_TEXT)));
            // PROGRESS_VALUE feeds both this indicator directly and, through progressListener, the
            // percentage label.
            progressIndicator.setModel(Model.filter(this.model, Model.map(NavCircularProgressIndicatorView$Attributes.ICON, NavListMapItem$Attributes.ICON),
                    Model.map(NavCircularProgressIndicatorView$Attributes.PROGRESS_VALUE, NavListMapItem$Attributes.PROGRESS_VALUE)));
            // Value and unit reach the quantity as a pair, but only the value decides visibility
            // in mapSizeListener.
            quantity.setModel(Model.filter(this.model, Model.map(NavQuantity.Attributes.VALUE, NavListMapItem$Attributes.MAP_SIZE_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavListMapItem$Attributes.MAP_SIZE_UNIT)));
            loadingLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavListMapItem$Attributes.LOADING_TEXT)));
        }
    }

    /**
     * Copies the row's tag onto the action button, so the button view carries the same tag as the
     * row. The null check covers calls made before the constructor has found the button, when the
     * tag lands only on this view.
     */
    @Override
    public void setTag(final Object tag)
    {
        super.setTag(tag);
        if (actionButton != null)
        {
            actionButton.getView().setTag(tag);
        }
    }

    /**
     * Returns the ViewContext given to the constructor.
     */
    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }

    /**
     * While the row is disabled, every touch is intercepted, so children such as the action button
     * receive none. While enabled, the ViewAnimator default applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * While the row is disabled, its children are drawn into an offscreen layer that is composited
     * at disabledAlpha, for example 127 for the default 0.5, which dims them. The row's own
     * background is drawn before dispatchDraw and is not dimmed.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (!isEnabled())
        {
            // This saveLayerAlpha is paired with the restore two lines below. Without that
            // restore, later drawing on this canvas would stay inside the translucent layer.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), disabledAlpha, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Writes CHECKED only while SELECTION_TYPE is set and not NO_SELECTION; otherwise the call is
     * ignored. The write fires checkedListener, which updates the displayed checkbox. getModel
     * ensures the model field is non-null for the lines that follow.
     */
    @Override
    public void setChecked(boolean checked)
    {
        NavListMapItem$SelectionType mode = getModel().getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
        if (mode != null && mode != NavListMapItem$SelectionType.NO_SELECTION)
        {
            model.putBoolean(NavListMapItem$Attributes.CHECKED, checked);
        }
    }

    /**
     * Reports CHECKED only in a selection mode. NO_SELECTION or an unset type returns false, and
     * so does an unset CHECKED.
     */
    @Override
    public boolean isChecked()
    {
        boolean returnedValue = false;

        NavListMapItem$SelectionType mode = getModel().getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
        if (mode != null && mode != NavListMapItem$SelectionType.NO_SELECTION)
        {
            Boolean newValue = model.getBoolean(NavListMapItem$Attributes.CHECKED);
            returnedValue = newValue != null ? newValue : false;
        }

        return returnedValue;
    }

    /**
     * Flips CHECKED through setChecked, and checkedListener then updates the displayed checkbox.
     * Does nothing when CHECKED or SELECTION_TYPE is unset.
     */
    @Override
    public void toggle()
    {
        Boolean newValue = model.getBoolean(NavListMapItem$Attributes.CHECKED);
        NavListMapItem$SelectionType mode = model.getEnum(NavListMapItem$Attributes.SELECTION_TYPE);
        if (mode != null && newValue != null)
        {
            // Inverts the stored value. setChecked additionally needs a mode other than
            // NO_SELECTION, so under NO_SELECTION this call changes nothing.
            setChecked(newValue ? false : true);
        }
    }

    /**
     * Writes the value only into the checkbox for DELETE or TICK and leaves the other checkbox as
     * it is. Any other mode, including NO_SELECTION, does nothing. checkedListener and
     * selectionTypeListener call this method.
     */
    final void setSelectionChecked(NavListMapItem$SelectionType mode, boolean newValue)
    {
        switch (mode)
        {

            case DELETE:
                deleteCheckBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, newValue);
                break;
            case TICK:
                tickCheckBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, newValue);
                break;
            default:
                break;
        }
    }
}
