/*
 * Dialog button handler for the video screen. Kinds 0 and 1 dismiss the dialog and finish the
 * activity. Any other kind dismisses it and plays the current holder again if it has media and is
 * not playing.
 */
package app.player;

import android.content.DialogInterface;

public final class ExitOrRetryListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseVideoPlayerActivity activity;

    public ExitOrRetryListener(BaseVideoPlayerActivity baseVideoPlayerActivity, int kind) {
        this.kind = kind;

        this.activity = baseVideoPlayerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseVideoPlayerActivity baseVideoPlayerActivity = this.activity;

        // Kind 0 comes from the cannot-open dialog. Kind 1 comes from cancel and kind 2 from retry
        // in the playback error dialog.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();

                baseVideoPlayerActivity.finish();

                break;
            case 1:
                dialogInterface.dismiss();

                baseVideoPlayerActivity.finish();

                break;
            default:
                dialogInterface.dismiss();

                baseVideoPlayerActivity.playerHolder.resumeIfPrepared();

                break;
        }
    }
}
