/*
 * Maps animation progress to a decaying sine that overshoots 1 and settles on it, with factor as
 * the wave period.
 */
package com.allenix.facelib.view;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    // 以简单的正弦函数模型
    public float getInterpolation(float input) {
        // At input 0 this is sin(-pi/2) + 1 = 0, and at input 1 the 2^-10 term leaves about 1.
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
