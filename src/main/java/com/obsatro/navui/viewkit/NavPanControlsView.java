package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.core.Model;

/**
 * NavView responsible for the presentation of controls for panning an actual map view.
 */
public interface NavPanControlsView extends NavView<NavPanControlsView.Attributes> {

    /**
     * Gives access to the button for a given pan direction.
     */
    NavButton getButton(NavPanControlsView.ControlDirection direction);

    /**
     * Keys for the pan controls: a visibility and the listener that receives direction events. getType
     * returns each constant's value class.
     */
    public enum Attributes implements Model$Attributes {
    	/** Java type of the referred attribute value: {@link Visibility}. */
    	VISIBILITY(Visibility.class), 
    	/** Java type of the referred attribute value: {@link com.obsatro.navui.viewkit.NavOnPanControlsListener NavOnPanControlsListener}. */
    	INTERACTION_LISTENER(com.obsatro.navui.viewkit.NavOnPanControlsListener.class);

    	private final java.lang.Class<?> valueType;

    	@Override
    	public final java.lang.Class<?> getType() {
    		return valueType;
    	}

    	Attributes(java.lang.Class<?> valueType) {
    		this.valueType = valueType;
    	}
    }

    /**
     * Direction passed to getButton and to every NavOnPanControlsListener event.
     */
    public enum ControlDirection {
    	LEFT, 
    	RIGHT, 
    	UP, 
    	DOWN;
    }
}
