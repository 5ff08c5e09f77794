// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

public final class zzff {
    public static zzff zzv() {
        return new zzff();
    }

    public void zzj(int eventType) {
    }

    public Object zzc() {
        return this;
    }
}
