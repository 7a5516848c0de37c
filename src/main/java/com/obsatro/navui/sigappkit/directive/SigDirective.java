/*
 * Implements a directive as a mutable set of display properties (labels, icons, check and focus
 * flags, priority, affinities) plus an optional action and click listeners. Most setters return
 * this, so properties can be chained after creation. Whether the directive counts as enabled
 * combines its own flag with a trigger state that package code sets through setTriggerEnabled2.
 * While the directive is active, invoke dispatches the action or falls back to the listeners.
 */
package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;
import com.obsatro.navui.appkit.directive.Directive$Type;

public class SigDirective implements Directive {

    private int id;
    private CharSequence label;
    private CharSequence shortLabel;
    private boolean checkable;
    private boolean checked;
    private boolean focusable;
    private boolean focused;
    private boolean enabled;
    private Action action;
    private int priority;

    /**
     * Main icon resource id. The four fields below hold the compound icons, and 0 means no icon.
     */
    private int drawable;
    private int drawableLeft;
    private int drawableTop;
    private int drawableRight;
    private int drawableBottom;

    private List<DirectiveSet$DirectiveCategory> categories;

    private Directive$Type type;
    private OnDirectiveClickListener clickListener;
    private OnDirectiveClickListener defaultClickListener;

    /**
     * Null when there are no trigger keys. The constructor never stores an empty list here.
     */
    private List<DirectiveSet$TriggerKey> triggerKeys;
    /**
     * Read by isEnabled only while trigger keys exist.
     */
    private boolean triggerEnabled;

    private int routeAffinity;
    private int contextAffinity;

    private String humanReadableName = null;
    private String humanReadableCategoryName = null;

    /**
     * An inactive directive ignores invoke. Copies made by duplicate always start active.
     */
    private boolean active = true;

    /**
     * Package-private, so directives are built only within this package. It takes every property
     * as given, apart from the list handling below.
     */
    SigDirective(Directive$Type type, int id, int priority, CharSequence label, CharSequence shortLabel, int drawable, int drawableLeft, int drawableTop, int drawableRight,
        int drawableBottom, boolean checkable, boolean checked, boolean focusable, boolean focused, boolean enabled, Action action,
        OnDirectiveClickListener listener, int routeAffinity, int contextAffinity, List<DirectiveSet$DirectiveCategory> categories, List<DirectiveSet$TriggerKey> triggerKeys,
        boolean triggerEnabled, final String humanReadableName, final String humanReadableCategoryName) {

        this.type = type;

        this.id = id;
        this.priority = priority;

        this.label = label;
        this.shortLabel = shortLabel;

        this.drawable = drawable;
        this.drawableLeft = drawableLeft;
        this.drawableTop = drawableTop;
        this.drawableRight = drawableRight;
        this.drawableBottom = drawableBottom;
        this.checkable = checkable;
        this.checked = checked;

        this.focusable = focusable;
        this.focused = focused;
        this.enabled = enabled;

        this.action = action;
        this.clickListener = listener;

        this.routeAffinity = routeAffinity;
        this.contextAffinity = contextAffinity;

        // The lists are wrapped in unmodifiable views, so callers of getCategories and
        // getAssociatedTriggers cannot change them. Changes made through the original list still
        // show through the view.
        if (categories != null) {
            this.categories = Collections.unmodifiableList(categories);
        } else {
            this.categories = null;
        }

        // An empty list is treated like no list. triggerKeys becomes null and triggerEnabled is
        // forced to true, so isEnabled then depends only on the enabled flag.
        if (triggerKeys != null && !triggerKeys.isEmpty()) {
            this.triggerKeys = Collections.unmodifiableList(triggerKeys);
            this.triggerEnabled = triggerEnabled;
        } else {
            this.triggerKeys = null;
            this.triggerEnabled = true;
        }

        this.humanReadableName = humanReadableName;
        this.humanReadableCategoryName = humanReadableCategoryName;

    }

    @Override
    public Directive duplicate() {
        // The labels are copied through subSequence, so both must be non-null or a
        // NullPointerException is thrown. The action, listener and lists are shared with the copy.
        // The default click listener and the active flag are not carried over, so the copy is
        // active and has no default listener.
        return new SigDirective(type, id, priority, this.getLabel().subSequence(0, this.getLabel().length()), this.getShortLabel().subSequence(0,
                this.getShortLabel().length()), drawable, drawableLeft, drawableTop, drawableRight, drawableBottom, checkable, checked, focusable, focused,
                enabled, action, clickListener, routeAffinity, contextAffinity, categories, triggerKeys, triggerEnabled, humanReadableName,
                humanReadableCategoryName);

    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Directive$Type getType() {
        return this.type;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public CharSequence getShortLabel() {
        return shortLabel;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getDrawable() {
        return drawable;
    }

    @Override
    public int[] getDrawables() {
        // Returns a new array on each call, in left, top, right, bottom order, so writing to it
        // does not change the directive.
        return new int[] { drawableLeft, drawableTop, drawableRight, drawableBottom };
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isFocusable() {
        return focusable;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public Directive setIsFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    @Override
    public Directive setFocused(boolean focused) {
        this.focused = focused;
        return this;
    }

    @Override
    public boolean isEnabled() {
        // With trigger keys, both the trigger state and the flag must be true. For example,
        // enabled true with triggerEnabled false reports disabled. Without trigger keys only the
        // flag counts.
        if (triggerKeys != null) {
            if (triggerEnabled) {
                return enabled;
            } else {
                return false;
            }
        } else {
            return enabled;
        }
    }

    /**
     * Sets whether the associated trigger keys allow this directive to be enabled.
     *
     * @param triggerEnabled
     *            boolean(triggerEnabled)
     */
    void setTriggerEnabled2(boolean triggerEnabled) {
        if (Log.debugEnabled) {
            new StringBuilder("setTriggerEnabled() ").append(this.id).append(" set to ").append(triggerEnabled ? "enabled" : "disabled");
        }

        // Changes only the trigger state. The flag returned by isEnabledFlag is left as it is.
        this.triggerEnabled = triggerEnabled;
    }

    /**
     * @return the enabled flag, regardless of the trigger state.
     */
    boolean isEnabledFlag() {
        return this.enabled;
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public OnDirectiveClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public Directive setType(Directive$Type type) {
        this.type = type;
        return this;
    }

    @Override
    public Directive setLabel(CharSequence label) {
        // Null becomes an empty label, so equals, toString and duplicate always see a non-null
        // value.
        this.label = label == null ? "" : label;
        return this;
    }

    @Override
    public Directive setShortLabel(CharSequence shortLabel) {
        this.shortLabel = shortLabel == null ? "" : shortLabel;
        return this;
    }

    @Override
    public Directive setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public Directive setDrawable(int drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public Directive setCompoundDrawables(int left, int top, int right, int bottom) {
        this.drawableLeft = left;
        this.drawableTop = top;
        this.drawableRight = right;
        this.drawableBottom = bottom;

        return this;
    }

    @Override
    public Directive setIsCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public Directive setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public Directive setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public Directive setAction(final Action action) {
        this.action = action;
        return this;
    }

    @Override
    public Directive setClickListener(final OnDirectiveClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (!(obj instanceof SigDirective)) {
            result = false;
        } else {
            SigDirective _obj = (SigDirective) obj;
            // mandatory fields
            result = type.equals(_obj.type);
            result &= id == _obj.id;
            result &= label.equals(_obj.label);
            result &= shortLabel.equals(_obj.shortLabel);
            result &= priority == _obj.priority;
            result &= drawable == _obj.drawable;
            result &= drawableLeft == _obj.drawableLeft;
            result &= drawableTop == _obj.drawableTop;
            result &= drawableRight == _obj.drawableRight;
            result &= drawableBottom == _obj.drawableBottom;
            result &= checked == _obj.checked;
            result &= focused == _obj.focused;
            result &= enabled == _obj.enabled;
            result &= checkable == _obj.checkable;
            result &= focusable == _obj.focusable;
            // optional fields
            result &= action == null ? _obj.action == null : action.equals(_obj.action);
            result &= clickListener == null ? _obj.clickListener == null : clickListener.equals(_obj.clickListener);
            result &= routeAffinity == _obj.routeAffinity;
            result &= contextAffinity == _obj.contextAffinity;
            // comparing other collections
            result &= ComparisonUtil.isEqual(categories, _obj.categories);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Equal directives always share an id, so the id alone is a valid hash.
        return this.id;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // mandatory fields
        builder.append("mType=").append(this.type);
        builder.append(", mId=0x").append(Integer.toHexString(this.id));
        builder.append(", mLabel=").append(this.label);
        builder.append(", mShortLabel=").append(this.shortLabel);
        builder.append(", mPriority=").append(this.priority);
        builder.append(", mMainDrawable=0x").append(Integer.toHexString(this.drawable));
        builder.append(", mDrawablesLeft=0x").append(Integer.toHexString(this.drawableLeft));
        builder.append(", mDrawablesTop=0x").append(Integer.toHexString(this.drawableTop));
        builder.append(", mDrawablesRight=0x").append(Integer.toHexString(this.drawableRight));
        builder.append(", mDrawablesBottom=0x").append(Integer.toHexString(this.drawableBottom));
        builder.append(", mIsCheckable=").append(this.checkable);
        builder.append(", mIsChecked=").append(this.checked);
        builder.append(", mIsFocusable=").append(this.focusable);
        builder.append(", mIsFocused=").append(this.focused);
        builder.append(", mIsEnabled=").append(this.enabled);
        // optional fields
        builder.append(", mAction=").append(this.action);
        builder.append(", mClickListener=").append(this.clickListener);

        builder.append(", mRouteAffinity=").append(Integer.toHexString(this.routeAffinity));
        builder.append(", mContextAffinity=0x").append(Integer.toHexString(this.contextAffinity));

        builder.append(", mIsActive=").append(this.active);
        builder.append(", mIsFeatureEnabled=").append(this.triggerEnabled);

        // other collections
        if (categories != null) {
            builder.append(", mDirectiveCategories=(");

            for (DirectiveSet$DirectiveCategory cat : categories) {
                builder.append(cat.name);
                builder.append(" ");
            }

            builder.append(")");
        }

        if (triggerKeys != null) {
            builder.append(", mTriggerKeys=(");

            for (DirectiveSet$TriggerKey setting : triggerKeys) {

                builder.append(setting);
                builder.append(",");
            }

            // A non-null trigger list is never empty, so the last character is always the trailing
            // comma, which this replaces with the closing parenthesis. For example, two keys give
            // "(k1,k2)".
            builder.replace(builder.length() - 1, builder.length(), ")");
        }

        builder.append("]");
        return builder.toString();
    }

    @Override
    public void invoke() {

        final OnDirectiveClickListener theListener;

        // Does nothing while the directive is inactive.
        if (active) {
            // listeners are notified when there is no action or the action was not dispatched
            if (action == null || !action.dispatchAction()) {
                // An explicitly set listener wins over the default one. When neither is set, the
                // click has no effect.
                theListener = clickListener != null ? clickListener : defaultClickListener;

                if (theListener != null) {
                    theListener.onDirectiveClick(this);
                }
            }
        }
    }

    @Override
    public int getContextAffinity() {
        return contextAffinity;
    }

    @Override
    public Directive setContextAffinity(int affinity) {
        this.contextAffinity = affinity;
        return this;
    }

    @Override
    public Directive addContextAffinity(int affinity) {
        // Adds bits without clearing the existing ones. For example, 0x1 followed by
        // addContextAffinity(0x4) leaves 0x5, whereas setContextAffinity replaces the whole value.
        this.contextAffinity |= affinity;
        return this;
    }

    @Override
    public Directive setRouteAffinity(int affinity) {
        this.routeAffinity = affinity;
        return this;
    }

    @Override
    public int getRouteAffinity() {
        return routeAffinity;
    }

    @Override
    public void setActive(final boolean isActive) {
        this.active = isActive;
    }

    @Override
    public List<DirectiveSet$DirectiveCategory> getCategories() {
        return this.categories;
    }

    @Override
    public List<DirectiveSet$TriggerKey> getAssociatedTriggers() {
        return this.triggerKeys;
    }

    @Override
    public Directive setHumanReadableName(final String humanReadableName) {
        this.humanReadableName = humanReadableName;
        return this;
    }

    @Override
    public String getHumanReadableName() {
        return this.humanReadableName;
    }

    @Override
    public Directive setHumanReadableCategoryName(final String humanReadableCategoryName) {
        this.humanReadableCategoryName = humanReadableCategoryName;
        return this;
    }

    @Override
    public String getHumanReadableCategoryName() {
        return this.humanReadableCategoryName;
    }

    @Override
    public Directive setDefaultClickListener(OnDirectiveClickListener defaultClickListener) {
        // invoke uses this listener only when no click listener is set.
        this.defaultClickListener = defaultClickListener;
        return this;
    }
}
