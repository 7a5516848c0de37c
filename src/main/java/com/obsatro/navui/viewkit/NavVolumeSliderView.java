package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;

/**
 * The volume slider view consists of a slider bar which is used to change the volume, a voice
 * instruction mode switch button, a mute switch button and a phone-notifications button.
 */
public interface NavVolumeSliderView extends NavView<NavVolumeSliderView.Attributes> {

	/**
	 * This enumeration stands for all attributes supported by the volume slider view.
	 */
	enum Attributes implements Model$Attributes {

		/**
		 * The attribute value type corresponding to this attribute is <code>String</code>.
		 */
		VOLUME_PROGRESS_UNIT(String.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>Integer</code>.
		 */
		CURRENT_VOLUME_LEVEL(Integer.class),
		/**
		 * The attribute value type corresponding to this attribute is
		 * <code>NavOnVolumeChangeListener</code>.
		 *
		 * @see NavOnVolumeChangeListener
		 */
		VOLUME_CHANGE_LISTENER(NavOnVolumeChangeListener.class),
		/**
		 * The attribute value type corresponding to this attribute is
		 * <code>NavOnActionVoiceInstructionListener</code>.
		 *
		 * @see NavOnActionVoiceInstructionListener
		 */
		VOICE_INSTRUCTION_LISTENER(NavOnActionVoiceInstructionListener.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>Boolean</code>.
		 */
		VOICE_INSTRUCTION_MODE_SWITCH_BUTTON_STATE(Boolean.class),
		/**
		 * The attribute value type corresponding to this attribute is
		 * <code>NavOnActionVolumeMuteListener</code>.
		 *
		 * @see NavOnActionVolumeMuteListener
		 */
		VOLUME_MUTE_LISTENER(NavOnActionVolumeMuteListener.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>Boolean</code>.
		 */
		VOLUME_MUTE_SWITCH_BUTTON_STATE(Boolean.class),
		/**
		 * The attribute value type corresponding to this attribute is {@link Visibility}.
		 */
		VOLUME_ICON_AND_SLIDER_VISIBILITY(Visibility.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>Boolean</code>.
		 */
		VOLUME_SLIDER_ENABLED(Boolean.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>Boolean</code>.
		 */
		FOCUS_MODE(Boolean.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>NextFocusInfo</code>.
		 *
		 * @see  NextFocusInfo
		 */
		VOLUME_MUTE_SWITCH_BUTTON_NEXT_FOCUS(NextFocusInfo.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>PhoneNotificationsState</code>.
		 */
		PHONE_NOTIFICATIONS_BUTTON_STATE(PhoneNotificationsState.class),
		/**
		 * The attribute value type corresponding to this attribute is <code>NavOnClickListener</code>.
		 */
		PHONE_NOTIFICATIONS_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

		/**
		 * The mute switch and the voice instruction switch each have a Boolean state entry and a
		 * listener entry. Slider visibility uses Visibility and slider enabling uses a Boolean, so
		 * the two are set independently. Only the mute switch button has a next-focus entry.
		 */
		private final Class<?> valueType;

		private Attributes(final Class<?> valueType) {
			this.valueType = valueType;
		}

		/**
		 * Returns the class fixed at declaration, and the field is final.
		 */
		@Override
		public final Class<?> getType() {
			return this.valueType;
		}
	}

	/**
	 * This enumeration defines the possible states of the phone notifications
	 * button in the volume slider view.
	 */
	public enum PhoneNotificationsState {
		/**
		 * HIDDEN is a state of its own, apart from DISABLED. This one attribute therefore covers
		 * both showing the button and enabling it.
		 */
		HIDDEN,
		ENABLED,
		DISABLED
	}
}
