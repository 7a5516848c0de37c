package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.sigviewkit.internal.DecoratedLayout;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.ViewContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SigView is a "Delegate" object to a view group. It will hold the actual
 * view in rootView field.
 *
 * @param <K> the model attributes enum type for this view.
 */
public abstract class SigView<K extends Enum<K> & Model$Attributes> {

    /**
     * Match the View constructor signatures (Context, AttributeSet) and (Context, AttributeSet,
     * int) for reflective creation.
     */
    private static final Class<?>[] viewConstructorArgTypes = new Class<?>[] { Context.class, AttributeSet.class };
    private static final Class<?>[] viewConstructorArgTypesWithStyle = new Class<?>[] { Context.class, AttributeSet.class, int.class };

    /**
     * The physical root view below this SigView delegate.
     */
    protected ViewGroup rootView;

    /**
     * The application {@link ViewContext} for this SigView.
     */
    protected final ViewContext viewContext;

    /**
     * The Android Context {@link android.content.Context} for this SigView.
     */
    protected final Context context;

    /**
     * The Model that backs this view. Must be of type &lt;K&gt;.
     */
    public Model<K> model;

    /**
     * Optional RTL workarounds.
     */
    private boolean rtlEnabled = false;
    private boolean rtlContentAdjust = false;
    private final Set<Integer> rtlExcludedIds = new HashSet<Integer>();
    private boolean rtlMarginsEnabled = false;
    private final List<ViewGroup> adjustableGroups = new ArrayList<ViewGroup>();

    /**
     * Holds the defStyleAttrs to pass to the view. @see
     * {@link android.view.View}
     */
    protected int defStyleAttr;

    /**
     * The Class object for the model class {@link K}.
     */
    protected final Class<K> modelClass;

    /**
     * Construct a SigView.
     * @param viewContext the application {@link ViewContext}.
     * @param context the Android context {@link android.content.Context}.
     * @param modelClass the model attributes enum class.
     */
    protected SigView(final ViewContext viewContext, final Context context, final Class<K> modelClass) {
        this.context = context;
        this.viewContext = viewContext;
        this.modelClass = modelClass;
    }

    /**
     * Get the attribute enum item K with the same name as the given enum item.
     * @param type the enum item to look up by name.
     * @return K entity matching.
     */
    @SuppressWarnings("unchecked")
    protected final K toAttribute(final Enum<?> type) {
        // Requires model to be set, since it reads the field directly. Enum.valueOf throws
        // IllegalArgumentException when K has no constant with this name.
        return Enum.valueOf(model.getAttributes(), type.name());
    }

    /**
     * This method creates the actual view object bound inside
     * {@link #rootView}.
     *
     * @param viewClass The view group class to construct.
     * @param attrs The AttributeSet argument to init the group view with.
     * @param viewDefStyle The default style attribute for the view.
     * @param themeDefStyle The fall-back default style attribute, used when viewDefStyle is 0.
     * @param layout the layout resource id to inflate into the rootView.
     * @throws RuntimeException if the viewClass could not be constructed.
     */
    protected void createView(final Class<? extends ViewGroup> viewClass, final AttributeSet attrs, final int viewDefStyle,
            final int themeDefStyle, final int layout) {
        // A zero viewDefStyle means "not given", so the theme's default style is used instead.
        defStyleAttr = viewDefStyle;
        if (defStyleAttr == 0) {
            defStyleAttr = themeDefStyle;
        }

        final String viewClassName = viewClass.getName();
        try {
            // True for LinearLayout itself or any of its superclasses. Those are built with the
            // two-argument constructor. Any other class needs a public (Context, AttributeSet,
            // int) constructor.
            if (viewClass.isAssignableFrom(LinearLayout.class)) {
                rootView = viewClass.getConstructor(viewConstructorArgTypes).newInstance(context, attrs);
            } else {
                rootView = viewClass.getConstructor(viewConstructorArgTypesWithStyle)
                        .newInstance(context, attrs, defStyleAttr);
            }
        } catch (final NoSuchMethodException e) {
            // All reflection failures are rethrown unchecked, with the class name as the message.
            throw new RuntimeException(viewClassName, e);
        } catch (final InstantiationException e) {
            throw new RuntimeException(viewClassName, e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(viewClassName, e);
        } catch (final InvocationTargetException e) {
            throw new RuntimeException(viewClassName, e);
        }

        /*
         * inflate the layout in the explicit constructed view's context.
         */
        if (layout != 0) {
            // Children are inflated straight into rootView as their parent. A layout of 0 leaves
            // rootView empty.
            View.inflate(context, layout, rootView);
        }
    }

    /**
     * Adds a view group to the adjustable group list. Adjustable groups will get content
     * adjusted for rtl (if that feature is enabled).
     * @param view the view to add.
     */
    protected final void addAdjustableGroup(final ViewGroup view) {
        adjustableGroups.add(view);
    }

    /**
     * @return This SigView's rootView.
     */
    public final View getView() {
        return rootView;
    }

    /**
     * @return This SigView's ViewContext.
     */
    public final ViewContext getViewContext() {
        return viewContext;
    }

    /**
     * Sets the model, removing the listeners of the previous one.
     * @param model The Model object to use.
     */
    public void setModel(final Model<K> model) {
        // The old model's listeners are removed before the swap, so it stops driving this view.
        if (this.model != null) {
            this.model.removeModelChangedListeners();
        }
        this.model = model;
    }

    /**
     * @return The model object that's currently set.
     */
    public final Model<K> getModel() {
        if (model == null) {
            // Lazily creates a default model of modelClass, so callers never receive null.
            setModel(Model.getModel(modelClass));
        }
        return model;
    }

    /**
     * Required Android View method.
     * @param widthSpec the ViewMeasureSpec for width.
     * @param heightSpec the ViewMeasureSpec for height.
     */
    public void onMeasure(final int widthSpec, final int heightSpec) {
        ((DecoratedLayout) rootView).onMeasureParent(widthSpec, heightSpec);
    }

    /**
     * Required Android View method.
     * @param changed has changed status.
     * @param left the left coordinate.
     * @param top the top coordinate.
     * @param right the right coordinate.
     * @param bottom the bottom coordinate.
     */
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // RTL adjustments are undone before the parent lays out and applied again afterwards. Each
        // pass therefore starts from the unadjusted layout.
        if (rtlEnabled) {
            ViewUtil.rtlResetAdjustContent(rootView);
            for (final ViewGroup group : adjustableGroups) {
                ViewUtil.rtlResetAdjustContent(group);
            }
        }

        ((DecoratedLayout) rootView).onLayoutParent(changed, left, top, right, bottom);

        if (rtlEnabled) {
            ViewUtil.rtlAdjustContent(rootView, rtlContentAdjust, rtlExcludedIds);
            for (final ViewGroup group : adjustableGroups) {
                ViewUtil.rtlAdjustContent(group, rtlContentAdjust, rtlExcludedIds);
            }
        }

        // Margins are adjusted only on rootView, not on the adjustable groups.
        if (rtlMarginsEnabled) {
            ViewUtil.rtlAdjustMargins(rootView);
        }
    }

    /**
     * Required Android View method.
     * @param key the key that is given by Android.
     * @param in the inState Parcelable that is given by Android.
     * @return the out Parcelable to use.
     */
    public Parcelable onSaveInstanceState(final String key, final Parcelable in) {
        Parcelable ret = in;
        // Only BaseModel models are persisted. For any other model, the incoming state is passed
        // through unwrapped.
        if (model instanceof BaseModel<?>) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(key, in);
            saveInstanceState(bundle);
            ret = bundle;
        }
        return ret;
    }

    /**
     * Required Android View method.
     * @param key the key that is given by Android.
     * @param inState the Parcelable that is given to restore state from.
     * @return the Parcelable that remains.
     */
    public Parcelable onRestoreInstanceState(final String key, final Parcelable inState) {
        Parcelable ret = inState;
        // A non-Bundle state is returned unchanged, so the caller hands it straight to the
        // superclass.
        final Bundle bundle = ComparisonUtil.checkAndGetInstanceOfWithoutException(inState, Bundle.class);
        if (bundle != null) {
            // Unlike saving, this goes through getModel(), which creates a default model when none
            // is set.
            if (getModel() instanceof BaseModel<?>) {
                restoreInstanceState(bundle);
                // The superclass state nested under key is returned for the caller to restore.
                ret = bundle.getParcelable(key);
            }
        }
        return ret;
    }

    /**
     * Callback to handle custom attributes being saved according to Android's
     * onSaveInstanceState.
     *
     * @param bundle The bundle responsible for saving the view state.
     */
    protected void saveInstanceState(final Bundle bundle) {
        ModelPersistenceUtil.saveModelToBundle(getModel(), bundle, modelClass.getEnumConstants());
    }

    /**
     * Callback to handle custom attributes being restored according to Android's
     * onRestoreInstanceState.
     *
     * @param bundle The bundle containing instance data.
     */
    protected void restoreInstanceState(final Bundle bundle) {
        ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, modelClass.getEnumConstants());
    }

    /**
     * Required Android View method.
     */
    public void onDetachedFromWindow() {
        ((DecoratedLayout) rootView).onDetachedFromWindowParent();
    }

    /**
     * Required Android View method.
     * @param focus the window focus value.
     */
    public void onWindowFocusChanged(final boolean focus) {
        // nothing
    }

    /**
     * Required Android View method.
     * @param ev {@link android.view.MotionEvent}.
     * @return false
     */
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Returns false: the delegate handles no events here, so the caller falls back to its
        // default dispatch.
        return false;
    }

    /**
     * Required Android View method.
     * @param ev {@link android.view.MotionEvent}.
     * @return false
     */
    public boolean dispatchTrackballEvent(final MotionEvent ev) {
        return false;
    }

    /**
     * Required Android View method.
     * @param event {@link android.view.KeyEvent}.
     * @return false
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return false;
    }

    /**
     * Returns the interface implemented by the given view.
     *
     * @param target The {@link View} on which the API call is being performed
     * @param <T> Interface type T.
     * @return The API interface object implemented by the target {@link View}.
     */
    protected static <T> T asInterface(final View target) {
        return ViewUtil.getInterface(target);
    }

    protected final <T> T findInterface(final int viewId) {
        // rootView must already exist, so createView has to run before this is used.
        final View target = rootView.findViewById(viewId);
        return ViewUtil.getInterface(target);
    }

    protected final void setRtlEnabled(final boolean mode) {
        rtlEnabled = mode;
    }

    protected final void enableRtlContentAdjust() {
        rtlContentAdjust = true;
    }

    protected final void addRtlExcludedId(final int id) {
        rtlExcludedIds.add(id);
    }

    protected final void setRtlMarginsEnabled(final boolean mode) {
        rtlMarginsEnabled = mode;
    }

    protected final boolean isRtlActive() {
        // RTL handling is active only when enabled and the root view itself reports right-to-left
        // layout.
        return rtlEnabled && ViewUtil.isRtl(rootView);
    }
}
