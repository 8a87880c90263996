/*
 * Ignores the kits it is given, while the real Fabric.with initializes them.
 */
package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric's start-up call: crash reporting is not started here. */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
