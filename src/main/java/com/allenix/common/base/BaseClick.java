package com.allenix.common.base;

/**
 * Click target of two-button layouts: the left and the right button.
 */
public abstract class BaseClick {
    /**
     * Called by DialogDoubleBinding when leftTv, callback id 1, is tapped.
     */
    public abstract void leftClick();

    public abstract void rightClick();
}
