package listeners;

import android.content.DialogInterface;

import grant.mov.to.mp4.MenuOptionsActivity;

/**
 * Mode 0 is OK: the list takes the dialog's sort settings and is scanned again in that order. Any
 * other mode is Cancel, which leaves the list as it is.
 */
public final class SortDialogClickListener implements DialogInterface.OnClickListener {
    public final MenuOptionsActivity activity;
    public final int mode;

    public SortDialogClickListener(MenuOptionsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                if (activity.videoListFragment != null) {
                    activity.videoListFragment.sortSettings = activity.sortSettings;
                    activity.videoListFragment.scanVideos();
                }
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
