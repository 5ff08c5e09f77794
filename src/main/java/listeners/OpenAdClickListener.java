/*
 * Builds a view intent from the activity and ad item given at construction, and the system picks
 * the app that opens the link.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.AdItem;

/**
 * The house ad's open button: opens the item's link.
 */
public final class OpenAdClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AdItem item;

    public OpenAdClickListener(Activity activity, AdItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // If no installed app can open the link, startActivity throws ActivityNotFoundException,
        // and this handler does not catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
    }
}
