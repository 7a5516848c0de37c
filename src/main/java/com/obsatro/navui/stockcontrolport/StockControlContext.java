package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavControl;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.library.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The stock {@link ControlContext}: creates the Stock* control for a control interface (NavLabel
 * gives StockLabel) and holds the text and animation settings the controls read.
 */
public class StockControlContext implements ControlContext {

    private static final String CONTROL_PORT_PREFIX = "com.obsatro.navui.controlport.";

    private static final String STOCK_PREFIX = "com.obsatro.navui.stockcontrolport.Stock";

    /** Below this smallest width (in dp) a screen counts as a small width screen. */
    private static final int SMALL_WIDTH_DP = 600;

    /** Below this height (in dp) a screen counts as a small height screen. */
    private static final int SMALL_HEIGHT_DP = 480;

    private final FontManager fontManager = new FontManager();

    private boolean animationEnabled = true;

    private boolean textAntiAliased = true;

    private boolean textSubpixelRendered = false;

    private boolean inputTextSelectable = true;

    private boolean textCursorFlashEnabled = true;

    private boolean setSmallWidthScreenDisabled = false;

    /** Null while the small width state is worked out from the screen. */
    private Boolean forcedSmallWidthScreen = null;

    private final LayoutInflater.Factory viewFactory = new LayoutInflater.Factory() {
        @Override
        public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
            // Layouts name controls by their interface, e.g. com.obsatro.navui.controlport.NavLabel.
            if (!name.startsWith(CONTROL_PORT_PREFIX)) {
                return null;
            }
            final Class<? extends NavControl<?>> controlType = controlInterface(name);
            return controlType == null ? null : newControl(controlType, context, attrs).getView();
        }
    };

    @SuppressWarnings("unchecked")
    private static Class<? extends NavControl<?>> controlInterface(final String name) {
        try {
            final Class<?> type = Class.forName(name);
            return NavControl.class.isAssignableFrom(type) ? (Class<? extends NavControl<?>>) type : null;
        } catch (final ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isSmallWidthScreen(final Context context) {
        if (forcedSmallWidthScreen != null) {
            return forcedSmallWidthScreen;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp < SMALL_WIDTH_DP;
    }

    @Override
    public boolean isSmallHeightScreen(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.screenHeightDp < SMALL_HEIGHT_DP;
    }

    @Override
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    @Override
    public void setAnimationEnabled(final boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public void setTextAntiAliased(final boolean enable) {
        textAntiAliased = enable;
    }

    @Override
    public boolean isTextAntiAliased() {
        return textAntiAliased;
    }

    @Override
    public void setTextSubpixelRendered(final boolean enable) {
        textSubpixelRendered = enable;
    }

    @Override
    public boolean isTextSubpixelRendered() {
        return textSubpixelRendered;
    }

    @Override
    public Typeface getTypeface(final Context context, final NavTypeface fontType, final NavFontLocale locale) {
        return fontManager.getTypeface(context, fontType, locale);
    }

    @Override
    public NavTypeface getNavTypeface(final Typeface font) {
        // Only fonts made by this context are known; any other font counts as the default.
        final FontManager.TypefaceKey key = fontManager.getNavTypeface(font);
        return key != null ? key.getNavTypeface() : NavTypeface.DEFAULT;
    }

    @Override
    public LayoutInflater.Factory getViewFactory() {
        return viewFactory;
    }

    @Override
    public void setInputTextIsSelectable(final boolean enable) {
        inputTextSelectable = enable;
    }

    @Override
    public boolean isInputTextSelectable() {
        return inputTextSelectable;
    }

    /**
     * After this call setSmallWidthScreen no longer changes the small width state.
     */
    @Override
    public void disableSetSmallWidthScreen() {
        setSmallWidthScreenDisabled = true;
    }

    @Override
    public void setSmallWidthScreen(final boolean force) {
        if (!setSmallWidthScreenDisabled) {
            forcedSmallWidthScreen = force;
        }
    }

    @Override
    public void setTextCursorFlashEnabled(final boolean enableFlash) {
        textCursorFlashEnabled = enableFlash;
    }

    @Override
    public boolean isTextCursorFlashEnabled() {
        return textCursorFlashEnabled;
    }

    @Override
    public <T extends NavControl<?>> T newControl(final Class<T> viewType, final Context context,
            final AttributeSet attrs) {
        return newControl(viewType, context, attrs, 0);
    }

    /**
     * Creates Stock + the interface name without "Nav", e.g. StockLabel for NavLabel. Without a
     * style the constructor (ControlContext, Context, AttributeSet) is used when the control has
     * one, else (ControlContext, Context, AttributeSet, int).
     */
    @Override
    public <T extends NavControl<?>> T newControl(final Class<T> viewType, final Context context,
            final AttributeSet attrs, final int style) {
        final String className = STOCK_PREFIX + viewType.getSimpleName().substring(3);
        try {
            final Class<?> controlClass = Class.forName(className);
            Object control = null;
            if (style == 0) {
                try {
                    final Constructor<?> constructor = controlClass.getConstructor(ControlContext.class,
                            Context.class, AttributeSet.class);
                    control = constructor.newInstance(this, context, attrs);
                } catch (final NoSuchMethodException e) {
                    // the control only has the constructor with a style
                }
            }
            if (control == null) {
                final Constructor<?> constructor = controlClass.getConstructor(ControlContext.class, Context.class,
                        AttributeSet.class, int.class);
                control = constructor.newInstance(this, context, attrs, style);
            }
            // The view carries its control, so that code holding only the view finds the interface.
            ((NavControl<?>) control).getView().setTag(R.id.viewInterface, control);
            return viewType.cast(control);
        } catch (final ClassNotFoundException e) {
            throw new IllegalArgumentException(viewType.getName(), e);
        } catch (final NoSuchMethodException e) {
            throw new IllegalArgumentException(viewType.getName(), e);
        } catch (final InstantiationException e) {
            throw new IllegalStateException(viewType.getName(), e);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(viewType.getName(), e);
        } catch (final InvocationTargetException e) {
            throw new IllegalStateException(viewType.getName(), e.getCause());
        }
    }
}
