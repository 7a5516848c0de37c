package com.obsatro.navui.appkit.directive;

import com.obsatro.navui.appkit.action.Action;

import java.util.List;

/**
 * A type-safe container to associate user agent context-dependent features with specific objects. For example, a
 * method might return different Directive objects when a search dialog is open than when a more general context is
 * active.
 * <p>
 * Directive objects provide a way to associate an object which implements a type-safe interface with specific objects.
 * For example, a number of classes within the app may respond to hard keys such as pressing the volume buttons,
 * held to start voice recognition, or the cancel button. Rather than hard-coding behaviors into these different objects
 * in a type-unsafe way using Object tags and if() statements, this class provides a more readable, robust way
 * to designate methods for these common functions.
 * </p>
 * <p>
 * Note that the designation of one Object over another (such as an OptionsMenuItem vs. a Dialog) may be unclear. The
 * implementer should think of the concept of a "capability" that must be present for the Directive action to be
 * available. Presumably, the user can only initiate actions and invoke controls that he or she can see; thus, the
 * Directive should probably be associated with the most "top level" object that must be present for the user to be able
 * to initiate the function that the Directive represents. For example, if the user can see and interact with some
 * concept of a toolbar, and that toolbar is only shown when some other panel is also open, the Directive should be
 * associated with that parent panel rather than the toolbar.
 * </p>
 * @see OnDirectiveClickListener
 */
public interface Directive {

    /**
     * Creates the duplicate of the current directive.
     * @return a directive that contains duplicate content.
     */
    Directive duplicate();

    /**
     * Returns integer value of this Directive's icon.
     * @return Icon id.
     */
    int getDrawable();

    /**
     * Returns ids list of this Directive's icon.
     * @return Icon ids.
     */
    int[] getDrawables();

    /**
     * Returns the text label for this action, or null if an icon should be used exclusively.
     * @return Human-readable representation of Directive.
     */
    CharSequence getLabel();

    /**
     * Returns the type of this Directive.
     * @return Directive type.
     */
    Directive$Type getType();

    /**
     * Returns the identifier of this Directive.
     * @return Directive id.
     */
    int getId();

    /**
     * Returns the integer priority of the action. The comparison is consistent with Integer.compareTo.
     * @return Action priority.
     */
    int getPriority();

    /**
     * The OnDirectiveClickListener to call when this Directive is invoked via a click. Note that the implementation of
     * this feature is entirely up to the calling Object; for instance, if the Directive is used with a Dialog, the
     * Dialog implementation could implement this by establishing an OnClickListener for the title Drawable, and then
     * using that to call this listener.
     * @return The OnDirectiveClickListener to be called when this Directive provides an action.
     */
    OnDirectiveClickListener getClickListener();

    /**
     * The {@link Action} which acts as proxy for triggering this directive.
     * @return Action instance for triggering directives.
     */
    Action getAction();

    /**
     * Returns the human readable name for this Directive.
     * @return Human-readable representation of Directive.
     */
    String getHumanReadableName();

    /**
     * Returns the human readable name of the category the directive belongs to.
     * @return Human-readable representation of category of Directive, null if directive does not belongs to any
     * category.
     */
    String getHumanReadableCategoryName();

    /**
     * Returns the short text label for this Directive.
     * @return Short label of Directive.
     */
    CharSequence getShortLabel();

    /**
     * Sets a drawable id for rendering this directive.
     * @param drawableId Id of the directive icon.
     * @return Current directive.
     */
    Directive setDrawable(final int drawableId);

    /**
     * Sets whether the directive is enabled.
     * @param enabled Director's state, enabled or disabled.
     * @return Directive.
     */
    Directive setEnabled(final boolean enabled);

    /**
     * Checks if directive is enabled.
     * @return <CODE>true</CODE> -- directive is enabled, <CODE>false</CODE> -- directive is disabled.
     */
    boolean isEnabled();

    /**
     * Sets whether the directive should be checkable - i.e. work as switch-button with two states.
     * @param enabled <CODE>true</CODE> -- make this directive checkable,
     *                <CODE>false</CODE> -- make it uncheckable.
     * @return Current directive.
     */
    Directive setIsCheckable(final boolean enabled);

    /**
     * Returns whether the directive is checkable - i.e. works as a switch-button with two states.
     * @return <CODE>true</CODE> -- directive is checkable,
     *         <CODE>false</CODE> -- directive is uncheckable.
     */
    boolean isCheckable();

    /**
     * Sets whether the directive is checked.
     * @param checked <CODE>true</CODE> -- set directive as checked,
     *                <CODE>false</CODE> -- set directive as unchecked.
     * @return Current directive.
     */
    Directive setChecked (final boolean checked);

    /**
     * Returns whether the directive is checked or not.
     * @return <CODE>true</CODE> -- directive is checked,
     *         <CODE>false</CODE> -- directive is unchecked.
     */
    boolean isChecked();

    /**
     * Sets the OnDirectiveClickListener to associate with this Directive. Note that this provides a function for
     * creating a Directive when one does not already exist; while most use cases will define such a listener as soon
     * as the Directive is created, there are some instances where a listener cannot yet be defined when the Directive
     * is established.
     * @param directiveClickListener An OnDirectiveClickListener to implement when this Directive's action is invoked.
     * @return The Directive.
     * @see #getClickListener
     */
    Directive setClickListener(final OnDirectiveClickListener directiveClickListener);

    /**
     * Sets the default OnDirectiveClickListener for this Directive.
     * @param directiveClickListener An OnDirectiveClickListener to implement when this Directive's action is invoked.
     * @return The Directive.
     * @see #getClickListener
     */
    Directive setDefaultClickListener (final OnDirectiveClickListener directiveClickListener);

    /**
     * Defines a Directive's action (if any) which provides an alternate way to identify or invoke it. Note that this is
     * a proxy for an action identified by the Directive, so even if not invoked, the Directive's action ID and value
     * are the same as the Directive. This is provided so external callers can pass in a desired action.
     * @param action The defined action.
     * @return The Directive.
     */
    Directive setAction(final Action action);

    /**
     * Defines the pattern for button's label or icon.
     * @param defaultResource Default button resource to show.
     * @param activatedResource Activated button resource to show.
     * @param selectedResource Selected button resource to show.
     * @param disabledResource Disabled button resource to show.
     * @return Reference to itself.
     */
    Directive setCompoundDrawables(final int defaultResource, final int activatedResource,
            final int selectedResource, final int disabledResource);

    /**
     * Adds to the factors which affect this Directive's desirability.
     * @param affinity The factors which affect this Directive's desirability.
     * @return The Directive.
     */
    Directive addContextAffinity(final int affinity);

    /**
     * Gets the factors which affect this Directive's desirability.
     * @return The factors which affect this Directive's desirability.
     */
    int getContextAffinity();

    /**
     * Defines the factors which affect this Directive's desirability.
     * @param affinity The factors which affect this Directive's desirability.
     * @return The Directive.
     */
    Directive setContextAffinity(final int affinity);

    /**
     * Defines the factors which affect this Directive's desirability considering current routing state.
     * @param affinity The factors which affect this Directive's desirability.
     * @return The Directive.
     */
    Directive setRouteAffinity(final int affinity);

    /**
     * Gets the factors which affect this Directive's desirability considering current routing state.
     * @return The factors which affect this Directive's desirability.
     */
    int getRouteAffinity();

    /**
     * Gets all category assigned to this Directive.
     * @return Directive category.
     */
    List<DirectiveSet$DirectiveCategory> getCategories();

    /**
     * Gets the list of all triggers associated with this directive.
     * @return Triggers associated with directive.
     */
    List<DirectiveSet$TriggerKey> getAssociatedTriggers();

    /**
     * Sets change input focus flag for this directive. If created with flag <code>isFocusable</code> set to
     * <code>true</code> and focused by user or API, when directive's related icon will become not enabled the focus
     * will be move to another favorite with highest priority. If set to <code>false</code> not affect any UI components
     * on enabled state change.
     * @param enable true or false, depends does this directive should allow to change focus.
     * @return Current directive.
     */
    Directive setIsFocusable(final boolean enable);

    /**
     * Checks if directive is able to change focus or not.
     * @return <CODE>true</CODE> -- directive can change input focus,
     * <CODE>false</CODE> -- directive can not ang input focus.
     */
    boolean isFocusable();

    /**
     * Sets a priority of directive.
     * @param priority - priority of this directives, bigger value means higher priority.
     * @return Current Directive.
     */
    Directive setPriority(final int priority);

    /**
     * Invokes a click listener of directive.
     */
    void invoke();

    /**
     * Sets current Directive as focused.
     * @return Current Directive.
     */
    public Directive setFocused(final boolean focused);

    /**
     * Checks if Directive is focused.
     * @return True is focused, false otherwise.
     */
    boolean isFocused();

    /**
     * Sets current label for this directive.
     * @return Current Directive.
     */
    public Directive setLabel(final CharSequence label);

    /**
     * Sets current short label for this directive.
     * @return Current Directive.
     */
    public Directive setShortLabel(final CharSequence text);

    /**
     * Sets whether this directive is active. Unlike the other setters it returns nothing, so it
     * cannot be chained with them.
     */
    void setActive(boolean active);

    /**
     * Sets the current type for this item.
     * @param type new type for this item.
     * @return Current Directive.
     */
    public Directive setType(final Directive$Type type);

    /**
     * Sets human readable name for this directive.
     * @param name Name of this directive.
     * @return Current Directive.
     */
    Directive setHumanReadableName(String name);

    /**
     * Sets human readable category name for this directive.
     * @param name Name of this directive.
     * @return Current Directive.
     */
    Directive setHumanReadableCategoryName(String name);
}
