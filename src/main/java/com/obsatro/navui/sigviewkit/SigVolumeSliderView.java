/*
 * Builds a volume panel from a layout holding a slider and three buttons, and ties them to one
 * shared model. setModel gives each child a filtered model built from that shared model and
 * attaches the listener objects held in this class's fields. Those listeners read and write the
 * shared model and pass events on to the callback lists stored in it. Slider drags flow through
 * seekbarListener into volumeLevel and on to the volume-change callbacks, while button clicks
 * toggle mute or go to the voice-instruction and mute callbacks. Model-changed listeners turn the
 * voice-instruction mode, mute state, visibility and phone-notification state into icon levels and
 * view visibility.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.util.ComparisonUtil.emptyIfNull;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnSeekbarListener;
import com.obsatro.navui.controlport.NavSlider;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavOnActionVoiceInstructionListener;
import com.obsatro.navui.viewkit.NavOnActionVolumeMuteListener;
import com.obsatro.navui.viewkit.NavOnVolumeChangeListener;
import com.obsatro.navui.viewkit.NavVolumeSliderView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

/**
 * The type parameter binds the inherited model to NavVolumeSliderView.Attributes, so every key
 * passed to getBoolean, getEnum and getModelCallbacks in this class comes from that attribute set.
 */
public class SigVolumeSliderView extends SigView<NavVolumeSliderView.Attributes> implements NavVolumeSliderView
{

    /**
     * Slider child looked up by id; setModel gives it a filtered model built from this view's
     * model and adds seekbarListener to that filtered model.
     */
    final NavSlider               slider;

    /**
     * Its image must be a LevelListDrawable, which voiceInstructionModeListener switches between
     * levels 0 and 1; its clicks go to the voice-instruction callbacks.
     */
    final NavButton               voiceInstructionButton;

    /**
     * Its icon level mirrors VOLUME_MUTE_SWITCH_BUTTON_STATE, with level 1 for true and 0
     * otherwise, and each click flips that flag.
     */
    final NavButton               muteButton;

    /**
     * phoneNotificationsListener shows or hides it and switches its icon level; its click handling
     * comes from the model's PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER attribute rather than from
     * a listener in this class.
     */
    final NavButton               phoneNotificationsButton;

    /**
     * Last progress the slider reported. The start and stop touch events carry no progress, so
     * they pass this value to listeners instead. It is 0 until the first onProgressChanged call.
     */
    int                           volumeLevel;

    /**
     * Turns seekbar events into NavOnVolumeChangeListener calls: touch start and progress changes
     * report onVolumeLevelChanging, and touch stop reports onVolumeLevelChanged, so a drag yields
     * changing calls followed by one changed call.
     */
    private final NavOnSeekbarListener    seekbarListener                     = new NavOnSeekbarListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onStartTrackingTouch( final SeekBar seekBar )
                                                                                  {
                                                                                      if (model == null)
                                                                                      {
                                                                                          return;
                                                                                      }
                                                                                      // Boolean.TRUE.equals counts a null flag as
                                                                                      // disabled, so a first touch on a slider whose
                                                                                      // enabled flag was never set also enables it.
                                                                                      if (!Boolean
                                                                                              .TRUE
                                                                                              .equals( model
                                                                                                      .getBoolean( Attributes.VOLUME_SLIDER_ENABLED ) ))
                                                                                      {
                                                                                          // Enable volume slider and
                                                                                          // disable mute if user taps
                                                                                          // on the slider
                                                                                          model.putBoolean(
                                                                                                  Attributes.VOLUME_SLIDER_ENABLED,
                                                                                                  true );
                                                                                          // This step runs only when the slider was not
                                                                                          // enabled; touching an already enabled slider leaves
                                                                                          // the mute state as it was.
                                                                                          model.putBoolean(
                                                                                                  Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE,
                                                                                                  false );
                                                                                      }

                                                                                      // The callbacks are fetched from the model on each
                                                                                      // event rather than kept in a field of this class.
                                                                                      final Iterable<NavOnVolumeChangeListener> changeListeners = model
                                                                                              .<NavOnVolumeChangeListener>getModelCallbacks( Attributes.VOLUME_CHANGE_LISTENER );

                                                                                      // The loop runs over emptyIfNull of the result
                                                                                      // rather than the raw Iterable, so a null from
                                                                                      // getModelCallbacks is handled here.
                                                                                      for (final NavOnVolumeChangeListener listener : emptyIfNull( changeListeners ))
                                                                                      {
                                                                                          // The start of tracking always reports true for
                                                                                          // fromUser and sends volumeLevel as the last
                                                                                          // onProgressChanged call stored it.
                                                                                          listener
                                                                                                  .onVolumeLevelChanging(
                                                                                                          volumeLevel,
                                                                                                          true );
                                                                                      }

                                                                                  }

                                                                                  @Override
                                                                                  public void onStopTrackingTouch( final SeekBar seekBar )
                                                                                  {
                                                                                      if (model == null)
                                                                                      {
                                                                                          return;
                                                                                      }
                                                                                      // The stop handler has no enable or unmute step; it
                                                                                      // only publishes the final level, reusing the
                                                                                      // volumeLevel stored by the last progress callback.
                                                                                      final Iterable<NavOnVolumeChangeListener> changeListeners = model
                                                                                              .<NavOnVolumeChangeListener>getModelCallbacks( Attributes.VOLUME_CHANGE_LISTENER );

                                                                                      for (final NavOnVolumeChangeListener listener : emptyIfNull( changeListeners ))
                                                                                      {
                                                                                          // Final value of a drag: for example, a drag that
                                                                                          // ends at progress 7 reports onVolumeLevelChanged(7,
                                                                                          // true) after the changing calls for the values in
                                                                                          // between.
                                                                                          listener
                                                                                                  .onVolumeLevelChanged(
                                                                                                          volumeLevel,
                                                                                                          true );
                                                                                      }
                                                                                  }

                                                                                  @Override
                                                                                  public void onProgressChanged( final SeekBar seekBar,
                                                                                          final int progress,
                                                                                          final boolean fromUser )
                                                                                  {
                                                                                      // The progress is stored before the null-model
                                                                                      // check, so volumeLevel stays current even while no
                                                                                      // model is set and a later stop event reports the
                                                                                      // right value.
                                                                                      volumeLevel = progress;
                                                                                      if (model == null)
                                                                                      {
                                                                                          return;
                                                                                      }
                                                                                      final Iterable<NavOnVolumeChangeListener> changeListeners = model
                                                                                              .<NavOnVolumeChangeListener>getModelCallbacks( Attributes.VOLUME_CHANGE_LISTENER );

                                                                                      for (final NavOnVolumeChangeListener listener : emptyIfNull( changeListeners ))
                                                                                      {
                                                                                          // fromUser is passed through as given, so
                                                                                          // programmatic progress changes (false) reach the
                                                                                          // same changing callback as drags (true); listeners
                                                                                          // tell them apart by the flag.
                                                                                          listener.onVolumeLevelChanging( volumeLevel,
                                                                                                  fromUser );
                                                                                      }

                                                                                  }
                                                                              };

    /**
     * Passes a click to each voice-instruction callback in the model. It never writes
     * VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE; that flag's icon is driven only by
     * voiceInstructionModeListener.
     */
    private final NavOnClickListener      voiceInstructionClickListener       = new NavOnClickListener()
                                                                              {

                                                                                  @Override
                                                                                  public void onClick( final View view )
                                                                                  {
                                                                                      if (model == null)
                                                                                      {
                                                                                          return;
                                                                                      }
                                                                                      final Iterable<NavOnActionVoiceInstructionListener> changeListeners = model
                                                                                              .<NavOnActionVoiceInstructionListener>getModelCallbacks( Attributes.VOICE_INSTRUCTION_LISTENER );
                                                                                      for (final NavOnActionVoiceInstructionListener listener : emptyIfNull( changeListeners ))
                                                                                      {
                                                                                          listener.onVoiceInstructionButtonClick();
                                                                                      }
                                                                                  }
                                                                              };

    /**
     * Flips the mute flag in the model, updates the icon, then notifies the mute callbacks, so
     * callbacks that read the model see the new state.
     */
    @SuppressWarnings("unchecked")
    private final NavOnClickListener      muteClickListener                   = new NavOnClickListener()
                                                                              {

                                                                                  @Override
                                                                                  public void onClick( final View view )
                                                                                  {
                                                                                      if (model != null)
                                                                                      {
                                                                                          // A null mute flag counts as false, so the first
                                                                                          // click on an unset flag stores true.
                                                                                          final boolean state = Boolean.TRUE
                                                                                                  .equals( model
                                                                                                          .getBoolean( Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE ) );
                                                                                          model.putBoolean(
                                                                                                  Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE,
                                                                                                  !state );
                                                                                          // The icon is updated right after the write.
                                                                                          // muteStateListener is a field declared later, which
                                                                                          // works because it is read only when a click runs,
                                                                                          // after construction has finished.
                                                                                          muteStateListener.onModelChanged();
                                                                                          // Callbacks run after the flag and icon have
                                                                                          // changed: for example, a click while the flag is
                                                                                          // false stores true, sets icon level 1, then calls
                                                                                          // onVolumeMuteClick on each listener.
                                                                                          final Iterable<NavOnActionVolumeMuteListener> changeListeners = model
                                                                                                  .<NavOnActionVolumeMuteListener>getModelCallbacks( Attributes.VOLUME_MUTE_LISTENER );

                                                                                          for (final NavOnActionVolumeMuteListener listener : emptyIfNull( changeListeners ))
                                                                                          {
                                                                                              listener.onVolumeMuteClick();
                                                                                          }
                                                                                      }
                                                                                  }
                                                                              };

    /**
     * Registered in setModel only for VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE. It chooses
     * drawable level 1 for true and 0 for false, and it needs the button's image to be a
     * LevelListDrawable for the cast to succeed.
     */
    private final Model.ModelChangedListener voiceInstructionModeListener    = new Model.ModelChangedListener()
                                                                              {

                                                                                  @Override
                                                                                  public void onModelChanged()
                                                                                  {
                                                                                      final boolean enabled = model
                                                                                              .getBoolean( NavVolumeSliderView.Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE );
                                                                                      final LevelListDrawable levelList = (LevelListDrawable) voiceInstructionButton
                                                                                              .getImageDrawable();
                                                                                      levelList.setLevel( enabled ? 1 : 0 );
                                                                                  }
                                                                              };

    /**
     * Not private, because muteClickListener also calls it directly in addition to its
     * registration on the model; it sets level 1 when the mute flag is true and 0 when it is
     * false.
     */
    final Model.ModelChangedListener      muteStateListener                   = new Model.ModelChangedListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onModelChanged()
                                                                                  {
                                                                                      final boolean state = model
                                                                                              .getBoolean( Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE ).booleanValue();
                                                                                      final LevelListDrawable levelList = (LevelListDrawable) muteButton
                                                                                              .getImageDrawable();
                                                                                      levelList.setLevel( state ? 1 : 0 );
                                                                                  }
                                                                              };

    /**
     * Applies VOLUME_ICON_AND_SLIDER_VISIBILITY to two children together, the voice-instruction
     * button and the slider; the mute and phone-notification buttons are not touched.
     */
    private final Model.ModelChangedListener volumeVisibilityListener         = new Model.ModelChangedListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onModelChanged()
                                                                                  {
                                                                                      final Visibility visibility = (Visibility) model
                                                                                              .getEnum( Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY );
                                                                                      switch (visibility)
                                                                                      {
                                                                                          case GONE:
                                                                                          {
                                                                                              voiceInstructionButton.getView()
                                                                                                      .setVisibility( View.GONE );
                                                                                              slider.getView()
                                                                                                      .setVisibility( View.GONE );
                                                                                              break;
                                                                                          }
                                                                                          case VISIBLE:
                                                                                          {
                                                                                              voiceInstructionButton.getView()
                                                                                                      .setVisibility( View.VISIBLE );
                                                                                              slider.getView()
                                                                                                      .setVisibility( View.VISIBLE );
                                                                                              break;
                                                                                          }
                                                                                          case INVISIBLE:
                                                                                          {
                                                                                              voiceInstructionButton.getView()
                                                                                                      .setVisibility( View.INVISIBLE );
                                                                                              slider.getView()
                                                                                                      .setVisibility( View.INVISIBLE );
                                                                                              break;
                                                                                          }
                                                                                          // Any other Visibility constant leaves both views as
                                                                                          // they were.
                                                                                          default:
                                                                                              break;
                                                                                      }
                                                                                  }
                                                                              };

    /**
     * Maps PhoneNotificationsState onto the button: HIDDEN makes it GONE, and any other value
     * makes it visible with icon level 0 for ENABLED and 1 otherwise.
     */
    private final Model.ModelChangedListener phoneNotificationsListener      = new Model.ModelChangedListener()
                                                                              {
                                                                                  @Override
                                                                                  public void onModelChanged()
                                                                                  {
                                                                                      final PhoneNotificationsState phoneNotificationsState = (PhoneNotificationsState) model
                                                                                              .getEnum( Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE );

                                                                                      // Because the check uses ==, a null state does not
                                                                                      // count as HIDDEN; it falls to the visible branch,
                                                                                      // where it also does not match ENABLED and gets
                                                                                      // level 1.
                                                                                      if (PhoneNotificationsState.HIDDEN == phoneNotificationsState)
                                                                                      {
                                                                                          phoneNotificationsButton.getView()
                                                                                                  .setVisibility( View.GONE );
                                                                                      }
                                                                                      else
                                                                                      {
                                                                                          phoneNotificationsButton.getView()
                                                                                                  .setVisibility( View.VISIBLE );

                                                                                          final LevelListDrawable levelList = (LevelListDrawable) phoneNotificationsButton
                                                                                                  .getImageDrawable();
                                                                                          levelList
                                                                                                  .setLevel( PhoneNotificationsState.ENABLED == phoneNotificationsState ? 0
                                                                                                          : 1 );
                                                                                      }
                                                                                  }
                                                                              };

    /**
     * The layout is inflated first and the four children are looked up after it, since the lookups
     * need the built hierarchy; each id must resolve to an object of the type it is cast to.
     */
    public SigVolumeSliderView( final ViewContext vc, final Context ctx, final AttributeSet attrs, final int defStyle )
    {
        super( vc, ctx, NavVolumeSliderView.Attributes.class );
        createView( RelativeLayout.class, attrs, defStyle, R.attr.volumeSliderViewStyle, R.layout.volume_slider_view );
        slider = (NavSlider) findInterface( R.id.volumeSlider );
        voiceInstructionButton = (NavButton) findInterface( R.id.voiceInstructionButton );
        muteButton = (NavButton) findInterface( R.id.volumeMuteButton );
        phoneNotificationsButton = (NavButton) findInterface( R.id.phoneNotificationsButton );
    }

    /**
     * A null model only clears the field. Children keep their previous models and callbacks,
     * which then do nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setModel( final Model<NavVolumeSliderView.Attributes> aModel )
    {
        // The field is assigned before anything else, so the listeners, which read model when an
        // event arrives, use the new model from then on.
        model = aModel;
        if (model != null)
        {
            // The slider gets a filtered model built from three Model.map pairs, each pairing a
            // slider attribute with a volume attribute of this model: current level, progress unit
            // and enabled flag.
            slider.setModel( Model.filter( model, Model.map( NavSlider.Attributes.CURRENT_LEVEL, Attributes.CURRENT_VOLUME_LEVEL ),
                    Model.map( NavSlider.Attributes.SLIDER_PROGRESS_UNIT, Attributes.VOLUME_PROGRESS_UNIT ),
                    Model.map( NavSlider.Attributes.SLIDER_ENABLED, Attributes.VOLUME_SLIDER_ENABLED ) ));
            // The callback is added after setModel, so it lands on the filtered model just
            // installed. The enable and mute flags that seekbarListener writes go to this view's
            // own model, not to this one.
            slider.getModel().addModelCallback( NavSlider.Attributes.SEEKBAR_LISTENER, seekbarListener );

            // Only the focus mode is mapped; the click callback is added directly on the next step
            // rather than through a mapped attribute.
            voiceInstructionButton.setModel( Model.filter( model, Model.map( NavButton.Attributes.FOCUS_MODE,
                    Attributes.FOCUS_MODE ) ) );
            voiceInstructionButton.getModel().addModelCallback( NavButton.Attributes.CLICK_LISTENER, voiceInstructionClickListener );

            // The mute button maps two attributes, its next-focus target and the shared focus
            // mode.
            muteButton.setModel( Model.filter( model, Model.map( NavButton.Attributes.NEXT_FOCUS,
                    Attributes.VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS ), Model.map( NavButton.Attributes.FOCUS_MODE,
                    Attributes.FOCUS_MODE ) ) );
            muteButton.getModel().addModelCallback( NavButton.Attributes.CLICK_LISTENER, muteClickListener );

            // The icon and visibility listeners are registered on this view's full model, not on
            // the children's filtered models, because the attributes they react to belong to the
            // full model.
            model.addModelChangedListener( Attributes.VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE, voiceInstructionModeListener );
            model.addModelChangedListener( Attributes.VOLUME_MUTE_SWITCH_BUTTON_STATE, muteStateListener );
            model.addModelChangedListener( Attributes.VOLUME_ICON_AND_SLIDER_VISIBILITY, volumeVisibilityListener );
            // Unlike the other two buttons, its click listener comes through a mapped attribute,
            // so whatever is stored under PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER in this model
            // handles its clicks.
            phoneNotificationsButton.setModel( Model.filter( model,
                    Model.map( NavButton.Attributes.FOCUS_MODE, Attributes.FOCUS_MODE ),
                    Model.map( NavButton.Attributes.CLICK_LISTENER, Attributes.PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER ) ) );
            model.addModelChangedListener( Attributes.PHONE_NOTIFICATIONS_BUTTON_STATE, phoneNotificationsListener );
        }
    }

}
