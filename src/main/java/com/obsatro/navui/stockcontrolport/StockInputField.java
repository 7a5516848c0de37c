/*
 * Wraps an Android EditText as a NavInputField whose text, hint, cursor, focus look, input action
 * and next-focus target are mirrored to and from a shared Model keyed by Attributes. Styled
 * attributes read once in the constructor build state-list drawables for the fill and for a bottom
 * line. updateBackground combines them into a BackgroundDrawable for the current input mode and
 * highlight mode. Edits flow out through the TextWatcher into the model and its NavTextWatcher
 * callbacks. Model changes flow back in through listeners registered in setModel. Enter or an IME
 * action ends in submitInput, which may hide the soft keyboard and then notifies the model's
 * action listeners with the current text.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldHighlightMode;
import com.obsatro.navui.controlport.NavInputField$Background;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.ArrayList;

public class StockInputField extends EditText implements NavInputField {
    /**
     * Last typeface chosen through setNavTypeface; reapplied after model-driven text changes so
     * the font locale is detected again for the new text.
     */
    NavTypeface navTypeface;
    /**
     * Null until setModel or getModel runs; the text watcher, submitInput and the editor action
     * path skip model work while it is null.
     */
    Model<Attributes> model;
    private InputMethodManager inputMethodManager;
    /**
     * True while the field holds at least one character (see onTextChanged); pushed to the
     * keyboard helper only when enterKeyHandlingEnabled is set.
     */
    private boolean enterKeyEnabled = true;
    private boolean addHideKeyboardButton;
    private ControlContext controlContext;
    private Drawable normalBackground;
    private Drawable highlightBackground;
    private Drawable normalLineBackground;
    private Drawable highlightLineBackground;
    private Drawable warnLineBackground;
    /**
     * Thickness in pixels of the bottom line for NORMAL and WARN modes; NONE mode draws the line
     * with zero thickness instead.
     */
    private final float lineHeight;
    /**
     * Value last passed to setMaxLength, stored as given even when zero or negative removed the
     * length filter.
     */
    private int maxLength;
    /**
     * The length and range filters are kept apart so either can be swapped or removed and the
     * view's filter array rebuilt from both by updateFilters.
     */
    private InputFilter lengthFilter;
    private InputFilter rangeFilter;
    /**
     * When true, submitInput asks the soft keyboard to hide before the action listeners run.
     */
    private boolean hideSoftInputOnAction = true;
    private NavInputField$InputAction inputAction;
    private NavInputField$InputFieldType inputFieldType;
    /**
     * Exact colour last given to setHighlightTextColor, kept because the view's own highlight
     * colour may differ once setHighlightColor adds its fixed alpha.
     */
    private int highlightTextColor;
    /**
     * Read from the style once at construction; gates every call into the keyboard helper's
     * enter-key state.
     */
    private boolean enterKeyHandlingEnabled;

    /**
     * Reads the StockInputField styleable once, builds all background and line drawables, then
     * applies typeface, keyboard options and input type; the typed array is recycled before the
     * non-style settings at the end.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StockInputField(final ControlContext controlContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.controlContext = controlContext;

        addTextChangedListener(textWatcher);
        setOnEditorActionListener(editorActionListener);
        getPaint().setAntiAlias(controlContext.isTextAntiAliased());
        getPaint().setSubpixelText(controlContext.isTextSubpixelRendered());
        setCursorVisible(controlContext.isTextCursorFlashEnabled());

        // Style lookup falls back first to the defStyle attribute and then to no default style
        // resource (0).
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.StockInputField, defStyle, 0);
        
        setTextColor(attrArray.getColor(R.styleable.StockInputField_textColor, getTextColor()));

        // getHighlightTextColor still returns the field's initial 0 here, so a missing attribute
        // sets a zero highlight colour.
        setHighlightTextColor(attrArray.getColor(R.styleable.StockInputField_highlightTextColor, getHighlightTextColor()));
        setHintTextColor(attrArray.getColor(R.styleable.StockInputField_hintTextColor, getHintTextColor()));
        // A missing textSize attribute yields 0 pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attrArray.getDimension(R.styleable.StockInputField_textSize, 0));
        // Zero means no limit, so the length filter is only installed for a non-zero value.
        int inputWidth = attrArray.getInt(R.styleable.StockInputField_maxLength, 0);
        if (inputWidth != 0) {
            setMaxLength(inputWidth);
        }
        StateListDrawable sd = new StateListDrawable();
        StateListDrawable sd1 = new StateListDrawable();
        // Starts from the theme's own background so that field keeps it unless a pressed colour is
        // styled.
        normalBackground = getBackground();
        // Integer.MIN_VALUE serves as the "attribute absent" marker for every optional colour
        // below; only then is the corresponding state added.
        int stockBackgroundPressedColor = attrArray.getColor(R.styleable.StockInputField_backgroundPressedColor, Integer.MIN_VALUE);
        if (stockBackgroundPressedColor != Integer.MIN_VALUE) {
            sd.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(stockBackgroundPressedColor));
            int stockBackgroundColor = attrArray.getColor(R.styleable.StockInputField_backgroundColor, 0xffffffff);
            // WILD_CARD is added last because a StateListDrawable picks the first matching entry,
            // so pressed must come before the catch-all.
            sd.addState(StateSet.WILD_CARD, new ColorDrawable(stockBackgroundColor));
            normalBackground = sd;
        }

        // Without a highlight colour highlightBackground stays null, and a highlighted field then
        // draws no fill, only its line.
        int stockBackgroundHighlightColor = attrArray.getColor(R.styleable.StockInputField_backgroundHighlightColor, Integer.MIN_VALUE);
        if (stockBackgroundHighlightColor != Integer.MIN_VALUE) {
            sd1.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(stockBackgroundHighlightColor));
            int stockBackgroundColor = attrArray.getColor(R.styleable.StockInputField_backgroundColor, 0xffffffff);
            sd1.addState(StateSet.WILD_CARD, new ColorDrawable(stockBackgroundColor));
            highlightBackground = sd1;
        }
        // sdl feeds NORMAL, WARN and NONE modes; sdlh replaces it whenever the field is
        // highlighted.
        StateListDrawable sdl = new StateListDrawable();
        StateListDrawable sdlh = new StateListDrawable();
        // Entry order pressed, focused, disabled, wildcard decides priority: a field that is both
        // pressed and focused shows the pressed colour.
        int linePressed = attrArray.getColor(R.styleable.StockInputField_linePressedColor, Integer.MIN_VALUE);
        if (linePressed != Integer.MIN_VALUE) {
            sdl.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(linePressed));
        }
        int lineFocused = attrArray.getColor(R.styleable.StockInputField_lineFocusedColor, Integer.MIN_VALUE);
        if (lineFocused != Integer.MIN_VALUE) {
            sdl.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(lineFocused));
        }
        int stockBackgroundDisabledLineColor = attrArray.getColor(R.styleable.StockInputField_lineDisabledColor, Integer.MIN_VALUE);
        if (stockBackgroundDisabledLineColor != Integer.MIN_VALUE) {
            sdl.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(stockBackgroundDisabledLineColor));
        }
        // Opaque white when lineColor is not styled; the same default and attribute serve as the
        // highlight line's catch-all below.
        int stockBackgroundLineColor = attrArray.getColor(R.styleable.StockInputField_lineColor, 0xffffffff);
        sdl.addState(StateSet.WILD_CARD, new ColorDrawable(stockBackgroundLineColor));

        normalLineBackground = sdl;
        // The highlight line has no pressed state and takes its disabled colour from the same
        // lineDisabledColor attribute as the normal line.
        int stockBackgroundHighLightLineFocused = attrArray.getColor(R.styleable.StockInputField_highlightLineFocusedColor, Integer.MIN_VALUE);
        if (stockBackgroundHighLightLineFocused != Integer.MIN_VALUE) {
            sdlh.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(stockBackgroundHighLightLineFocused));
        }

        int stockBackgroundHighLightDisabledLineColor = attrArray.getColor(R.styleable.StockInputField_lineDisabledColor, Integer.MIN_VALUE);
        if (stockBackgroundHighLightDisabledLineColor != Integer.MIN_VALUE) {
            sdlh.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(stockBackgroundHighLightDisabledLineColor));
        }
        stockBackgroundLineColor = attrArray.getColor(R.styleable.StockInputField_lineColor, 0xffffffff);
        sdlh.addState(StateSet.WILD_CARD, new ColorDrawable(stockBackgroundLineColor));
        highlightLineBackground = sdlh;

        // Warn line uses its own set of attributes and falls back to opaque red.
        StateListDrawable sdlw = new StateListDrawable();
        int stockBackgroundWarnLineFocused = attrArray.getColor(R.styleable.StockInputField_warnLineFocusedColor, Integer.MIN_VALUE);
        if (stockBackgroundWarnLineFocused != Integer.MIN_VALUE) {
            sdlw.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(stockBackgroundWarnLineFocused));
        }

        int stockBackgroundWarnDisabledLineColor = attrArray.getColor(R.styleable.StockInputField_warnLineDisabledColor, Integer.MIN_VALUE);
        if (stockBackgroundWarnDisabledLineColor != Integer.MIN_VALUE) {
            sdlw.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(stockBackgroundWarnDisabledLineColor));
        }
        stockBackgroundLineColor = attrArray.getColor(R.styleable.StockInputField_warnLineColor, 0xffff0000);
        sdlw.addState(StateSet.WILD_CARD, new ColorDrawable(stockBackgroundLineColor));
        warnLineBackground = sdlw;

        // Must be assigned before the first updateBackground call, which copies it into the
        // BackgroundDrawable.
        lineHeight = attrArray.getDimension(R.styleable.StockInputField_lineHeight, 0.0f);

        // Installs the initial BackgroundDrawable so the view never keeps the raw theme background
        // once construction ends.
        updateBackground(NavInputField$InputFieldMode.NORMAL, NavInputField$InputFieldHighlightMode.NORMAL);

        int typefaceOrdinal = attrArray.getInteger(R.styleable.StockInputField_typeface, 0);

        // The attribute is an ordinal into NavTypeface.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        navTypeface = NavTypeface.values()[typefaceOrdinal];
		setNavTypeface(navTypeface);
        // Read before setInputAction because that call passes this flag to the keyboard helper
        // when building the private IME options.
        addHideKeyboardButton = attrArray.getBoolean(R.styleable.StockInputField_addHideKeyboardButton, false);
		// Like the typeface, inputAction and inputFieldType are stored as enum ordinals,
		// defaulting to the first constant.
		setInputAction(NavInputField$InputAction.values()[attrArray.getInteger(R.styleable.StockInputField_inputAction, 0)]);
        setInputFieldType(NavInputField$InputFieldType.values()[attrArray.getInteger(R.styleable.StockInputField_inputFieldType, 0)]);

        enterKeyHandlingEnabled = attrArray.getBoolean(R.styleable.StockInputField_enterKeyHandlingEnabled, false);
        attrArray.recycle();

        // No extra pixels, 1.25 times the font's line height between lines.
        setLineSpacing(0.0f, 1.25f);

        // Don't automatically select all text when taking input focus.
        setSelectAllOnFocus(false);

        // setTextIsSelectable is only changed when it differs from the control context's setting,
        // and only on API levels that have it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isTextSelectable() != controlContext.isInputTextSelectable()) {
                setTextIsSelectable(controlContext.isInputTextSelectable());
            }
        }
    }


    /**
     * Two-argument form passes no attributes, so every value comes from the default style.
     */
    public StockInputField(final ControlContext controlContext, final Context context) {
        this(controlContext, context, null);
    }

    /**
     * Uses the stockInputFieldStyle theme attribute as defStyle, letting a theme supply all the
     * StockInputField attributes.
     */
    public StockInputField(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.stockInputFieldStyle);
    }

    /**
     * Bridges the view's edits to the model: each phase is forwarded to every NavTextWatcher
     * registered on the model under TEXT_WATCHER.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(final Editable editable) {
            // Marks the end of a key-driven edit for profiling when timing is turned on.
            if (Prof.timingEnabled) {
                Prof.timestamp("StockInputField", "KPI:releasedLetterKey");
            }
            if (model != null) {
            	// Writing TEXT triggers the TEXT listener from setModel, which sees equal text and
            	// does not call setText again, so no edit loop forms.
            	model.putObject(Attributes.TEXT, editable);
                model.putInt(Attributes.CURSOR_POSITION, getSelectionStart());
                // emptyIfNull lets the loop run zero times when the model holds no callbacks for
                // this key.
                for (NavTextWatcher listener : ComparisonUtil.emptyIfNull(model.<NavTextWatcher>getModelCallbacks(Attributes.TEXT_WATCHER))) {
                    listener.afterTextChanged(editable);
                }
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            if (model != null) {
                for (NavTextWatcher listener : ComparisonUtil.emptyIfNull(model.<NavTextWatcher>getModelCallbacks(Attributes.TEXT_WATCHER))) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (model != null) {
                for (NavTextWatcher listener : ComparisonUtil.emptyIfNull(model.<NavTextWatcher>getModelCallbacks(Attributes.TEXT_WATCHER))) {
                    listener.onTextChanged(s, start, before, count);
                }
            }
        }
    };

    /**
     * Returns true in every case, so the default TextView handling of the IME action never runs.
     */
    private final OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            if (Log.entryEnabled) {
                new StringBuilder("onEditorAction ").append(actionId).append(" evt ").append(event);
            }
            // A null event comes from the IME action button; for hardware enter, only the non-down
            // event passes, so one press submits once.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                submitInput();
            }
            return true;
        }
    };

    /**
     * Creates a model lazily on first access, so onSelectionChanged can always write the cursor
     * position.
     */
    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

    /**
     * A touch press always drops the highlight look, keeping the current input mode (NORMAL when
     * the model has none).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the model field directly rather than through getModel.
        NavInputField$InputFieldMode mode = model.getEnum(Attributes.INPUT_MODE);
        if (mode == null) {
            mode = NavInputField$InputFieldMode.NORMAL;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateBackground(mode, NavInputField$InputFieldHighlightMode.NORMAL);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Registers one listener per attribute; each pushes a model change into the view, with checks
     * that keep view-driven writes from echoing back.
     */
    @Override
    public void setModel(final Model<Attributes> model) {
        this.model = model;
        this.model.addModelChangedListener(Attributes.TEXT, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                CharSequence newValue = StockInputField.this.model.getCharSequence(Attributes.TEXT);
                // Only differing text is applied, which keeps the caret and IME state untouched
                // when the model just echoes what the watcher wrote.
                if (!TextUtils.equals(newValue, getText())) {
                    setText(newValue, BufferType.EDITABLE);
                    // Reapplied so NavFontLocale is detected from the new text, for example
                    // switching font when the new text is in another script.
                    setNavTypeface(navTypeface);
                }
            }
        });
        this.model.addModelChangedListener(Attributes.HINT, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                String hint = StockInputField.this.model.getString(Attributes.HINT);
                // The hint passes through TextSoftHyphenator before display.
                setHint(TextSoftHyphenator.applySoftHyphen(hint));
            }
        });

        // Moves the caret when the model holds a different position that still fits in the text;
        // for text of length 4, 4 is applied and 5 is ignored.
        this.model.addModelChangedListener(Attributes.CURSOR_POSITION, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                Integer newValue = StockInputField.this.model.getInt(Attributes.CURSOR_POSITION);
                int currentValue = getSelectionStart();

                if ((newValue != null) && (newValue.intValue() != currentValue) && newValue.intValue() <= getText().length()) {
                    setSelection(newValue.intValue());
                }
            }
        });
        
        // Only controls whether future focus gains select all; the current selection is not
        // changed.
        this.model.addModelChangedListener(Attributes.INPUT_TEXT_SELECTED, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                setSelectAllOnFocus(StockInputField.this.model.getBoolean(Attributes.INPUT_TEXT_SELECTED));
            }
        });
        this.model.addModelChangedListener(Attributes.INPUT_ACTION, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                NavInputField$InputAction action = StockInputField.this.model.getEnum(Attributes.INPUT_ACTION);
                setInputAction(action);
            }

        });
        // Recomputes the look for the new mode; the highlight needs FOCUS_MODE true, a non-null
        // FOCUS_MODE and non-touch mode, else NORMAL is used.
        this.model.addModelChangedListener(Attributes.INPUT_MODE, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                Boolean focus = StockInputField.this.model.getBoolean(Attributes.FOCUS_MODE);
                NavInputField$InputFieldMode mode = StockInputField.this.model.getEnum(Attributes.INPUT_MODE);
                    // Unlike the FOCUS_MODE listener, a null mode is passed through unchanged to
                    // updateBackground here.
                    NavInputField$InputFieldHighlightMode inputFieldHighlightMode = (!isInTouchMode() && focus != null) ? (focus.booleanValue() ? NavInputField$InputFieldHighlightMode.HIGHLIGHT : NavInputField$InputFieldHighlightMode.NORMAL) : NavInputField$InputFieldHighlightMode.NORMAL;
                updateBackground(mode, inputFieldHighlightMode);
            }

        });
        // Recomputes the look when focus mode changes, defaulting a missing input mode to NORMAL.
        this.model.addModelChangedListener(Attributes.FOCUS_MODE, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                Boolean newMode = StockInputField.this.model.getBoolean(Attributes.FOCUS_MODE);
                NavInputField$InputFieldMode mode = StockInputField.this.model.getEnum(Attributes.INPUT_MODE);
                if (mode == null) {
                    mode = NavInputField$InputFieldMode.NORMAL;
                }
                // In touch mode focus never highlights, matching onTouchEvent and onFocusChanged.
                NavInputField$InputFieldHighlightMode inputFieldHighlightMode = (!isInTouchMode() && newMode.booleanValue()) ? NavInputField$InputFieldHighlightMode.HIGHLIGHT : NavInputField$InputFieldHighlightMode.NORMAL;
                updateBackground(mode, inputFieldHighlightMode);
            }

        });
        // Hands the view to the NextFocusInfo so it can set up where focus goes next; a null value
        // does nothing.
        model.addModelChangedListener(Attributes.NEXT_FOCUS, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                NextFocusInfo nextFocus = (NextFocusInfo) StockInputField.this.model.getObject(Attributes.NEXT_FOCUS);
                if (nextFocus != null) {
                    nextFocus.setUpNextFocus(getView());
                }
            }
        });
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setTextColor(final int color) {
        super.setTextColor(color);
    }

    /**
     * Falls back to opaque white when no colour list is set; otherwise returns the list's default
     * colour, ignoring state-specific colours.
     */
    @Override
    public int getTextColor() {
        ColorStateList colorState = super.getTextColors();
        return colorState != null ? colorState.getDefaultColor() : 0xffffffff;
    }

    @Override
    public int getHintTextColor() {
        ColorStateList colorState = getHintTextColors();
        return colorState != null ? colorState.getDefaultColor() : 0xffffffff;
    }

    /**
     * Detects the font locale from the current text, so the same NavTypeface can resolve to
     * different Typefaces for different content.
     */
    @Override
    public void setNavTypeface(final NavTypeface type) {
        NavFontLocale localeForNewTypeFace = NavFontLocale.detectBestFontLocale(getText());
        final Typeface newTypeface = controlContext.getTypeface(getContext(), type, localeForNewTypeFace);
        navTypeface = type;

        super.setTypeface(newTypeface);
        
    }

    /**
     * Maps the view's current Typeface back through the control context rather than returning the
     * stored navTypeface field.
     */
    @Override
    public NavTypeface getNavTypeface() {
        final Typeface theTypeface = super.getTypeface();

        return controlContext.getNavTypeface(theTypeface);
    }

    /**
     * Only this class's own BackgroundDrawable is accepted; any other NavInputField$Background, or
     * null, throws IllegalArgumentException.
     */
    @Override
    public void setInputFieldBackground(final NavInputField$Background background) {
        if (!(background instanceof BackgroundDrawable)) {
            throw new IllegalArgumentException("background");
        }

        final BackgroundDrawable drawable = (BackgroundDrawable) background;
        this.setBackgroundDrawable(drawable);
    }

    /**
     * Builds a new BackgroundDrawable each call: the fill comes from the highlight mode, the line
     * from the input mode, and a highlight swaps in the highlight line.
     */
    final void updateBackground(NavInputField$InputFieldMode mode, NavInputField$InputFieldHighlightMode inputFieldHighlightMode) {
        BackgroundDrawable backgroundDrawable = new BackgroundDrawable(this);
        // Any highlight mode beyond NORMAL and HIGHLIGHT throws IllegalStateException; a null mode
        // throws NullPointerException at the switch.
        switch (inputFieldHighlightMode) {
            case NORMAL:
                backgroundDrawable.backgroundDrawable = normalBackground;
                break;
            case HIGHLIGHT:
                backgroundDrawable.backgroundDrawable = highlightBackground;
                break;
            default:
                throw new IllegalStateException("Not supported highlight Mode:" + inputFieldHighlightMode.name());
        }
        float theLinewidth = 0;
        switch (mode) {
            case WARN:
                backgroundDrawable.lineDrawable = warnLineBackground;
                theLinewidth = lineHeight;
                break;
            case NORMAL:
                backgroundDrawable.lineDrawable = normalLineBackground;
                theLinewidth = lineHeight;
                break;
            // NONE still assigns a line drawable but with zero thickness, so nothing is visible,
            // and a highlight still swaps in the highlight line.
            case NONE:
                backgroundDrawable.lineDrawable = normalLineBackground;
                theLinewidth = 0.0f;
                break;
            default:
                throw new IllegalStateException("Not supported Input Mode:" + mode.name());
        }
        // The swap happens after the mode switch, so a highlighted WARN field shows the highlight
        // line, not the warn line, while keeping lineHeight.
        if (inputFieldHighlightMode.equals(NavInputField$InputFieldHighlightMode.HIGHLIGHT) && (backgroundDrawable.lineDrawable != null)) {
            backgroundDrawable.lineDrawable = highlightLineBackground;
        }
        // Passing pixel units means applyDimension returns the value unchanged, e.g. a lineHeight
        // of 3.0 stays 3.0.
        backgroundDrawable.setLineHeight(TypedValue.COMPLEX_UNIT_PX, theLinewidth);
        setInputFieldBackground(backgroundDrawable);
    }

    /**
     * Casts the current view background; once updateBackground has run it is always a
     * BackgroundDrawable.
     */
    @Override
    public NavInputField$Background getInputFieldBackground() {
        return (NavInputField$Background) this.getBackground();
    }

    /**
     * Lets the IME show the configured action (search, done) on its enter key even where the view
     * would otherwise mark enter as a plain newline.
     */
    @Override
    public InputConnection onCreateInputConnection(final EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);

        // TextView sets this flag for multi-line input, which would otherwise hide the action key
        // for MULTILINE fields.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            // Remove IME_FLAG_NO_ENTER_ACTION flag without disturbing other flags
            editorInfo.imeOptions &= (~EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        }
        return inputConnection;
    }

    /**
     * Every highlight colour set through this method keeps its RGB but gets a fixed translucent
     * alpha.
     */
    @Override
    public void setHighlightColor(final int color) {
        super.setHighlightColor(defHighlightColor(color));
    }

    /**
     * Masks off alpha and ORs in 0x4c, about 30% opacity: 0xff3366cc becomes 0x4c3366cc.
     */
    private int defHighlightColor(final int color) {
        return (color & 0xffffff) | 0x4c000000;
    }

    /**
     * Fades the bottom edge fully when the last line ends below the visible content and not at all
     * otherwise.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        final Layout layout = getLayout();
        // Bottom of the last text line in layout coordinates.
        final int fadingEdgeBottomY = layout.getLineBottom(getLineCount() - 1);
        // Visible content height plus scroll: height 100, padding 10 and 10, scrollY 0 gives 80; a
        // last line ending at 90 gives strength 1.
        final int contentWithPaddingInView = getHeight() - (getPaddingTop() + getPaddingBottom()) + getScrollY();
        return contentWithPaddingInView < fadingEdgeBottomY ? 1F : 0;
    }

    /**
     * Takes effect at the next setInputAction call, which is when the private IME options are
     * rebuilt.
     */
    public void setAddHideKeyboardButton(boolean addHideKeyboardButton) {
        this.addHideKeyboardButton = addHideKeyboardButton;
    }

    /**
     * @see com.obsatro.navui.controlport.NavInputField#setInputAction(NavInputField.InputAction).
     */
    @Override
    public void setInputAction(final NavInputField$InputAction action) {
        // The enter action and its matching private option are both derived from the action; a
        // null action throws NullPointerException at the switch.
        inputAction = action;
        // Actions not listed below keep only the no-extract-UI flag, so the IME shows no
        // fullscreen editor for any action.
        int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        switch (action) {
            case NO_ACTION:
            case SHOW_ALL:
            case COORDINATE:
                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE;
                break;

            case SEARCH:
                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH;
                break;

            case ADD:
            case RENAME:
            case SAVE:
            case REPORT:
            case HOUSE_NUMBER:
                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE;
                break;

            default:
                break;
        }
        setImeOptions(imeOptions);

        // Private options come from the keyboard helper and depend on the hide-button flag as it
        // stands now.
        setPrivateImeOptions(Nav4KeyboardHelper.getPrivateImeOptionForAction(action, addHideKeyboardButton));
    }

    /**
     * @see com.obsatro.navui.controlport.NavInputField#getInputAction()
     * @return action
     */
    @Override
    public NavInputField$InputAction getInputAction() {
        return inputAction;
    }

    /**
     * @see com.obsatro.navui.controlport.NavInputField#setInputFieldType(NavInputField.InputFieldType).
     */
    @Override
    public void setInputFieldType(final NavInputField$InputFieldType type) {
        if (Log.entryEnabled) {
            new StringBuilder("setInputFieldType (").append(type).append(")");
        }

        inputFieldType = type;

        // Every text class here suppresses suggestions; unlisted types keep this plain text
        // setting.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        switch (type) {
            case DEFAULT:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;

            case MULTILINE:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;

            case EMAILADDRESS:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;

            case PASSWORD:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;

            case VISIBLE_PASSWORD:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;

            // Number types use the number class alone, so the text flags, including
            // no-suggestions, do not apply.
            case NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;

            // The numeric password variation only exists from HONEYCOMB; older devices get plain
            // numeric input with visible digits.
            case NUMERIC_PASSWORD:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER;
                } else {
                    inputType = InputType.TYPE_CLASS_NUMBER;
                }
                break;

            case CAPITAL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;

            default:
                break;
        }

        setInputType(inputType);
        // Setting a password input type can switch the TextView to a monospace typeface, so
        // PASSWORD fields reset to the DEFAULT NavTypeface afterwards.
        if (type == NavInputField$InputFieldType.PASSWORD) {
            setNavTypeface(NavTypeface.DEFAULT);
        }
    }

    /**
     * Returns whether a hide keyboard button is requested for the stock keyboard.
     * @return boolean
     */
    public boolean isAddHideKeyboardButton() {
        return addHideKeyboardButton;
    }
    /**
     * @see com.obsatro.navui.controlport.NavInputField#getInputFieldType().
     */
    @Override
    public NavInputField$InputFieldType getInputFieldType() {
        return inputFieldType;
    }

    /**
     * Calls the superclass directly, skipping this class's setHighlightColor alpha rule, so the
     * colour is applied exactly as given.
     */
    @Override
    public void setHighlightTextColor(final int color) {
        super.setHighlightColor(color);
        highlightTextColor = color;
    }

    @Override
    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    /**
     * Handles the enter key before the input method gets it.
     * @see EditText#onKeyPreIme(int, KeyEvent)
     */
    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Used to submit the type text directly back to the application
        if (Log.entryEnabled) {
            new StringBuilder("onKeyPreIme keyCode ").append(keyCode).append(" (").append(event).append(")");
        }

        // Enter is consumed on both down and up so the IME never receives it; only the release
        // submits, giving one submission per press.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                submitInput();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Shared by the IME action and enter paths; the keyboard is hidden first, then each registered
     * NavInputFieldActionListener receives the text as a String.
     */
    final void submitInput() {
        if (hideSoftInputOnAction) {
            // Goes through the shared SoftInputManager, whose first InputMethodManager is the one
            // used from then on.
            SoftInputManager.getInstance(inputMethodManager).hideSoftInput(this);
        }
        if (model != null) {
            for (NavInputFieldActionListener listener : ComparisonUtil.emptyIfNull(model.<NavInputFieldActionListener>getModelCallbacks(Attributes.ACTION_LISTENER))) {
                listener.onInputFieldAction(getText().toString());
            }
        }
    }

    /**
     * Each caret or selection move writes the selection start to the model, which the
     * CURSOR_POSITION listener ignores when it matches the view.
     */
    @Override
    protected void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        getModel().putInt(Attributes.CURSOR_POSITION, selStart);
    }

    @Override
    public float getFontSpacing() {
        return getPaint().getFontSpacing();
    }

    /**
     * A positive value installs a LengthFilter; zero or negative removes it, and the range filter
     * is kept in both cases.
     */
    @Override
    public void setMaxLength(final int maxLength) {
        if (maxLength > 0) {
            this.lengthFilter = new InputFilter.LengthFilter(maxLength);
        } else {
            this.lengthFilter = null;
        }
        updateFilters();
        this.maxLength = maxLength;
    }

    @Override
    public int getMaxLength() {
        return this.maxLength;
    }

    /**
     * Recomputes the look from the model's focus and input mode, then syncs the keyboard's
     * enter-key state when enabled.
     */
    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A missing FOCUS_MODE counts as false and a missing INPUT_MODE as NORMAL.
        Boolean focus = model.getBoolean(Attributes.FOCUS_MODE);
        NavInputField$InputFieldMode mode = model.getEnum(Attributes.INPUT_MODE);
        if (focus == null) {
            focus = Boolean.FALSE;
        }
        if (mode == null) {
            mode = NavInputField$InputFieldMode.NORMAL;
        }
        NavInputField$InputFieldHighlightMode HighLightMode = !isInTouchMode() && focus ? NavInputField$InputFieldHighlightMode.HIGHLIGHT : NavInputField$InputFieldHighlightMode.NORMAL;
        updateBackground(mode, HighLightMode);

        // Gaining focus pushes the enabled state for the current text; losing focus clears it so
        // the next focused field sets its own.
        if (enterKeyHandlingEnabled) {
            if (gainFocus) {
                if (Log.debugEnabled) {
                    new StringBuilder("Focus gained, mEnterKeyEnabled=").append(enterKeyEnabled);
                }
                Nav4KeyboardHelper.setEnterKeyEnabled(this, enterKeyEnabled);
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("Focus lost, mEnterKeyEnabled=").append(enterKeyEnabled);
                }
                Nav4KeyboardHelper.clearEnterKeyState(this);
            }
        }
    }

    /**
     * The enter key is enabled only while the field is non-empty: typing one character enables it,
     * deleting the last disables it.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        enterKeyEnabled = text.length() > 0;
        if (enterKeyHandlingEnabled) {
            if (Log.debugEnabled) {
                new StringBuilder("Text changed, mEnterKeyEnabled=").append(enterKeyEnabled);
            }
            Nav4KeyboardHelper.setEnterKeyEnabled(this, enterKeyEnabled);
        }
    }

    /**
     * Replaces the view's whole filter array, length filter first, then range filter; with neither
     * set the array is empty.
     */
    private void updateFilters() {
        final ArrayList<InputFilter> filters = new ArrayList<InputFilter>(2);
        if (lengthFilter != null) {
            filters.add(lengthFilter);
        }
        if (rangeFilter != null) {
            filters.add(rangeFilter);
        }
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    /**
     * Equal start and end mean an empty range and remove the read-only filter.
     */
    @Override
    public void setUnmodifiableRange(final int start, final int end) {
        if(start == end) {
            rangeFilter = null;
        } else {
            rangeFilter = new ReadOnlyRangeInputFilter(start, end);
        }
        updateFilters();
    }

    @Override
    public boolean getHideSoftInputOnAction() {
        return this.hideSoftInputOnAction;
    }

    @Override
    public void setHideSoftInputOnAction(final boolean hideSoftInputOnAction) {
        this.hideSoftInputOnAction = hideSoftInputOnAction;
    }

    /**
     * Fills r and globalOffset through the superclass but reports false regardless of what the
     * superclass returned.
     */
    @Override
    public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        super.getGlobalVisibleRect(r, globalOffset);
        return false;
    }

    /**
     * Draws an optional fill drawable across the whole bounds and an optional line drawable as a
     * strip of lineHeight pixels along the bottom.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class BackgroundDrawable extends StateListDrawable implements NavInputField$Background {

        /**
         * Package-visible so updateBackground can assign the fill and line directly without a
         * refresh; setInputFieldBackground then installs the drawable.
         */
        Drawable backgroundDrawable;
        Drawable lineDrawable;
        final StockInputField owner;
        private float lineHeight;
        /**
         * The one-pixel bitmap, its canvas and paint exist only below ICE_CREAM_SANDWICH and stay
         * null on newer versions.
         */
        private Bitmap lineBitmap;
        private Paint paint;
        private Canvas canvas;

        /**
         * Every instance is tied to one owner, whose drawable state and resources drive the
         * children.
         */
        public BackgroundDrawable(final StockInputField owner) {
            this.owner = owner;
            lineDrawable = null;
            lineBitmap = null;
            paint = null;
            canvas = null;

            // Below API 14 colour line drawables are rendered through a one pixel bitmap
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                paint = new Paint();
                canvas = new Canvas();
                lineBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(lineBitmap);
            }
        }

        /**
         * Alpha and colour filters are ignored; the children keep their own colours.
         */
        @Override
        public void setAlpha(final int alpha) {
            // no implementation
        }

        @Override
        public void setColorFilter(final ColorFilter cf) {
            // no implementation
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Converts the value to pixels with the owner's display metrics (system metrics without a
         * context) and reapplies state and bounds to the children.
         */
        @Override
        public void setLineHeight(final int unit, final float value) {
            final Context context = owner.getContext();
            final Resources resources = context == null ? Resources.getSystem() : context.getResources();
            lineHeight = TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
            refreshState();
        }

        @Override
        public float getLineHeight() {
            return lineHeight;
        }

        /**
         * Replaces the fill with a solid colour; refreshState gives the new drawable the owner's
         * current state and bounds.
         */
        @Override
        public void setColor(final int color) {
            backgroundDrawable = new ColorDrawable(color);
            refreshState();
        }

        @Override
        public void setColorResource(final int resId) {
            backgroundDrawable = owner.getResources().getDrawable(resId);
            refreshState();
        }

        @Override
        public void setLineColor(final int color) {
            lineDrawable = new ColorDrawable(color);
            refreshState();
        }

        @Override
        public void setLineColorResource(final int resId) {
            lineDrawable = owner.getResources().getDrawable(resId);
            refreshState();
        }

        /**
         * Ignores the passed state set and uses the owner's drawable state for both children,
         * invalidating the owner only if a child actually changed.
         */
        @Override
        protected boolean onStateChange(final int[] stateSet) {
            boolean stateChanged = false;
            if (backgroundDrawable != null) {
                stateChanged |= backgroundDrawable.setState(owner.getDrawableState());
            }
            if (lineDrawable != null) {
                stateChanged |= lineDrawable.setState(owner.getDrawableState());
            }
            if (stateChanged) {
                owner.invalidate();
            }
            return stateChanged;
        }

        /**
         * The fill covers the bounds; the line spans full width, height 48 with lineHeight 2
         * giving a line from y 46 to 48.
         */
        @Override
        protected void onBoundsChange(final Rect bounds) {
            super.onBoundsChange(bounds);
            if (backgroundDrawable != null) {
                backgroundDrawable.setBounds(bounds);
            }
            if (lineDrawable != null) {
                // Line coordinates start at 0 rather than bounds.left and bounds.top, and the
                // float line height is truncated when the top edge is cast to int.
                lineDrawable.setBounds(0, (int) (bounds.height() - lineHeight), bounds.width(), bounds.height());
            }
        }

        /**
         * The canvas parameter shadows the field; this.canvas refers to the one-pixel bitmap
         * canvas.
         */
        @Override
        public void draw(final Canvas canvas) {
            if (backgroundDrawable != null) {
                backgroundDrawable.draw(canvas);
            }
            if (lineDrawable != null) {
                // Only the pre-ICE_CREAM_SANDWICH path with a ColorDrawable for the current state
                // takes this route; state lists are checked through getCurrent.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (lineDrawable.getCurrent() instanceof ColorDrawable)) {
                    // Read the line colour from the bitmap and draw it as a rectangle
                    lineDrawable.draw(this.canvas);
                    // The single pixel read back holds the line's colour for the current state,
                    // which is then painted over the line bounds.
                    paint.setColor(lineBitmap.getPixel(0, 0));
                    canvas.drawRect(lineDrawable.getBounds(), paint);
                } else {
                    lineDrawable.draw(canvas);
                }
            }
        }

        /**
         * Needed after any child swap, since a newly assigned drawable has neither the owner's
         * state nor bounds.
         */
        private void refreshState() {
            onStateChange(owner.getDrawableState());
            onBoundsChange(getBounds());
        }
    }

    /**
     * Input filter that restricts the user to text not in the given range if needed.
     *
     */
    final class ReadOnlyRangeInputFilter implements InputFilter {
        private final int start;
        private final int end;

        public ReadOnlyRangeInputFilter(final int start, final int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Rejects any edit whose replaced span touches start to end inclusive by returning the
         * existing characters there; edits clear of it return null and are accepted.
         */
        @SuppressWarnings("synthetic-access")
        @Override
        public final CharSequence filter(final CharSequence source, final int sourceStart, final int sourceEnd, final Spanned dest, final int destStart, final int destEnd) {
            // With a range 0 to 5, an insert at 8 passes, while an insert at 3, or exactly at 5,
            // is blocked because both ends are inclusive.
            if ((destStart > end) || (destEnd < start))
                return null;
            // Returning the current characters of the replaced span means an insertion (empty
            // span) adds nothing and a deletion puts back what was removed.
            return getText().subSequence(destStart, destEnd);
        }
    }

    /**
     * Hides or shows the soft keyboard, retrying through a handler when the InputMethodManager call fails.
     */
    @com.obsatro.navui.util.SuppressWarnings("LI_LAZY_INIT_STATIC")
    private static class SoftInputManager {

        /**
         * Created once by the first getInstance call; later calls ignore their argument.
         */
        private static SoftInputManager instance;

        final InputMethodManager inputMethodManager;

        /**
         * Shared by all retried messages and never reset, so it counts failures across the
         * instance's life.
         */
        int retryCount;

        /**
         * Runs on the main looper; message 101 retries hiding and 102 retries showing, and other
         * codes are left unhandled.
         */
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @com.obsatro.navui.util.SuppressWarnings("BC_IMPOSSIBLE_CAST")
            @Override
            public boolean handleMessage(final Message msg) {
                boolean handled = false;
                if ((msg.what == 101) || (msg.what == 102)) {
                    handled = true;
                    EditText editText = (EditText) msg.obj;
                    if (msg.what == 101) {
                        // A failed attempt raises the count and requeues while it stays below 5:
                        // failures 1 to 4 requeue, the fifth stops.
                        if (!hideSoftInput(editText) && ++retryCount < 5) {
                            handler.sendMessage(handler.obtainMessage(msg.what, editText));
                        }
                    } else {
                        if (!showSoftInput(editText) && ++retryCount < 5) {
                            handler.sendMessage(handler.obtainMessage(msg.what, editText));
                        }
                    }
                }

                return handled;
            }
        });

        /**
         * Lazy creation without synchronisation; all fields share the one instance.
         */
        public static SoftInputManager getInstance(final InputMethodManager inputMethodManager) {
            if (instance == null) {
                instance = new SoftInputManager(inputMethodManager);
            }
            return instance;
        }

        private SoftInputManager(final InputMethodManager inputMethodManager) {
            this.inputMethodManager = inputMethodManager;
        }

        /**
         * Returns the InputMethodManager's result, which is false when the keyboard was not hidden
         * by this call.
         */
        private boolean hideSoftInput(final EditText editText) {
            return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        private boolean showSoftInput(final EditText editText) {
            return inputMethodManager.showSoftInput(editText, 0);
        }
    }
}
