/*
 * Dialog button handler for the audio screen's playback-error dialog. Action 1 dismisses the
 * dialog and finishes the activity, while 0 and every other value dismiss it and open the store
 * search for the file's extension.
 */
package app.player;

import android.content.DialogInterface;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AudioPlayerBaseActivity activity;

    public ButtonClickListener(AudioPlayerBaseActivity audioPlayerBaseActivity, int action) {
        this.action = action;

        this.activity = audioPlayerBaseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AudioPlayerBaseActivity activity = this.activity;

        // ErrorListener passes 0 for yes, 1 for no and 2 for the store button, so 2 takes the
        // default branch.
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();

                AudioPlayerBaseActivity.openStoreSearch(activity);

                break;
            case 1:
                dialogInterface.dismiss();

                activity.finish();

                break;
            default:
                dialogInterface.dismiss();

                AudioPlayerBaseActivity.openStoreSearch(activity);

                break;
        }
    }
}
