// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

public final class zzfy {
    public void zzk(zzfm clientInfo) {
    }

    public void zzi(zzfb event) {
    }

    public void zzj(zzff details) {
    }

    public Object zzc() {
        return new zzfz();
    }
}
