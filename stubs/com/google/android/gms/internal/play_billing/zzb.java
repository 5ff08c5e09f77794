// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {
    public static void zzj(String tag, String message) {
        Log.w(tag, message);
    }
}
