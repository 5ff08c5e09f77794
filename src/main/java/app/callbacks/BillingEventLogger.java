/*
 * Holds the context used when billing library events are logged.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzfz;

public final class BillingEventLogger {
    public final Context context;

    public BillingEventLogger(Context context) {
        this.context = context;
    }

    public final void log(zzfz event) {
    }
}
