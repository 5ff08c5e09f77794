// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

public final class zzfb {
    public static zzfb zzv() {
        return new zzfb();
    }

    public void zzi(zzfj billingResult) {
    }

    public void zzk(int eventType) {
    }

    public Object zzc() {
        return this;
    }
}
