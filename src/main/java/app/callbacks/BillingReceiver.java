package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The purchase broadcast receiver. owner is the dispatcher that registers it; registered tells
 * whether it is registered now.
 */
public final class BillingReceiver extends BroadcastReceiver {
    public final ActionDispatcher owner;
    public final PurchaseListener listener;
    public final ActionDispatcher dispatcher;
    public boolean registered;

    public BillingReceiver(ActionDispatcher owner, PurchaseListener listener, ActionDispatcher dispatcher) {
        this.owner = owner;
        this.listener = listener;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
