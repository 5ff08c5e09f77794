// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzs {
    Bundle zzg(int apiVersion, String packageName, String type, String continuationToken, String extra, Bundle params) throws RemoteException;
}
