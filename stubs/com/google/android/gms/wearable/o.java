// Stand-in for Google Play services' wearable entry point, obfuscated name (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/** {@link Wearable}: {@code l} is its API, {@code b} its CapabilityApi. */
public final class o extends Wearable {

    public static final Api l = API;
    public static final CapabilityApi b = CapabilityApi;

    private o() {
    }
}
