/*
 * Logs a fixed event carrying the shared default billing result, then passes that result and the
 * supplier's string to the stored listener.
 */
package app.callbacks;

import app.convert.MediaUtils;

public final class LoggedCallbackTask implements Runnable {
    public final ResultHolder owner;
    public final com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2 listener;
    public final StringSupplier supplier;

    public LoggedCallbackTask(ResultHolder holder, com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2 responseListener, StringSupplier supplier) {
        owner = holder;
        listener = responseListener;
        this.supplier = supplier;
    }

    @Override
    public final void run() {
        final ActionDispatcher dispatcher = owner.dispatcher;
        final BillingResult dr = BillingDefaults.DEFAULT_RESULT;
        dispatcher.logEvent(MediaUtils.buildLoggingEvent(24, 4, dr));
        // supplier.get() is called only after the event is logged, once per run.
        listener.b(dr, supplier.get());
    }
}
