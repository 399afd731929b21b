/*
 * Computes a y axis range for the trade trend chart. The range always includes zero, its ends are
 * whole multiples of the step, and the step is a round size near a quarter of the span. from does
 * the work and the getters expose the result.
 */
package net.zennelia.admin.module.customer;

/**
 * The y axis of the customer trade trend chart: a range that holds zero and the data, cut into
 * about four steps of a round size (1, 2 or 5 times a power of ten; whole numbers for counts).
 */
public class TradeTrendAxisScale {

    private static final int STEPS = 4;

    private final float minimum;
    private final float maximum;
    private final float step;
    private final int labelCount;

    private TradeTrendAxisScale(float minimum, float maximum, float step, int labelCount) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.labelCount = labelCount;
    }

    /**
     * @param wholeNumbers true when the values are counts, so the step is at least 1
     */
    public static TradeTrendAxisScale from(float dataMin, float dataMax, boolean wholeNumbers) {
        // Zero is forced inside the range, so all-positive data starts at 0 and all-negative data
        // ends at 0.
        double low = Math.min(0, dataMin);
        double high = Math.max(0, dataMax);
        // A flat range, such as all values 0, is widened to 0..4 for counts and 0..1 otherwise, so
        // the step stays positive and log10 below is defined.
        if (high - low <= 0) {
            high = low + (wholeNumbers ? STEPS : 1);
        }
        // Example: min 0, max 37, not counts. The raw step is 9.25, which niceStep rounds to 10,
        // giving an axis of 0..40 with 5 labels.
        double step = niceStep((high - low) / STEPS);
        if (wholeNumbers) {
            // For counts, a fractional step is raised to at least 1. Example: max 3 gives raw
            // 0.75, nice 1.0, and an axis of 0..3 with 4 labels.
            step = Math.max(1, Math.ceil(step));
        }
        double minimum = Math.floor(low / step) * step;
        double maximum = Math.ceil(high / step) * step;
        // Rounds rather than truncating, so floating error such as 3.9999 steps still counts as 4,
        // plus one for the end label.
        int labelCount = (int) Math.round((maximum - minimum) / step) + 1;
        return new TradeTrendAxisScale((float) minimum, (float) maximum, (float) step, labelCount);
    }

    private static double niceStep(double raw) {
        // power is the largest power of ten not above raw, so fraction falls in 1..10; raw is
        // always positive here because high exceeds low.
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * power;
    }

    public float getMinimum() {
        return minimum;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getStep() {
        return step;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
