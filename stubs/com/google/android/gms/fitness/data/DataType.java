// Stand-in for Google Play services' fitness data type (see README).
package com.google.android.gms.fitness.data;

/** The kind of data read: step counts. */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

    private DataType() {
    }
}
