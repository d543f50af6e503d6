// Stand-in for Google Play services' fitness data point (see README).
package com.google.android.gms.fitness.data;

/** A step count data point. */
public final class DataPoint {

    private final Value steps;

    public DataPoint(int steps) {
        this.steps = new Value(steps);
    }

    /** Steps is the only field a step data point has. */
    public Value getValue(Field field) {
        return steps;
    }
}
