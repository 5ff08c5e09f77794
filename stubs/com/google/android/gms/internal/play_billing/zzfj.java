// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

public final class zzfj {
    public static zzfj zzv() {
        return new zzfj();
    }

    public void zzj(int responseCode) {
    }

    public void zzi(String debugMessage) {
    }

    public void zzk(int reason) {
    }
}
