// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (library not served here):
// the easing options the app passes to Chart.animateY, each a plain interpolation curve.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only two options exist here, while MPAndroidChart's EasingOption lists many more curves.
     */
    public enum EasingOption {
        Linear,
        EaseInOutQuad;

        /** Maps the elapsed fraction (0..1) to the animation phase (0..1). */
        public float getInterpolation(float input) {
            switch (this) {
                case EaseInOutQuad: {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t;
                    }
                    t -= 1f;
                    return -0.5f * (t * (t - 2f) - 1f);
                }
                case Linear:
                default:
                    return input;
            }
        }
    }
}
