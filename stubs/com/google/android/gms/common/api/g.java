// Stand-in for Google Play services' result callback under its obfuscated name (see README).
package com.google.android.gms.common.api;

/** {@link ResultCallback} under its obfuscated name: {@code a(R)} is {@code onResult(R)}. */
public interface g<R> extends ResultCallback<R> {

    void a(R result);

    @Override
    default void onResult(R result) {
        a(result);
    }
}
