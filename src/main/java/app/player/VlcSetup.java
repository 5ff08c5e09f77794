/*
 * Creates a new holder whose options begin with the Android display output. It keeps the context
 * until setUpPlayer has built LibVLC.
 */
package app.player;

import android.content.Context;

public final class VlcSetup {
    public Context context;
    public final VlcPlayerHolder holder;

    public VlcSetup(Context context) {
        this.context = context;

        this.holder = new VlcPlayerHolder();

        this.holder.options.add(":vout=android-display");
    }
}
