/*
 * Returns print progress in a nested Result; the JSON keys next_print_times and time stay as field
 * names, and camelCase getters expose them.
 */
package net.zennelia.lib.core.bean;

/**
 * The answer to a print request: how many copies may still follow (next_print_times, 0 when
 * done) and how many were printed so far.
 */
public class PrintResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int next_print_times;
        private int time;

        public int getNextPrintTimes() {
            return next_print_times;
        }

        public int getTime() {
            return time;
        }
    }
}
