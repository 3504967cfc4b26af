package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK entry point (a crash-report and sign-in service, not rebuilt here):
 * it only holds the context and kits it is given; nothing is sent anywhere.
 */
public class Fabric {

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(context.getApplicationContext(), kits);
    }
}
