// Stand-in for Google Play services' fitness data field (see README).
package com.google.android.gms.fitness.data;

/** A field of a data point: the step count. */
public final class Field {

    public static final Field FIELD_STEPS = new Field();

    private Field() {
    }
}
