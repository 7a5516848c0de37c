/*
 * A SeekBar control whose outward values are its internal progress times a progress factor. While
 * it is being dragged, it shows a popup button above the thumb with that value and hides it one
 * second after tracking stops. Touches flow through startTouch, setProgressFromTouch and endTouch
 * into the tracking callbacks, which forward events to SEEKBAR_LISTENER callbacks kept in the
 * Model. Model listeners for level, popup text, popup visibility and enabled state drive the same
 * paths from code. Popup placement reads screenLocation, which only onLayout fills, so positions
 * are right only after a layout pass.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnSeekbarListener;
import com.obsatro.navui.controlport.NavSlider;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Theme;

import java.util.Set;

public class StockSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener, NavSlider {
  Model<Attributes> model = null;
  private ControlContext controlContext = null;
  private Context context = null;
  NavButton popupButton = null;
  private PopupWindow popupWindow = null;
  /**
   * Model values, listener values and popup text are the SeekBar progress times this factor; the
   * constructor keeps it at least 1, so the divisions by it below never divide by zero.
   */
  private int progressFactor = 1;
  /**
   * Step size in outward units for the button step methods; the attribute default of 0 makes
   * stepping do nothing.
   */
  private int buttonStep = 1;
  private int maxValue = 100;
  /**
   * Minimum width of the enabled thumb, or 0 when no enabled thumb attribute is set; it feeds the
   * half-width padding and the popup offset.
   */
  private int thumbWidth = 0;
  /**
   * True from onStartTrackingTouch to onStopTrackingTouch and passed to listeners in place of the
   * fromUser flag.
   */
  private boolean tracking = false;
  private Drawable disabledThumb;
  /**
   * Screen x and y of this view, refreshed on each layout.
   */
  private final int[] screenLocation = new int[2];
  private int lastProgress = -1;
  private Drawable enabledThumb;

  /**
   * While true, popup text is built from the progress; a non-null POPUP_TEXT from the model turns
   * it off.
   */
  boolean autoPopupText = true;

  // Message 1 dismisses the popup
  private final Handler handler = new Handler() {
    // The no-argument Handler binds to the looper of the constructing thread, so the delayed
    // dismissal runs there.
    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case 1:
          dismissPopup();
          break;
      }
    }
  };

  public StockSlider(ControlContext controlContext, Context context) {
    this(controlContext, context, null);
  }

  public StockSlider(ControlContext controlContext, Context context, AttributeSet attrs) {
    this(controlContext, context, attrs, R.attr.sliderStyle);
  }

  public StockSlider(ControlContext controlContext, Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    this.controlContext = controlContext;

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    popupButton = (NavButton) inflater.inflate(R.layout.slider_popup_button, null);

    popupWindow = new PopupWindow(popupButton.getView(), ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    // Read from here until the recycle call below; no attribute may be read after that.
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.StockSlider, defStyle, defStyle);

    popupWindow.setAnimationStyle(Theme.getResourceId(this.context, R.attr.sliderPopupAnimationStyle));
    popupButton.setTextColor(a.getColor(R.styleable.StockSlider_popupTextColor, Color.WHITE));

    Drawable popupBackground = a.getDrawable(R.styleable.StockSlider_popupBackground);

    if (popupBackground != null) {
      // Preserve the padding across setBackgroundDrawable
      View buttonView = popupButton.getView();
      int paddingBottom = buttonView.getPaddingBottom();
      int paddingLeft = buttonView.getPaddingLeft();
      int paddingRight = buttonView.getPaddingRight();
      int paddingTop = buttonView.getPaddingTop();

      buttonView.setBackgroundDrawable(popupBackground);

      // Put them back after setting the background
      buttonView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    // A zero or negative factor falls back to 1.
    progressFactor = a.getInteger(R.styleable.StockSlider_progressFactor, 1);
    if (progressFactor <= 0) {
      progressFactor = 1;
    }

    // Unlike the field initializer, the default here is 0, so stepping is off unless the attribute
    // is set.
    buttonStep = a.getInteger(R.styleable.StockSlider_buttonStep, 0);

    maxValue = a.getInteger(R.styleable.StockSlider_maxValue, 100);
    if (maxValue <= 0) {
      maxValue = 100;
    }
    // Integer division: maxValue 100 with factor 3 gives a SeekBar max of 33, so the highest
    // outward value is 99.
    setMax(maxValue / progressFactor);

    Drawable progressBackground = a.getDrawable(R.styleable.StockSlider_progressDrawable);
    if (progressBackground != null) {
      setProgressDrawable(progressBackground);
    }

    disabledThumb = a.getDrawable(R.styleable.StockSlider_disabledThumb);
    Set<Integer> states =
        AccentColorUtils.createSetOfStateListStates(
            a.getInteger(R.styleable.StockSlider_thumbAccentStates, 0));
    int enabledThumbResId = a.getResourceId(R.styleable.StockSlider_enabledThumb, 0);
    // A missing enabled thumb leaves the default thumb and thumbWidth at 0.
    if (enabledThumbResId != 0) {
      enabledThumb =
          AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context,
              getResources(), enabledThumbResId, states);

      setThumb(enabledThumb);
      thumbWidth = enabledThumb.getMinimumWidth();
    }

    int thumbOffset = a.getDimensionPixelSize(R.styleable.StockSlider_thumbOffset, -1);
    // -1 means the attribute is absent.
    if (thumbOffset != -1) {
      setThumbOffset(thumbOffset);
    } else {
      // The thumb offset and padding each grow by half the thumb width so the thumb fits at both
      // ends; thumbWidth 40 gives offset 20 and 20 extra pixels of padding on each side.
      int thumbHalfWidth = thumbWidth / 2;
      setThumbOffset(thumbHalfWidth);
      setPadding(getPaddingLeft() + thumbHalfWidth, getPaddingTop(),
          getPaddingRight() + thumbHalfWidth, getPaddingBottom());
    }

    a.recycle();

    popupButton.getView().setLayoutParams(
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Measuring now gives the measured width and height that popup placement needs before the
    // popup is first shown.
    popupButton.getView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    // Registering itself means every setProgress call reaches onProgressChanged.
    setOnSeekBarChangeListener(this);
  }

  @Override
  public boolean performClick() {
    // The base click handling runs; the click is always reported as handled.
    super.performClick();
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // ACTION_DOWN starts the touch and shows the popup; it and the other actions are handled only
    // when enabled. Always returning true means the base SeekBar touch handling never
    // runs.
    if (event.getAction() == MotionEvent.ACTION_DOWN && this.isEnabled()) {
      startTouch(event);
    }

    if (this.isEnabled() == true) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
          endTouch(event);
          break;
        case MotionEvent.ACTION_MOVE:
          setProgressFromTouch(event);
          if (getParent() != null) {
            // Keeps scrolling parents from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          // Cancel stops tracking without reading a final position, but it still schedules the
          // popup dismissal.
          onStopTrackingTouch(this);
          setPressed(false);
          invalidate();
          break;
      }
    }
    return true;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    // The thumb is swapped only on a real state change.
    if (enabled != isEnabled()) {
      setThumb(enabled ? enabledThumb : disabledThumb);
      invalidate();
    }
    super.setEnabled(enabled);
  }

  @Override
  public void setModel(Model<Attributes> model) {
    this.model = model;
    if (this.model != null) {

      this.model.addModelChangedListener(Attributes.CURRENT_LEVEL, new ModelChangedListener() {

        @Override
        public void onModelChanged() {
          // The model level is in outward units and is divided by the factor.
          setProgressValue(StockSlider.this.model.getInt(Attributes.CURRENT_LEVEL));
        }
      });

      this.model.addModelChangedListener(Attributes.POPUP_TEXT, new ModelChangedListener() {

        @Override
        public void onModelChanged() {
          String text = StockSlider.this.model.getString(Attributes.POPUP_TEXT);
          // A null text switches back to automatic text, which replaces the null on the next
          // progress change.
          autoPopupText = (text == null);
          popupButton.getModel().putString(NavButton.Attributes.TEXT, text);
        }

      });
      this.model.addModelChangedListener(Attributes.POPUP_VISIBILITY, new ModelChangedListener() {
        @Override
        public void onModelChanged() {
          boolean visible = StockSlider.this.model.getBoolean(Attributes.POPUP_VISIBILITY);
          if (visible) {
            // With a null event, only the popup and pressed state change and the progress stays
            // the same; hiding schedules the usual one-second dismissal.
            startTouch(null);
          } else {
            endTouch(null);
          }
        }
      });

      this.model.addModelChangedListener(Attributes.SLIDER_ENABLED, new ModelChangedListener() {

        @Override
        public void onModelChanged() {
          Boolean enable = StockSlider.this.model.getBoolean(Attributes.SLIDER_ENABLED);
          // A null value means the attribute is unset, and the enabled state is left alone.
          if (enable != null) {
            setEnabled(enable.booleanValue());
          }
        }
      });
    }
  }

  @Override
  public Model<Attributes> getModel() {
    // Creates and wires a model on first access, so the returned model is never null.
    if (model == null) {
      setModel(Model.getModel(Attributes.class));
    }
    return this.model;
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public ControlContext getControlContext() {
    return this.controlContext;
  }

  private int getPopupXForProgress(final int progress) {
    // With getMax() below 2, halfMax is zero and the thumb offset is 0. The thumb offset goes linearly from
    // +thumbWidth/2 at 0 to -thumbWidth/2 at max. With max 20, thumbWidth 40 and progress 5, the
    // offset is 5 * 20 / 10 = 10.
    final int halfMax = getMax() / 2;
    final int progressDistanceToX = halfMax - progress;
    final int thumbProgressOffset = halfMax == 0 ? 0 : (progressDistanceToX * (thumbWidth / 2)) / halfMax;
    // Adds the thumb's share of the full width, the thumb offset and the screen x, then centres
    // the popup; width 400, max 20 and progress 5 give 100 + 10 + screen x minus half the popup
    // width.
    return (getMax() == 0 ? 0 : (progress * getWidth()) / getMax()) + thumbProgressOffset - (popupButton.getView().getMeasuredWidth() / 2)
        + screenLocation[0];
  }

  private int getPopupY() {
    // Puts the popup's bottom edge at the slider's top on screen.
    return screenLocation[1] - popupButton.getView().getMeasuredHeight();
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top, final int right,
      final int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // If the view moves without a new layout, the popup appears at the old spot.
    this.getLocationOnScreen(screenLocation);
  }

  private void setProgressFromTouch(MotionEvent e) {
    final int width = this.getWidth();
    final float step = this.getMax() - 0.9f;
    double progress = 0;
    final int mRight = getPaddingRight();
    final int mLeft = getPaddingLeft();
    final int availableWidth = width - mRight - mLeft;
    final int x = (int) e.getX();
    float scale;
    // x is clamped to the padded track, so touches in the padding map to 0 or max.
    if (x < mLeft) {
      scale = 0;
    } else if (x > width - mRight) {
      scale = 1;
    } else {
      scale = (e.getX() - mLeft) / (availableWidth);
    }

    progress += scale * this.getMax();
    int roundedProgress;
    // Values within 0.9 of max snap up to max, and values below 1 snap to 0; anything else rounds.
    // With max 20, 19.2 becomes 20, 0.8 becomes 0 and 7.5 becomes 8.
    if (progress >= step) {
      roundedProgress = (int) Math.ceil(progress);
    } else if (progress < 1.0f) {
      roundedProgress = (int) Math.floor(progress);
    } else {
      roundedProgress = Math.round((float) progress);
    }

    // setProgress is skipped when unchanged, so listeners are not told about moves that land on
    // the same step.
    if (getProgress() != roundedProgress) {
      this.setProgress(roundedProgress);
      lastProgress = roundedProgress;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (autoPopupText) {
      setProgressValueWithPercentageCalculation(progress);
    }
    // The popup follows the thumb; -1 keeps its current size.
    if (popupWindow.isShowing()) {
      popupWindow.update(getPopupXForProgress(progress), getPopupY(), -1, -1);
    }
    if (model != null) {
      for (NavOnSeekbarListener l : ComparisonUtil.emptyIfNull(model.<NavOnSeekbarListener>getModelCallbacks(Attributes.SEEKBAR_LISTENER))) {
        // Listeners get outward values and the tracking flag, so a change made from code during a
        // drag is reported as tracking.
        l.onProgressChanged(this, progress * progressFactor, tracking);
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Cancels a pending dismissal, so a new touch within the second keeps the popup up.
    handler.removeMessages(1);
    int progress = this.getProgress();
    tracking = true;
    if (autoPopupText) {
      setProgressValueWithPercentageCalculation(progress);
    }
    popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, getPopupXForProgress(progress), getPopupY());
    if (EventLog.enabled) {
      EventLog.logEvent(EventType.SLIDER_POPUP_SHOWN);
    }
    if (model != null) {
      for (NavOnSeekbarListener l : ComparisonUtil.emptyIfNull(model.<NavOnSeekbarListener>getModelCallbacks(Attributes.SEEKBAR_LISTENER))) {
        l.onStartTrackingTouch(this);
      }
    }

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Hides the popup 1000 ms later unless tracking starts again first.
    handler.sendEmptyMessageDelayed(1, 1000);
    tracking = false;
    if (model != null) {
      for (NavOnSeekbarListener l : ComparisonUtil.emptyIfNull(model.<NavOnSeekbarListener>getModelCallbacks(Attributes.SEEKBAR_LISTENER))) {
        l.onStopTrackingTouch(this);
      }

    }
  }

  public void setProgressValueWithPercentageCalculation(final int progress) {
    // Progress 33 with factor 3 and unit "%" gives "99%"; an empty or absent unit adds nothing.
    int progressPercentage = progress * progressFactor;
    String unitPostfix = model == null ? null : model.getString(Attributes.SLIDER_PROGRESS_UNIT);
    CharSequence gprPercentageString = String.valueOf(progressPercentage)
        +  (ComparisonUtil.isNotEmpty(unitPostfix) ? unitPostfix : "");
    popupButton.getModel().putCharSequence(NavButton.Attributes.TEXT, gprPercentageString);
  }

  @Override
  public void setMaxValueSlider(int value) {
    // Like the constructor's maxValue, the value is divided by progressFactor for the SeekBar.
    this.setMax(value / progressFactor);
  }

  @Override
  public void setProgressValue(int value) {
    // Integer division: value 50 with factor 3 sets progress 16, which reads back as 48.
    this.setProgress(value / progressFactor);
  }

  @Override
  public int getProgressValue() {
    return this.getProgress() * progressFactor;
  }

  @Override
  public void incrementProgressValueBy(int value) {
    // A value smaller than the factor becomes a step of 0.
    this.incrementProgressBy(value / progressFactor);
  }

  @Override
  public void incrementProgressValueByOneButtonStep() {
    stepProgress(true);
  }

  @Override
  public void decrementProgressValueByOneButtonStep() {
    stepProgress(false);
  }

  private void stepProgress(boolean increment) {
    if (buttonStep != 0) {
      int progress = getProgress();
      // A progress off the step grid first moves one unit in the chosen direction. With factor 1,
      // step 5 and progress 12, incrementing gives 13 + 5 = 18 and decrementing gives 11 - 5 = 6;
      // from 10 the results are 15 and 5.
      if (progressFactor * progress % buttonStep != 0) {
        progress = increment ? progress + 1 : progress - 1;
      }
      if (increment) {
        // A buttonStep smaller than progressFactor divides to 0 here.
        progress += buttonStep / progressFactor;
      } else {
        progress -= buttonStep / progressFactor;
      }

      // Keeps the result within 0 to max.
      if (progress < 0) {
        progress = 0;
      } else if (progress > getMax()) {
        progress = getMax();
      }

      setProgress(progress);
    }
  }

  final void startTouch(final MotionEvent e) {
    this.setPressed(true);
    // Tracking starts before the touch position is applied, so the popup is already showing when
    // the first progress change updates it.
    this.onStartTrackingTouch(this);
    if (e != null) {
      this.setProgressFromTouch(e);
    }
  }

  final void endTouch(final MotionEvent e) {
    // The final position is applied before tracking stops, so listeners see it while tracking is
    // still true.
    if (e != null) {
      this.setProgressFromTouch(e);
    }
    this.onStopTrackingTouch(this);
    this.setPressed(false);
    this.invalidate();
  }

  final void dismissPopup() {
    // The dismissal is logged only when a showing popup is actually closed.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      if (EventLog.enabled) {
        EventLog.logEvent(EventType.SLIDER_POPUP_DISMISSED);
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Drops any pending dismissal and closes the popup now, so neither outlives the window.
    handler.removeMessages(1);
    dismissPopup();
    super.onDetachedFromWindow();
  }
}
