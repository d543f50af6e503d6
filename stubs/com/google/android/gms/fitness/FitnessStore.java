// Stand-in for the fitness history's stored data (stub-only host control, see README).
package com.google.android.gms.fitness;

/** Today's recorded steps: the host or a test records them, the history api reads them. */
public final class FitnessStore {

    private static int steps;

    private FitnessStore() {
    }

    public static synchronized void recordSteps(int count) {
        steps += count;
    }

    public static synchronized void reset() {
        steps = 0;
    }

    static synchronized int todaySteps() {
        return steps;
    }
}
