// Stand-in for Google Play services' wearable entry point (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/** The wearable api and its parts. */
public class Wearable {

    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();

    private Wearable() {
    }
}
