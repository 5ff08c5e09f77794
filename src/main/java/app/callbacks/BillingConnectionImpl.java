package app.callbacks;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.play_billing.zzs;

import java.util.concurrent.Future;

/**
 * The billing client that logs through logger and runs its queries off the calling thread.
 * executeAsync gives null when the task was not scheduled.
 */
public abstract class BillingConnectionImpl extends BillingConnection {
    public final ActionDispatcher logger;

    public BillingConnectionImpl(zzs billingService, Context context, ActionDispatcher logger) {
        super(billingService, context);
        this.logger = logger;
    }

    public abstract boolean isReady();

    public abstract Future executeAsync(Object task, long timeoutMillis, Runnable onTimeout, Handler handler);

    public abstract Handler callbackHandler();

    public abstract BillingResult connectionStateResult();
}
