package app.callbacks;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzs;

/**
 * A billing client: the billing service it is bound to and the context it runs in.
 */
public abstract class BillingConnection {
    public final zzs billingService;
    public final Context context;

    public BillingConnection(zzs billingService, Context context) {
        this.billingService = billingService;
        this.context = context;
    }
}
