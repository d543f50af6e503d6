// Stand-in for Google Play services' fitness field value (see README).
package com.google.android.gms.fitness.data;

/** One field's value. */
public final class Value {

    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
