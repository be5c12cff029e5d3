// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// its spring overshoot interpolator.
package com.huawei.face.antispoofing.utils;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private final float factor;

    /**
     * @param factor the period of the damped sine, as a fraction of the animation
     */
    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
