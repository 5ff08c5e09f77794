// Stand-in for a Play Billing library internal that the app's dead billing fragments name; plainest form
// with only the members they use. No billing runs through it.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzu {
    public static List zzk() {
        return Collections.emptyList();
    }

    public static List zzj(Collection items) {
        return new ArrayList(items);
    }
}
