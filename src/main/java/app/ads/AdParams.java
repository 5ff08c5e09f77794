package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * What a banner listener needs: the screen, the banner container and the manager.
 */
public final class AdParams {
    public final Activity activity;
    public final LinearLayout container;
    public final AdManager adManager;

    public AdParams(Activity activity, LinearLayout container, AdManager adManager) {
        this.activity = activity;
        this.container = container;
        this.adManager = adManager;
    }
}
