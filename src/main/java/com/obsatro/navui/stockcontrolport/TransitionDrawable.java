/*
 * Fades the second layer of a two-layer drawable in or out over a set time, driven by repeated
 * draw calls. startTransition, reverseTransition and resetTransition set the alpha end points, the
 * leg length and the state. draw then works out the current alpha from the elapsed uptime. It
 * draws layer 0, which also fades when cross-fade is on, and draws layer 1 at that alpha. It keeps
 * requesting frames until the leg ends, then either reverses once, if auto-reverse is set, or
 * calls the listener. Optional per-layer color filters are applied before each layer draws.
 */
package com.obsatro.navui.stockcontrolport;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Any non-zero alpha draws layer index 1, so at least two layers are needed.
 */
public class TransitionDrawable extends LayerDrawable {
  
  public interface OnAnimationFinishedListener{
    public void onAnimationFinished();
  }

  private static final int STATE_TRANSITION_STARTED = 0;
  private static final int STATE_RUNNING = 1;
  private static final int STATE_STOPPED = 2;

  /**
   * Full length of a transition in ms, reused as the length when auto-reverse runs the way back.
   */
  private int totalDuration;

  /**
   * Length in ms of the current leg, which is shorter than totalDuration after a reverse part way
   * through.
   */
  private int currentDuration;

  private int state = STATE_STOPPED;

  /**
   * Uptime in ms taken on the first draw after a start, so time spent before the first frame is
   * not counted.
   */
  private long startTime;

  private int fromAlpha;
  private int toAlpha;

  /**
   * Alpha of layer 1, from 0 (hidden) to 255 (opaque).
   */
  private int currentAlpha = 0;

  private boolean crossFadeEnabled;

  /**
   * True while heading toward alpha 0.
   */
  private boolean reversing;
  
  private OnAnimationFinishedListener animationFinishedListener = null;
  
  private ColorFilter[] colorFilters;
  
  private boolean autoReverse;

  public TransitionDrawable(final Drawable[] layers) {
    super(layers);
    colorFilters = null;
    autoReverse = false;
  }
  
  /**
   * Copies one filter per layer, so balancedFilters needs at least as many entries as layers.
   */
  public TransitionDrawable(final Drawable[] layers, final ColorFilter[] balancedFilters) {
    super(layers);
    final int layerCount = layers.length;
    
    if(layerCount > 0)
    {
      colorFilters = new ColorFilter[layerCount];
      
      for (int i = 0; i < layerCount; i++) {
        colorFilters[i] = balancedFilters[i];
      }
    } 
    else
    {
      colorFilters = null;
    }
    autoReverse = false;
  }

  public void startTransition(final int durationMillis) {
    fromAlpha = 0;
    toAlpha = 255;
    currentAlpha = 0;
    totalDuration = durationMillis;
    currentDuration = durationMillis;
    reversing = false;
    state = STATE_TRANSITION_STARTED;
    invalidateSelf();
  }

  public void resetTransition() {
    currentAlpha = 0;
    state = STATE_STOPPED;
    invalidateSelf();
  }

  public void reverseTransition(final int durationMillis) {
    final long now = SystemClock.uptimeMillis();

    // Past the end of the current leg, a new full-length run starts from whichever end
    // currentAlpha rests at.
    if (now - startTime > currentDuration) {
      if (currentAlpha == 0) {
        fromAlpha = 0;
        toAlpha = 255;
        currentAlpha = 0;
        reversing = false;
      } else {
        fromAlpha = 255;
        toAlpha = 0;
        currentAlpha = 255;
        reversing = true;
      }

      totalDuration = durationMillis;
      currentDuration = durationMillis;
      state = STATE_TRANSITION_STARTED;
      invalidateSelf();
    } else {
      reversing = !reversing;
      fromAlpha = currentAlpha;
      toAlpha = reversing ? 0 : 255;
      // With totalDuration 1000 and a reverse 300 ms into the forward leg, reversing becomes true,
      // currentDuration 300 and toAlpha 0, so the fade returns from its current alpha in the same
      // 300 ms.
      currentDuration = (int) (reversing ? now - startTime : totalDuration - (now - startTime));
      state = STATE_TRANSITION_STARTED;
    }
  }

  @Override
  public void draw(final Canvas canvas) {

    boolean done = true;

    switch (state) {
      case STATE_STOPPED:
        // stopped: nothing to animate, the current alpha is drawn as is
        break;
      case STATE_TRANSITION_STARTED:
      default:
        // a newly started transition begins its clock here
        done = false;
        startTime = SystemClock.uptimeMillis();
        state = STATE_RUNNING;
        break;
      case STATE_RUNNING:
        if (startTime >= 0) {
          final float normalized = (float) (SystemClock.uptimeMillis() - startTime)
              / currentDuration;
          done = normalized >= 1.0f;
          // Clamping at 1 makes the last frame land exactly on toAlpha; at 500 of 1000 ms going
          // from 0 to 255 this gives 127.5, stored as 127.
          final float value = Math.min(normalized, 1.0f) * (toAlpha - fromAlpha) + fromAlpha;
          currentAlpha = (int) value;
        }
        break;
    }

    final int alpha = currentAlpha;
    final boolean crossFade = crossFadeEnabled;

    final Drawable fromDrawable = getDrawable(0);
    if (colorFilters != null && colorFilters[0] != null) {
      fromDrawable.setColorFilter(colorFilters[0]);
    }
    if (crossFade) {
      // Layer 0 is restored to 255 after drawing, so the fade only affects this frame.
      fromDrawable.setAlpha(255 - alpha);
    }
    fromDrawable.draw(canvas);
    if (crossFade) {
      fromDrawable.setAlpha(255);
    }

    // At alpha 0 layer 1 is skipped entirely.
    if (alpha > 0) {
      final Drawable toDrawable = getDrawable(1);
      if (colorFilters != null && colorFilters[1] != null) {
        toDrawable.setColorFilter(colorFilters[1]);
      }
      toDrawable.setAlpha(alpha);
      toDrawable.draw(canvas);
      toDrawable.setAlpha(255);
    }

    // Keeps requesting frames until the leg reaches its end.
    if (!done) {
      invalidateSelf();
    } else if (state != STATE_STOPPED) {
      if (autoReverse) {
        // Cleared first, so a transition auto-reverses only once.
        autoReverse = false;
        reverseTransition(totalDuration);
      } else {
        if (animationFinishedListener != null) {
          animationFinishedListener.onAnimationFinished();
        }
      }
    }
  }

  public void setCrossFadeEnabled(final boolean enabled) {
    crossFadeEnabled = enabled;
  }

  public boolean isCrossFadeEnabled() {
    return crossFadeEnabled;
  }

  public void setAutoReverse(final boolean autoReverse) {
    this.autoReverse = autoReverse;
  }
  
  public void setAnimationFinishedListener(final OnAnimationFinishedListener listener) {
    this.animationFinishedListener = listener;
  }
  
  public void removeAnimationFinishedListener() {
    this.animationFinishedListener = null;
  }

}
