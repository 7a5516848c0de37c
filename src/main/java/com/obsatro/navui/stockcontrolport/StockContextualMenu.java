/*
 * Shows a stack of menus in one list. The model's adapter is the root; a click on an item with a
 * sub menu pushes the shown adapter and shows the sub menu, and previousMenu pops back, and each
 * push or pop is told to the list callbacks through onMenuChanged. Listeners on the model keep the
 * adapter, the button text and the pointer in step with it, and setModel moves them from one model
 * to another. Measuring sizes the menu to its widest item or button unless its parent fixes the
 * width.
 */
package com.obsatro.navui.stockcontrolport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavContextualMenu$Attributes;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Default implementation of a {@link NavContextualMenu}: a button with the menu text, the list of
 * items from the model's adapter and a pointer below them. Clicking an item that has a sub menu
 * opens that sub menu; any other enabled item is reported to the list callbacks.
 */
@SuppressLint("ViewConstructor")
public class StockContextualMenu extends LinearLayout implements NavContextualMenu {

    /** Side of the pointer, in dp. */
    private static final int POINTER_SIZE_DP = 12;

    private final ControlContext controlContext;
    /**
     * Null until setModel or the first getModel call.
     */
    private Model<NavContextualMenu$Attributes> model;
    /**
     * Shown only while the model has a button text.
     */
    private final NavButton button;
    private final ListView listView;
    /**
     * Placed below the list and shown only while POINTER is true; its size is POINTER_SIZE_DP
     * converted to pixels.
     */
    private final View pointer;

    /** The adapters of the menus above the one shown; empty while the root menu is shown. */
    private final Deque<ListAdapter> parentMenus = new ArrayDeque<ListAdapter>();

    /**
     * Replaces the shown menu with the model's adapter without telling the callbacks, and drops
     * the sub menu stack so that previousMenu returns false.
     */
    private final Model.ModelChangedListener adapterListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A new adapter is a new root menu.
            parentMenus.clear();
            listView.setAdapter((ListAdapter) model.getObject(NavContextualMenu$Attributes.LIST_ADAPTER));
        }
    };

    /**
     * Shared by the button text, pointer and pointer offset keys; a change to any of them redraws
     * all three.
     */
    private final Model.ModelChangedListener viewListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            update();
        }
    };

    public StockContextualMenu(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, 0);
    }

    public StockContextualMenu(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        setOrientation(VERTICAL);

        // The button comes from the control context and stays hidden until update finds a text.
        button = controlContext.newControl(NavButton.class, context, null);
        button.getView().setVisibility(View.GONE);
        addView(button.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        // No dividers between items, and a transparent cache color hint so that scrolling does not
        // paint a solid background behind them.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Converts dp to pixels: with a density of 2.0 the pointer is 24 by 24 pixels.
        final int pointerSize = (int) (POINTER_SIZE_DP * context.getResources().getDisplayMetrics().density);
        pointer = new View(context);
        pointer.setBackgroundColor(Color.DKGRAY);
        pointer.setVisibility(View.GONE);
        addView(pointer, new LayoutParams(pointerSize, pointerSize));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Views that do not belong to a contextual menu item skip the enabled and sub menu
                // checks and are reported as clicks.
                final Object control = ViewUtil.getInterface(view);
                if (control instanceof NavContextualMenuItem) {
                    final Model<NavContextualMenuItem$Attributes> itemModel = ((NavContextualMenuItem) control).getModel();
                    // A missing value counts as enabled, as the item shows it.
                    if (Boolean.FALSE.equals(itemModel.getBoolean(NavContextualMenuItem$Attributes.ENABLED))) {
                        return;
                    }
                    // An item with a sub menu opens it; the callbacks then get onMenuChanged
                    // instead of onItemClick.
                    final ListAdapter subMenu = (ListAdapter) itemModel.getObject(NavContextualMenuItem$Attributes.SUB_MENU);
                    if (subMenu != null) {
                        // The shown adapter is pushed first so that previousMenu can return to it.
                        parentMenus.push(listView.getAdapter());
                        showMenu(subMenu);
                        return;
                    }
                }
                // getModel creates an empty model if none is set; each callback gets the adapter's
                // item at the clicked position.
                for (final NavOnContextualMenuListener callback : ComparisonUtil.emptyIfNull(getModel()
                        .<NavOnContextualMenuListener>getModelCallbacks(NavContextualMenu$Attributes.LIST_CALLBACK))) {
                    callback.onItemClick(view, listView.getAdapter().getItem(position), position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Selection is reported for every item, without the enabled or sub menu checks.
                for (final NavOnContextualMenuListener callback : ComparisonUtil.emptyIfNull(getModel()
                        .<NavOnContextualMenuListener>getModelCallbacks(NavContextualMenu$Attributes.LIST_CALLBACK))) {
                    callback.onItemSelected(view, listView.getAdapter().getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Not used
            }
        });
    }

    /**
     * Shows the given menu in place of the current one and tells the list callbacks.
     */
    void showMenu(final ListAdapter adapter) {
        // Used both to open a sub menu and to go back; the callbacks are told only after the new
        // adapter is in the list.
        listView.setAdapter(adapter);
        for (final NavOnContextualMenuListener callback : ComparisonUtil.emptyIfNull(getModel()
                .<NavOnContextualMenuListener>getModelCallbacks(NavContextualMenu$Attributes.LIST_CALLBACK))) {
            callback.onMenuChanged(this);
        }
    }

    /**
     * Reads the button text, the pointer flag and the pointer offset from the model; a null text
     * hides the button, and a pointer flag that is false or missing hides the pointer.
     */
    final void update() {
        final CharSequence text = model.getCharSequence(NavContextualMenu$Attributes.BUTTON_TEXT);
        button.getModel().putCharSequence(NavButton.Attributes.TEXT, text);
        button.getView().setVisibility(text == null ? View.GONE : View.VISIBLE);
        pointer.setVisibility(Boolean.TRUE.equals(model.getBoolean(NavContextualMenu$Attributes.POINTER))
                ? View.VISIBLE : View.GONE);
        // The offset runs from the menu's left edge to where the pointer's centre goes.
        final Integer offset = model.getInt(NavContextualMenu$Attributes.POINTER_OFFSET);
        // Example: an offset of 100 with a 24 pixel pointer gives a translation of 88, which
        // centres the pointer at 100; a missing offset leaves the pointer untranslated.
        pointer.setTranslationX(offset == null ? 0 : offset.intValue() - pointer.getLayoutParams().width / 2);
    }

    /**
     * Moves the four listeners from the old model to the new one, applies the new model's values
     * at once and clears the sub menu stack.
     */
    @Override
    public void setModel(final Model<NavContextualMenu$Attributes> model) {
        if (this.model != null) {
            this.model.removeModelChangedListener(NavContextualMenu$Attributes.LIST_ADAPTER, adapterListener);
            this.model.removeModelChangedListener(NavContextualMenu$Attributes.BUTTON_TEXT, viewListener);
            this.model.removeModelChangedListener(NavContextualMenu$Attributes.POINTER, viewListener);
            this.model.removeModelChangedListener(NavContextualMenu$Attributes.POINTER_OFFSET, viewListener);
        }
        this.model = model;
        if (model != null) {
            model.addModelChangedListener(NavContextualMenu$Attributes.LIST_ADAPTER, adapterListener);
            model.addModelChangedListener(NavContextualMenu$Attributes.BUTTON_TEXT, viewListener);
            model.addModelChangedListener(NavContextualMenu$Attributes.POINTER, viewListener);
            model.addModelChangedListener(NavContextualMenu$Attributes.POINTER_OFFSET, viewListener);
            // A model that already holds values shows them at once.
            adapterListener.onModelChanged();
            update();
        }
    }

    @Override
    public Model<NavContextualMenu$Attributes> getModel() {
        // Lazily attaches an empty model of the menu's keys, which also hooks up the listeners, so
        // the click and selection handlers can read callbacks before any model is set.
        if (model == null) {
            setModel(Model.getModel(NavContextualMenu$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setSelectionMode(final NavList.SelectionMode selectionMode) {
        // Any mode other than SINGLE and MULTIPLE turns choice off.
        switch (selectionMode) {
        case SINGLE:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            break;
        case MULTIPLE:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            break;
        default:
            listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            break;
        }
    }

    @Override
    public NavButton getButton() {
        return button;
    }

    @Override
    public boolean isItemSelected(final int index) {
        // Reads the list's checked state, which depends on the choice mode set above.
        return listView.isItemChecked(index);
    }

    @Override
    public void setItemSelected(final int item, final boolean selected) {
        listView.setItemChecked(item, selected);
    }

    @Override
    public int getItemCount() {
        final ListAdapter adapter = listView.getAdapter();
        // A missing adapter counts as zero items.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public int getVisibleItemCount() {
        // Counts the item views the list has laid out now, not the adapter's items.
        return listView.getChildCount();
    }

    @Override
    public SparseBooleanArray getSelectedItemPositions() {
        // The list's checked positions; Android returns null for them while the choice mode is
        // none.
        return listView.getCheckedItemPositions();
    }

    /**
     * The width the menu needs: its widest item or button, with the paddings around them.
     */
    @Override
    public int measureCompactWidth() {
        // Measures each item with no width limit, so that each one reports the width it wants.
        final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        final ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // One view per view type is reused for all items of that type.
            final View[] views = new View[adapter.getViewTypeCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                final int type = adapter.getItemViewType(i);
                // A type outside the range, such as the adapter's ignore type, gets no reused
                // view, and its view is not kept.
                final View convertView = type >= 0 && type < views.length ? views[type] : null;
                final View view = adapter.getView(i, convertView, listView);
                if (type >= 0 && type < views.length) {
                    views[type] = view;
                }
                view.measure(unspecified, unspecified);
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        // The list padding is added to the widest item before the comparison with the button,
        // which spans the full width of the menu.
        width += listView.getPaddingLeft() + listView.getPaddingRight();
        if (button.getView().getVisibility() != View.GONE) {
            button.getView().measure(unspecified, unspecified);
            width = Math.max(width, button.getView().getMeasuredWidth());
        }
        // Example: a widest item of 200 with list padding of 8 on each side gives 216; a visible
        // button 180 wide leaves 216; menu padding of 4 on each side gives 224.
        return width + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public boolean previousMenu() {
        // At the root there is nothing to go back to, and nothing is told.
        if (parentMenus.isEmpty()) {
            return false;
        }
        // The parent menu is shown again, and the callbacks get onMenuChanged.
        showMenu(parentMenus.pop());
        return true;
    }

    @Override
    public boolean isRootMenu() {
        return parentMenus.isEmpty();
    }

    /**
     * A list that is not given its width would take all of it, or only its first item's, so the
     * menu takes its compact width; without a height limit the screen height bounds it, so that
     * the list shows all the items that fit rather than one.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        // A width fixed by the parent is obeyed; otherwise the compact width is used, capped by an
        // AT_MOST limit, so a compact width of 224 under AT_MOST 200 gives exactly 200.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = measureCompactWidth();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        int heightSpec = heightMeasureSpec;
        // Only an unspecified height is replaced, by the screen height as a maximum; AT_MOST and
        // EXACTLY heights pass through.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
