package app.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import app.banner.LoadTimer;

/**
 * The banner state kept after a failed load: its screen, container, manager and reload timer.
 */
public final class AdContext {
    public final Activity activity;
    public final LinearLayout container;
    public AdManager adManager;
    public LoadTimer loadTimer;

    public AdContext(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }
}
