// Stand-in for Google Play services' wearable capability result, obfuscated name (see README).
package com.google.android.gms.wearable.a;

import com.google.android.gms.common.api.Status;

/** The answer of a capability query: {@code a()} status, {@code b()} capability info. */
public final class b {

    private final Status status;
    private final com.google.android.gms.wearable.b capabilityInfo;

    public b(Status status, com.google.android.gms.wearable.b capabilityInfo) {
        this.status = status;
        this.capabilityInfo = capabilityInfo;
    }

    public Status a() {
        return status;
    }

    public com.google.android.gms.wearable.b b() {
        return capabilityInfo;
    }
}
