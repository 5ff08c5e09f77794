package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.AdItem;

/**
 * Kind 1: the house ad's open button, which opens the item's link.
 */
public final class OpenAdClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public OpenAdClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = (Activity) first;
        AdItem item = (AdItem) second;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
    }
}
