package com.obsatro.navui.viewkit;

/**
 * A hint with a text, an identifier and a priority.
 */
public interface Hint {

    /**
     * Text may be either SoftKey name or button label
     * 
     * @return Text of hint
     */
    public String getText();

    /**
     * Hint identifier (each hint should have unique ID)
     * 
     * @return hint id
     */
    public String getId();

    /**
     * Priority of hint - larger value means higher priority. Tip: use enum's ordinal.
     * 
     * @return integer value of priority
     */
    public int getPriority();

}
