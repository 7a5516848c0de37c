package com.obsatro.navui.controlport;

import android.view.View;

/**
 * Holds the ids of the views that take focus next in each direction.
 * Integer.MIN_VALUE means unset, Integer.MAX_VALUE keeps focus on the view itself.
 */
public class NextFocusInfo {

    /**
     * Integer.MIN_VALUE marks a direction as unset. setUpNextFocus then leaves the view's own
     * setting for that direction untouched.
     */
    private int upId = Integer.MIN_VALUE;
    private int downId = Integer.MIN_VALUE;
    private int leftId = Integer.MIN_VALUE;
    private int rightId = Integer.MIN_VALUE;

    public NextFocusInfo() {
        upId = Integer.MIN_VALUE;
        downId = Integer.MIN_VALUE;
        leftId = Integer.MIN_VALUE;
        rightId = Integer.MIN_VALUE;
    }

    /**
     * Arguments go clockwise from left (left, up, right, down). This is not the order the fields
     * are declared in.
     */
    public NextFocusInfo(int leftId, int upId, int rightId, int downId) {
        this.leftId = leftId;
        this.upId = upId;
        this.rightId = rightId;
        this.downId = downId;
    }

    /**
     * Set next focus up
     *
     * @param upId up id
     */
    public void setNextFocusUpId(int upId) {
        this.upId = upId;
    }

    /**
     * Set next focus down
     *
     * @param downId down id
     */
    public void setNextFocusDownId(int downId) {
        this.downId = downId;
    }

    /**
     * Set next focus left
     *
     * @param leftId left id
     */
    public void setNextFocusLeftId(int leftId) {
        this.leftId = leftId;
    }

    /**
     * Set next focus right
     *
     * @param rightId right id
     */
    public void setNextFocusRightId(int rightId) {
        this.rightId = rightId;
    }

    /**
     * Get next focus up
     *
     * @return up id
     */
    public int getNextFocusUpId() {
        return upId;
    }

    /**
     * Get next focus down
     *
     * @return down id
     */
    public int getNextFocusDownId() {
        return downId;
    }

    /**
     * Get next focus left
     *
     * @return left id
     */
    public int getNextFocusLeftId() {
        return leftId;
    }

    /**
     * Get next focus right
     *
     * @return right id
     */
    public int getNextFocusRightId() {
        return rightId;
    }

    /**
     * Sets directions next focusing
     *
     * @param view the view whose next focus ids are set; ignored if null
     */
    public void setUpNextFocus(View view) {
        // A null view is ignored. Each direction is handled on its own, so any mix of set and
        // unset directions is allowed.
        if (view != null) {
            // MAX_VALUE means focus stays on the view itself, so the view's current id is used.
            // Any other value except MIN_VALUE is passed through as a view id.
            if (getNextFocusUpId() == Integer.MAX_VALUE) {
                view.setNextFocusUpId(view.getId());
            } else if (getNextFocusUpId() != Integer.MIN_VALUE) {
                view.setNextFocusUpId(getNextFocusUpId());
            }

            if (getNextFocusDownId() == Integer.MAX_VALUE) {
                view.setNextFocusDownId(view.getId());
            } else if (getNextFocusDownId() != Integer.MIN_VALUE) {
                view.setNextFocusDownId(getNextFocusDownId());
            }

            if (getNextFocusLeftId() == Integer.MAX_VALUE) {
                view.setNextFocusLeftId(view.getId());
            } else if (getNextFocusLeftId() != Integer.MIN_VALUE) {
                view.setNextFocusLeftId(getNextFocusLeftId());
            }

            if (getNextFocusRightId() == Integer.MAX_VALUE) {
                view.setNextFocusRightId(view.getId());
            } else if (getNextFocusRightId() != Integer.MIN_VALUE) {
                view.setNextFocusRightId(getNextFocusRightId());
            }
        }
    }
}
