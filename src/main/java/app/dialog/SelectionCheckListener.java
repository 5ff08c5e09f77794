/*
 * Keeps the shared AppSettings selection in step with a row's checkbox, then asks the current
 * MenuOptionsActivity to refresh its selection display.
 */
package app.dialog;

import android.app.Activity;
import android.net.Uri;
import android.widget.CompoundButton;

import grant.mov.to.mp4.MenuOptionsActivity;
import state.ActivityRefresher;
import state.AppSettings;

public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoListAdapter adapter;
    public final Uri uri;

    public SelectionCheckListener(VideoListAdapter adapter, Uri uri) {
        this.adapter = adapter;
        this.uri = uri;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.getClass();
        // The new checked state is not read. The URI string's membership in the set is simply
        // flipped.
        if (!AppSettings.getInstance().selectedUris.contains(this.uri.toString())) {
            AppSettings.getInstance().selectedUris.add(this.uri.toString());
        } else {
            AppSettings.getInstance().selectedUris.remove(this.uri.toString());
        }
        Activity activity = this.adapter.activity;
        // This runs only when the adapter's activity is a MenuOptionsActivity. The refresh goes to
        // the activity held by ActivityRefresher, not to adapter.activity.
        if ((activity instanceof MenuOptionsActivity) && activity != null) {
            ActivityRefresher.getInstance().activity.refreshSelectionUi();
        }
    }
}
