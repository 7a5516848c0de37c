/*
 * Wraps one Hint in a button inflated for the hints view and caches the button's measured size
 * with and without margins, which the hints view reads while flowing buttons into lines. The
 * constructor inflates and measures at once. reset restores the hint's full text and re-measures,
 * and adjustHintText may then split the text over several lines to fit a width and measure again.
 * The cached sizes therefore describe the text the button shows now.
 */
package com.obsatro.navui.sigviewkit;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.Hint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SigAsrHintsView$HintHelper
{
  final SigAsrHintsView hintsView;
  private final Hint hint;
  private final NavButton button;
  private int measuredHeight;
  private int measuredHeightWithMargin;
  private int measuredWidth;
  private int measuredWidthWithMargin;
  private boolean hintModified;
  private ViewGroup.MarginLayoutParams margins;
  
  public SigAsrHintsView$HintHelper(SigAsrHintsView hintsView, Hint hint)
  {
    this.hintsView = hintsView;
    this.hint = hint;
    // The layout is fixed at construction, so a change of safe drive mode only shows once the
    // helpers are built again.
    int layout = hintsView.safeDriveModeEnabled ? R.layout.asr_hint_button_safe_drive : R.layout.asr_hint_button;
    // Inflating with the hints view as parent, without attaching, gives the button layout params
    // from that parent's generateLayoutParams, which are margin params, so the cast in measure
    // holds.
    this.button = ((NavButton)ViewUtil.getInterface(LayoutInflater.from(hintsView.context)
      .inflate(layout, hintsView, false)));
    reset();
  }
  
  public SigAsrHintsView$HintHelper reset()
  {
    this.button.getModel().putCharSequence(NavButton.Attributes.TEXT, this.hint.getText());
    this.hintModified = false;
    measure();
    return this;
  }
  
  public View getView()
  {
    return this.button.getView();
  }
  
  private void measure()
  {
    View buttonView = this.button.getView();
    // Both parent measure specs passed are zero, which is UNSPECIFIED with size 0, so the button
    // is measured at its natural size for its current text.
    SigAsrHintsView.measureHintView(this.hintsView, buttonView);
    this.margins = ((ViewGroup.MarginLayoutParams)buttonView.getLayoutParams());
    this.measuredWidth = this.button.getView().getMeasuredWidth();
    this.measuredHeight = this.button.getView().getMeasuredHeight();
    this.measuredWidthWithMargin = (this.measuredWidth + this.margins.leftMargin + this.margins.rightMargin);
    this.measuredHeightWithMargin = (this.measuredHeight + this.margins.topMargin + this.margins.bottomMargin);
  }
  
  public ViewGroup.LayoutParams getLayoutParams()
  {
    return this.button.getView().getLayoutParams();
  }
  
  public int getMeasuredWidth()
  {
    return this.measuredWidth;
  }
  
  public int getMeasuredHeight()
  {
    return this.measuredHeight;
  }
  
  public int getMeasuredWidthWithMargin()
  {
    return this.measuredWidthWithMargin;
  }
  
  public int getMeasuredHeightWithMargin()
  {
    return this.measuredHeightWithMargin;
  }
  
  @SuppressLint({"NewApi"})
  public void adjustHintText(int maxWidth)
  {
    this.hintModified = false;
    Paint paint = new Paint();
    String text = this.hint.getText().trim();
    NavFontLocale locale = NavFontLocale.detectBestFontLocale(text);
    paint.setTypeface(this.hintsView.viewContext.getControlContext().getTypeface(this.hintsView.context, this.button.getNavTypeface(), locale));
    paint.setTextSize(this.button.getTextSize());
    paint.setSubpixelText(true);
    List<String> lines = new ArrayList<String>();
    int padding = this.button.getView().getPaddingLeft() + this.button.getView().getPaddingRight();
    // Width left for text inside the button's own horizontal padding; for example, 364 available
    // and 24 padding give 340.
    int wrapWidth = maxWidth - padding;
    // Split the text into lines that fit, preferring to break at spaces
    while (text.length() > 0 && paint.measureText(text) > wrapWidth)
    {
      this.hintModified = true;
      // breakText counts the leading characters that fit; at least 1 is taken so each pass
      // shortens the text even when not one character fits.
      int breakIndex = Math.max(1, paint.breakText(text, true, wrapWidth, null));
      // Looks back from the break point for a space. For example, if "Drive to the station" fits
      // only up to "Drive to the s" (breakIndex 14), the last space is at 12, so the line is
      // "Drive to the" and "station" goes on, without the space.
      int spaceIndex = TextUtils.lastIndexOf(text, ' ', breakIndex);
      if (spaceIndex >= 0)
      {
        lines.add(text.substring(0, spaceIndex));
        text = text.substring(spaceIndex + 1);
      }
      else
      {
        lines.add(text.substring(0, breakIndex));
        text = text.substring(breakIndex);
      }
      // Once the rest fits, it becomes the last line and the loop stops.
      if (paint.measureText(text) <= wrapWidth)
      {
        lines.add(text);
        break;
      }
    }
    // Only wrapped text replaces the button text; text that already fits keeps what reset set,
    // untrimmed.
    if (this.hintModified)
    {
      StringBuilder builder = new StringBuilder();
      boolean first = true;
      Iterator<String> iterator = lines.iterator();
      while (iterator.hasNext())
      {
        String line = iterator.next();
        if (!first) {
          builder.append(SigAsrHintsView.lineSeparator);
        } else {
          first = false;
        }
        builder.append(line);
      }
      this.button.getModel().putCharSequence(NavButton.Attributes.TEXT, builder);
      // Measures again so the cached heights include the added lines.
      measure();
    }
  }
  
  public boolean isHintModified()
  {
    return this.hintModified;
  }
}
