/*
 * Permission, picker and scan callbacks for VideoListFragment. A permission result either opens
 * the file picker or starts an AsyncFileTask scan with the fragment's sortSettings. The callback
 * given to that task implements ProgressCallback: onLoadStarted shows the loading bar, and
 * onLoadFinished hides it and stores the scanned files as the fragment's videos. Picked files are
 * filtered to supported formats, added to OutputFileStore and opened in SelectedFilesActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.AsyncTask;

import grant.mov.to.mp4.SelectedFilesActivity;
import file.picker.FilesCallback;
import file.picker.PermissionCallback;
import state.OutputFileStore;
import tasks.AsyncFileTask;
import tasks.ProgressCallback;

import java.util.ArrayList;

/**
 * The mode selects the branch in onPermissionResult, and onFilesSelected ignores it. Mode 0 opens
 * the picker with a mode-1 callback. Mode 2 sets scanning and starts the file task with a
 * mode-5 callback. Other modes start it with a mode-4 callback.
 */
public final class VideoListCallback implements PermissionCallback, FilesCallback, ProgressCallback {

    public final VideoListFragment fragment;
    public final int mode;
    public VideoListCallback(VideoListFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFilesSelected(ArrayList files) {
        // No alert is shown when the picker returns nothing.
        if(files.size() > 0) {
            ArrayList supported = SelectedFilesActivity.filterSupportedFiles(this.fragment.activity, files);
            if(supported.size() > 0) {
                OutputFileStore.getInstance().files.addAll(supported);

                this.fragment.startActivity(new Intent(this.fragment.activity, SelectedFilesActivity.class));
            } else {
                SelectedFilesActivity.showWrongFormatAlert(this.fragment.activity);
            }
        }

    }

    @Override
    public final void onPermissionResult(boolean granted) {
        VideoListFragment fragment;
        switch(this.mode) {
            case 0: {
                if(granted) {
                    // Cleared so that the next picker result, which onFilesSelected appends with
                    // addAll, is not mixed with files chosen earlier.
                    OutputFileStore.getInstance().files.clear();
                    this.fragment.activity.filePicker.showFileSourceDialog(new VideoListCallback(this.fragment, 1));
                }
            }
            break;
            case 2: {
                if(granted) {
                    fragment = this.fragment;
                    // scanning stays true until onLoadFinished resets it.
                    fragment.scanning = true;
                    // Running on the thread pool keeps the scan from waiting behind other
                    // AsyncTasks on the default serial executor.
                    new AsyncFileTask(fragment.activity, fragment.sortSettings, new VideoListCallback(this.fragment, 5)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
            break;
            default: {
                // Unlike mode 2, this path leaves scanning unchanged.
                if(granted) {
                    fragment = this.fragment;
                    new AsyncFileTask(fragment.activity, fragment.sortSettings, new VideoListCallback(this.fragment, 4)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        }

    }

    @Override
    public final void onLoadStarted() {
        VideoListFragment.showLoading(this.fragment);
    }

    @Override
    public final void onLoadFinished(ArrayList files) {
        // Modes 4 and 5 receive the scanned list, which becomes the fragment's videos.
        VideoListFragment.hideLoading(this.fragment);
        this.fragment.scanning = false;
        this.fragment.videos = files;
        this.fragment.showVideos(files);
    }
}
